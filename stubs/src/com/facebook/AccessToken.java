// Stand-in for the Facebook SDK's access token: the token string and the user it signs in.
package com.facebook;

public class AccessToken {

    private final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }
}
