/*
 * Builds the request for one page of up to 30 users from the get_home cloud function and hands the
 * reply to ActiveUsersCallback. The request carries paging cursors, the current location and any
 * saved age and distance filters.
 */
package com.galbeto.flirting.MainSocial;

import android.text.TextUtils;

import com.galbeto.flirting.AppUtils;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;

public class ActiveUsersFragment extends BaseUserListFragment {

  public static ActiveUsersFragment newInstance() {
    return new ActiveUsersFragment();
  }

  @Override
  void loadUsers(boolean refresh){
    HashMap map = new HashMap();
    map.put("page_size",30);

    long last_item = 0;
    // A load-more keeps the list and sends the creation time of the last user as the cursor. A
    // refresh, or an empty list, scrolls to the top and clears the list, so the reply replaces it.
    if (this.users.size() > 0 && refresh == false) {
      last_item = this.users.get(this.users.size() - 1).getCreatedAt().getTime();
    }
    else {
      recyclerView.scrollToPosition(0);
      this.users.clear();
    }
    map.put("total",this.users.size());
    map.put("last_item",last_item);

    map.put("loc",this.location);
    map.put("st_type",3);

    // After a clear the list is empty, so last_active is 0 on every refresh.
    if (this.users.size() > 0) {
      ParseUser lastUser = this.users.get(this.users.size() - 1);
      map.put("last_active", lastUser.getLong("lastActive"));
    } else {
      map.put("last_active",0);
    }

    String minAgeString = AppUtils.getPreference("FilterMainSocialAgeMin");
    // Filters apply only once an age minimum has been saved. A saved distance of 1000 or more
    // leaves the distance key out of the request, while 50, for example, is sent as distance 50.
    if(TextUtils.isEmpty(minAgeString) == false){
      String maxAgeString = AppUtils.getPreference("FilterMainSocialAgeMax");
      String milesString = AppUtils.getPreference("FilterMainSocialMiles");
      int miles = Integer.parseInt(milesString);
      if(miles < 1000) {
        map.put("distance", Integer.parseInt(milesString));
      }
      map.put("a_s", Integer.parseInt(minAgeString));
      map.put("a_e", Integer.parseInt(maxAgeString));
    }

    ParseCloud.callFunctionInBackground("get_home", map, new ActiveUsersCallback(this));
  }
}
