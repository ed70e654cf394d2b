// Stand-in for Google sign-in: makes the client and turns a sign-in result Intent into an account task.
//
// Result contract (there is no Google here): the app starts GoogleSignInClient.getSignInIntent() for result; the run or test
// answers through activity.onActivityResult(requestCode, resultCode, data). Extras "user_id" and "id_token" -> the
// account; otherwise (as a cancelled sign-in) -> ApiException(12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String userId = data == null ? null : data.getStringExtra("user_id");
        String idToken = data == null ? null : data.getStringExtra("id_token");
        if (userId == null || idToken == null) {
            return new Task<>(null, new ApiException(12501));
        }
        return new Task<>(new GoogleSignInAccount(userId, idToken), null);
    }
}
