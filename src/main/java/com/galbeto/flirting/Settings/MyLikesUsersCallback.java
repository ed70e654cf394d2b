/*
 * Appends a page of users returned by a cloud function to a RelationshipListActivity's list, then
 * settles its list UI.
 */
package com.galbeto.flirting.Settings;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

class MyLikesUsersCallback implements FunctionCallback<ArrayList<ParseUser>> {
    final RelationshipListActivity activity;

    MyLikesUsersCallback(RelationshipListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ArrayList<ParseUser> arrayList, ParseException parseException) {
        if (parseException == null) {
            if (arrayList != null) {
                // Results are appended and never replace users, so clearing the list for a refresh
                // has to happen before the call.
                this.activity.users.addAll(arrayList);
            }
        } else {
            AppUtils.showToast(parseException.getMessage(), Toast.LENGTH_SHORT);
        }
        // Runs on both success and failure, so the adapter redraws and the refresh and load-more
        // spinners both stop; a null list adds nothing but still ends them.
        this.activity.adapter.notifyDataSetChanged();
        this.activity.refreshLayout.finishRefresh();
        this.activity.refreshLayout.finishLoadMore();
    }
}
