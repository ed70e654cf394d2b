// Stand-in for Google sign-in: what a sign-in asks for (id token for a server client id, e-mail).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    String serverClientId;
    boolean requestEmail;

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.serverClientId = base.serverClientId;
            options.requestEmail = base.requestEmail;
        }

        // Requests an id token for the server client id.
        public Builder requestIdToken(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        // Requests the e-mail address.
        public Builder requestEmail() {
            options.requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
