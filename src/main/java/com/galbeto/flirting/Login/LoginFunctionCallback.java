/*
 * Handles the "can_go" reply for LoginActivity and closes the loading dialog first. A non-empty
 * string means an existing account, an empty or null one sends the user to registration, and a
 * ParseException is shown as a toast.
 */
package com.galbeto.flirting.Login;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginFunctionCallback implements FunctionCallback<String> {
    final LoginActivity loginActivity;

    LoginFunctionCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void done(String objectId, ParseException e) {
        LoadingDialog.dismissLoading();
        if (e == null) {
            if (!TextUtils.isEmpty(objectId)) {
                //登录成功,跳转首页
                Log.d(loginActivity.TAG, "done: 登录成功跳转首页");
                // The string goes to ParseUser.becomeInBackground as a session token;
                // LoginSuccessCallback opens the main screen when it resolves.
                ParseUser.becomeInBackground(objectId, new LoginSuccessCallback(this));
            } else {
                //登录成功没有注册
                loginActivity.startRegister();
            }
        } else {
            //登录失败
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
