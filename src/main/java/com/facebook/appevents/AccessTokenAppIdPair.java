/*
 * Serves as a value key that pairs an access token string with an application id. equals and
 * hashCode cover both fields, nulls included, and Java serialization goes through a nested proxy
 * that rebuilds the pair from its two strings.
 */
package com.facebook.appevents;

import com.facebook.internal.Utility;

import java.io.Serializable;

class AccessTokenAppIdPair implements Serializable {

    private final String accessTokenString;
    private final String applicationId;

    /**
     * The token comes from the given AccessToken, but the application id comes from the SDK-wide
     * setting.
     */
    public AccessTokenAppIdPair(com.facebook.AccessToken accessToken) {
        this(accessToken.getToken(), com.facebook.FacebookSdk.getApplicationId());
    }

    private Object writeReplace() {
        // Writing the proxy instead of this object keeps only the two strings in the stream.
        return new AccessTokenAppIdPair.SerializationProxy(this.accessTokenString, this.applicationId);
    }

    static class SerializationProxy implements Serializable {

        private final String accessTokenString;
        private final String applicationId;

        private SerializationProxy(final String accessTokenString, final String appId) {
            this.accessTokenString = accessTokenString;
            this.applicationId = appId;
        }

        private Object readResolve() {
            // Rebuilding through the constructor applies its empty-token rule again on read.
            return new AccessTokenAppIdPair(this.accessTokenString, this.applicationId);
        }
    }

    public String getAccessTokenString() {
        return this.accessTokenString;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessTokenAppIdPair)) {
            return false;
        }

        AccessTokenAppIdPair p = (AccessTokenAppIdPair) o;

        return Utility.areObjectsEqual(p.accessTokenString, this.accessTokenString) && Utility.areObjectsEqual(p.applicationId, this.applicationId);
    }

    @Override
    public int hashCode() {
        return (this.accessTokenString == null ? 0 : this.accessTokenString.hashCode()) ^ (this.applicationId == null ? 0 : this.applicationId.hashCode());
    }

    public AccessTokenAppIdPair(final String accessTokenString, final String appId) {
        // An empty token is stored as null, so "" and null tokens give equal pairs and the same
        // hash.
        this.accessTokenString = Utility.isNullOrEmpty(accessTokenString) ? null : accessTokenString;
        this.applicationId = appId;
    }
}
