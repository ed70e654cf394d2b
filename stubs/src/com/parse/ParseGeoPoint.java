// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a latitude and longitude, gives the haversine distance in miles, and parcels both doubles;
 * unlike the Parse SDK, it does not reject coordinates that are out of range.
 */
public class ParseGeoPoint implements Parcelable {

    private final double latitude;
    private final double longitude;

    public ParseGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle distance (haversine, earth radius 3958.8 miles). */
    public double distanceInMilesTo(ParseGeoPoint point) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(point.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(point.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 3958.8 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<ParseGeoPoint> CREATOR = new Creator<ParseGeoPoint>() {
        @Override
        public ParseGeoPoint createFromParcel(Parcel source) {
            return new ParseGeoPoint(source.readDouble(), source.readDouble());
        }

        @Override
        public ParseGeoPoint[] newArray(int size) {
            return new ParseGeoPoint[size];
        }
    };
}
