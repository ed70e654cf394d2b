package com.galbeto.flirting.Settings;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

// Result of "del_ac": leaves as a log out does, and the device forgets the deleted user.
class AccountDeleteCallback implements FunctionCallback<Object> {
    final AccountSettingsActivity activity;

    AccountDeleteCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object result, ParseException e) {
        new AccountLogOutCallback(activity).done(e);
        if (e == null) {
            ParseUser.logOut();
        }
    }
}
