/*
 * Receives the get_home reply for LatestUsersFragment. On success the users are appended to the
 * fragment's list. Error code 209 opens LoginActivity, and any other error is shown as a toast.
 * Whatever the outcome, the adapter is redrawn and both the refresh and load-more indicators are
 * stopped.
 */
package com.galbeto.flirting.MainSocial;

import android.content.Intent;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Login.LoginActivity;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

class LatestUsersCallback implements FunctionCallback<ArrayList<ParseUser>> {
  final LatestUsersFragment fragment;
  
  LatestUsersCallback(LatestUsersFragment latestUsersFragment) {
    this.fragment = latestUsersFragment;
  }

  @Override
  public void done(ArrayList<ParseUser> parseUserArrayList, ParseException e) {
    if (e == null) {
      if (parseUserArrayList != null) {
        this.fragment.users.addAll(parseUserArrayList);
      }
    } else if (e.getCode() == 209) {
      Intent intent = new Intent();
      intent.setClass(this.fragment.getContext(), LoginActivity.class);
      this.fragment.startActivity(intent);
    } else {
      AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
    }
    this.fragment.adapter.notifyDataSetChanged();
    this.fragment.refreshLayout.finishRefresh();
    this.fragment.refreshLayout.finishLoadMore();
  }
}
