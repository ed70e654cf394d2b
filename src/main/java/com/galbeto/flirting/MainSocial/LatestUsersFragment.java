/*
 * Requests a page of up to 30 users from get_home with st_type 1 and passes the reply to
 * LatestUsersCallback. It pages on the creation time of the last loaded user and adds any saved
 * age and distance filters. Unlike the active list, it sends no last_active value.
 */
package com.galbeto.flirting.MainSocial;

import android.text.TextUtils;

import com.galbeto.flirting.AppUtils;
import com.parse.ParseCloud;

import java.util.HashMap;

public class LatestUsersFragment extends BaseUserListFragment {

  public static LatestUsersFragment newInstance() {
    return new LatestUsersFragment();
  }

  @Override
  void loadUsers(boolean refresh){
    HashMap map = new HashMap();
    map.put("page_size",30);

    long last_item = 0;
    // A refresh clears the list and resets the cursor to 0, so total is 0 too. A load-more sends
    // the current count, for example 30 after one page.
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
    map.put("st_type",1);

    String minAgeString = AppUtils.getPreference("FilterMainSocialAgeMin");
    if(TextUtils.isEmpty(minAgeString) == false){
      String maxAgeString = AppUtils.getPreference("FilterMainSocialAgeMax");
      String milesString = AppUtils.getPreference("FilterMainSocialMiles");
      // Distances of 1000 or more leave the distance key out.
      int miles = Integer.parseInt(milesString);
      if(miles < 1000) {
        map.put("distance", Integer.parseInt(milesString));
      }
      map.put("a_s", Integer.parseInt(minAgeString));
      map.put("a_e", Integer.parseInt(maxAgeString));
    }

    ParseCloud.callFunctionInBackground("get_home", map, new LatestUsersCallback(this));
  }
}
