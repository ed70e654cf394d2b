/*
 * Loads the Nearby tab's users from the get_home cloud function in pages of 30. The creation time
 * of the last loaded user serves as a paging cursor, and saved filter preferences are added to the
 * request. HomeFeedCallback appends the results and ends the refresh.
 */
package com.galbeto.flirting.MainSocial;

import android.text.TextUtils;

import com.galbeto.flirting.AppUtils;
import com.parse.ParseCloud;

import java.util.HashMap;

public class HomeListFragment extends BaseUserListFragment {

    public static HomeListFragment newInstance() {
        return new HomeListFragment();
    }

    @Override
    void loadUsers(boolean refresh) {
        long sinceTime = 0;
        HashMap<String, Object> params = new HashMap<>();

        params.put("page_size", 30);

        // When rows exist and refresh is false, the last row's creation time in milliseconds
        // becomes the paging cursor. Otherwise the list is cleared and the cursor stays 0.
        if (users.size() > 0 && !refresh) {
            sinceTime = users.get(users.size() - 1).getCreatedAt().getTime();
        } else {
            recyclerView.scrollToPosition(0);
            users.clear();
        }

        // Sent after any clearing, so total is 0 on a refresh and the current row count when
        // loading more.
        params.put("total", users.size());
        params.put("last_item", sinceTime);

        params.put("loc", location);
        params.put("st_type", 2);

        // Filters apply only once a minimum age is saved. Max age and miles are then read as well
        // and parsed as integers. A miles value of 1000 or more sends no distance limit: 500 adds
        // distance 500, and 1000 leaves it out.
        String fMinAge = AppUtils.getPreference("FilterMainSocialAgeMin");
        if (!TextUtils.isEmpty(fMinAge)) {
            String fMaxAge = AppUtils.getPreference("FilterMainSocialAgeMax");
            String fMiles = AppUtils.getPreference("FilterMainSocialMiles");
            if (Integer.parseInt(fMiles) < 1000) {
                params.put("distance", Integer.parseInt(fMiles));
            }
            params.put("a_s", Integer.parseInt(fMinAge));
            params.put("a_e", Integer.parseInt(fMaxAge));
        }

        ParseCloud.callFunctionInBackground("get_home", params, new HomeFeedCallback(this));
    }


}
