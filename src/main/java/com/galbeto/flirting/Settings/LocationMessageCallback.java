/*
 * Turns a latitude and longitude pair posted to a Handler into a city name for the edit-info
 * screen. The Geocoder is asked for at most one address, and when one comes back its locality is
 * written into the activity's cityView.
 */
package com.galbeto.flirting.Settings;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

class LocationMessageCallback implements Handler.Callback {
    final EditInfoActivity activity;

    LocationMessageCallback(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        List fromLocation;
        // message.obj carries {latitude, longitude}
        double[] latLng = (double[]) message.obj;
        Geocoder geocoder = new Geocoder(this.activity.getApplicationContext());
        try {
            // A lookup failure is logged and treated like an empty result, so cityView keeps its
            // current text.
            fromLocation = geocoder.getFromLocation(latLng[0], latLng[1], 1);
        } catch (IOException e) {
            e.printStackTrace();
            fromLocation = null;
        }
        if (fromLocation != null && fromLocation.size() > 0) {
            String locality = ((Address) fromLocation.get(0)).getLocality();
            this.activity.cityView.setText(locality);
        }
        // Returning false means the message is not consumed here, so the Handler's own
        // handleMessage still runs.
        return false;
    }
}
