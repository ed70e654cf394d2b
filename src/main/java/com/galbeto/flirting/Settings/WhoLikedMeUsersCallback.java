package com.galbeto.flirting.Settings;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

class WhoLikedMeUsersCallback implements FunctionCallback<ArrayList<ParseUser>> {
    final WhoLikedMeActivity activity;

    WhoLikedMeUsersCallback(WhoLikedMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ArrayList<ParseUser> arrayList, ParseException parseException) {
        if (parseException != null) {
            AppUtils.showToast(parseException.getMessage(), 0);
        } else if (arrayList != null) {
            this.activity.users.addAll(arrayList);
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.refreshLayout.c();
        this.activity.refreshLayout.a();
    }
}
