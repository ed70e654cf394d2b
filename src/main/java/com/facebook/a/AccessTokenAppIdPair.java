package com.facebook.a;

import com.facebook.internal.S;

import java.io.Serializable;

class AccessTokenAppIdPair implements Serializable {

    private final String accessTokenString;
    private final String applicationId;

    public AccessTokenAppIdPair(com.facebook.b_2 accessToken) {
        this(accessToken.k(), com.facebook.y.f());
    }

    private Object writeReplace() {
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

        return S.a((Object) p.accessTokenString, (Object) this.accessTokenString) && S.a((Object) p.applicationId, (Object) this.applicationId);
    }

    @Override
    public int hashCode() {
        return (this.accessTokenString == null ? 0 : this.accessTokenString.hashCode()) ^ (this.applicationId == null ? 0 : this.applicationId.hashCode());
    }

    public AccessTokenAppIdPair(final String accessTokenString, final String appId) {
        this.accessTokenString = S.b(accessTokenString) ? null : accessTokenString;
        this.applicationId = appId;
    }
}
