// Stand-in for the Facebook SDK's access token: the token string and the user it signs in.
package com.facebook;

public class b_2 {

    private final String token;
    final String userId;

    public b_2(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String k() {
        return token;
    }
}
