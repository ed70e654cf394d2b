/*
 * Handles the reply to the get_home cloud call made by ActiveUsersFragment. On success it appends
 * the returned users to the fragment's shared list. On error it shows the message as a toast.
 */
package com.galbeto.flirting.MainSocial;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

class ActiveUsersCallback implements FunctionCallback<ArrayList<ParseUser>> {
  final ActiveUsersFragment fragment;

  ActiveUsersCallback(ActiveUsersFragment activeUsersFragment) {
    this.fragment = activeUsersFragment;
  }

  @Override
  public void done(ArrayList<ParseUser> parseUserArrayList, ParseException e) {
    if (e == null) {
      if (parseUserArrayList != null) {
        this.fragment.users.addAll(parseUserArrayList);
      }
    } else {
      AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
    }
    // These steps run on both paths, so the grid redraws and the refresh and load-more spinners
    // stop even after a failure.
    this.fragment.adapter.notifyDataSetChanged();
    this.fragment.refreshLayout.finishRefresh();
    this.fragment.refreshLayout.finishLoadMore();
  }
}
