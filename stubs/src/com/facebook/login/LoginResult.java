// Stand-in for Facebook login: the result of a sign-in (its access token).
package com.facebook.login;

import com.facebook.b_2;

public class LoginResult {

    private final b_2 accessToken;

    public LoginResult(b_2 accessToken) {
        this.accessToken = accessToken;
    }

    public b_2 a() {
        return accessToken;
    }
}
