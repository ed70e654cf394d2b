/*
 * Fills the register screen's city field from coordinates posted by
 * RegisterActivity.updateLocation. It expects msg.obj to be a double array of latitude then
 * longitude and asks Geocoder for at most one address.
 */
package com.galbeto.flirting.Login;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

class GeocodeCallback implements Handler.Callback {
    final RegisterActivity registerActivity;

    GeocodeCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        double[] latLon = (double[]) msg.obj;
        Geocoder geocoder = new Geocoder(registerActivity.getApplicationContext());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latLon[0], latLon[1], 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != addresses && addresses.size() > 0) {
            registerActivity.cityView.setText(addresses.get(0).getLocality());
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
