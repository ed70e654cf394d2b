/*
 * Login screen offering Facebook and Google sign-in plus links to the policy pages. Both providers
 * end in checkUserRegistered, which stores the credential map, shows the loading dialog and calls
 * the "can_go" cloud function. LoginFunctionCallback then either signs the user in or calls
 * startRegister, which forwards the stored map to RegisterActivity. onActivityResult routes the
 * Facebook result through callbackManager and handles the Google result itself.
 */
package com.galbeto.flirting.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.parse.ParseCloud;

import java.util.Collections;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    // 1 -> Facebook
    // 4 -> Google

    HashMap<String, Object> registerParams = new HashMap<>();
    /**
     * Relies on registerParams having been set by the latest checkUserRegistered; the map travels
     * as a serializable extra, so its values must be serializable.
     */
    void startRegister(){
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        intent.putExtra("Intent_Key_Register_Params", registerParams);
        startActivity(intent);
    }
    public void clickPrivacyPolicy(View view){
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("Intent_Key_Url", "http://www.app.example/public/privacy_policy.html");
        intent.putExtra("Intent_Key_Title", "Privacy Policy");
        startActivity(intent);
        Log.d(TAG, "clickPrivacyPolicy: ");
    }
    public void clickTermsOfService(View view){
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("Intent_Key_Url", "http://www.app.example/public/terms_of_use.html");
        intent.putExtra("Intent_Key_Title", "Terms of Use");
        startActivity(intent);
        Log.d(TAG, "clickTermsOfService: ");
    }
    CallbackManager callbackManager;
    /**
     * A fresh CallbackManager is created on each tap and registered with the shared LoginManager;
     * onActivityResult forwards results to whichever manager was made last.
     */
    public void facebookLogin(View view){
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }
    GoogleSignInClient googleSignInClient;
    public static int googleSignInRequestCode = 101;
    public void googleLogin(View view){
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until the first facebookLogin tap, so before that no result is forwarded to the
        // Facebook SDK.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the intent carries no signed-in account; that
                // case is only logged, so the user stays on this screen with no message.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String userId = account.getId();
                HashMap<String, Object> parm = new HashMap<>();
                parm.put("login_token", account.getIdToken());
                parm.put("login_id", userId);
                parm.put("login_type", 4);
                parm.put("device_type", 3);
                checkUserRegistered(parm);
            } catch (ApiException e) {
                Log.d(TAG, "onActivityResult: " + e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        GoogleSignInOptions.Builder signInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token requested here for the server client id is what onActivityResult later
        // sends as login_token.
        signInOptionsBuilder.requestIdToken(getString(R.string.server_client_id));
        signInOptionsBuilder.requestEmail();
        GoogleSignInOptions signInOptions = signInOptionsBuilder.build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
    }

    public void checkUserRegistered(HashMap<String, Object> parm){
        // Kept so startRegister can pass the same credentials on if the server reports no account.
        this.registerParams = parm;
        Log.d(TAG, "checkUserRegisterd: " + parm);
        // Dismissed by LoginFunctionCallback whatever the outcome.
        LoadingDialog.showLoading(this);
        ParseCloud.callFunctionInBackground("can_go", parm, new LoginFunctionCallback(this));
    }
}
