/*
 * Account settings screen whose public methods each take the clicked View. They go back, delete
 * the account, log out, open a feedback email draft, or show the privacy policy or terms in
 * WebActivity. Deleting and logging out run in the background: each shows the loading dialog first
 * and hands this activity to AccountDeleteCallback or AccountLogOutCallback, which receive the
 * result.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.Login.WebActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;

public class AccountSettingsActivity extends BaseActivity {

    public void back(View v){
        finish();
    }

    /**
     * Calls "del_ac" with an empty parameter map. The loading dialog stays up until
     * AccountDeleteCallback receives the result.
     */
    public void deleteAccount(View v){
        LoadingDialog.showLoading(this);
        ParseCloud.callFunctionInBackground("del_ac", new HashMap<String, Object>(), new AccountDeleteCallback(this));
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The subject carries the app
     * name and the current user's objectId, as in "feedback:<app name>-Android(<objectId>)", so a
     * logged-in user is required.
     */
    public void feedback(View v){
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.fromParts("mailto", "feedback@mail.example", null));
        data.putExtra(Intent.EXTRA_SUBJECT, "feedback:" + getString(R.string.app_name) + "-Android("+ ParseUser.getCurrentUser().getObjectId()+")");
        startActivity(Intent.createChooser(data, "send_email"));
    }

    /**
     * Both page openers pass WebActivity a page address and a title as extras; only those extras
     * and the log text differ.
     */
    public void gotoPrivacyPolicy(View v){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("Intent_Key_Url", "http://site.example/public/privacy.html");
        intent.putExtra("Intent_Key_Title", "Privacy Policy");
        startActivity(intent);
        Log.d(TAG, "clickPrivacyPolicy: ");
    }

    public void gotoTermsOfService(View v){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("Intent_Key_Url", "http://site.example/public/terms.html");
        intent.putExtra("Intent_Key_Title", "Terms of Use");
        startActivity(intent);
        Log.d(TAG, "clickTermsOfService: ");
    }

    /**
     * The loading dialog stays up until AccountLogOutCallback gets the background logout's result.
     */
    public void logout(View v){
        LoadingDialog.showLoading(this);
        ParseUser.logOutInBackground(new AccountLogOutCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_settings_account);
    }

}
