/*
 * Receives the get_home cloud function result for HomeListFragment. It appends the returned users
 * to the fragment's list or shows the error as a toast, then redraws the list and stops both the
 * refresh and load-more animations.
 */
package com.galbeto.flirting.MainSocial;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

class HomeFeedCallback implements FunctionCallback<ArrayList<ParseUser>> {

    final HomeListFragment fragment;

    HomeFeedCallback(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(ArrayList<ParseUser> parseUsers, ParseException e) {
        if (e == null) {
            if (parseUsers != null) {
                // Appends rather than replaces; loadUsers has already cleared the list for a
                // refresh.
                fragment.users.addAll(parseUsers);
            }
        } else {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
        // Runs after both success and failure, so the spinners stop even when the call fails.
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishLoadMore();
    }
}
