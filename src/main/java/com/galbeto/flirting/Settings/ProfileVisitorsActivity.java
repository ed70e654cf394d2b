/*
 * Lists who visited the current user's profile, paged through "get_visitors". On opening, it also
 * calls "read_visitors" with no parameters, which ProfileVisitorsLogCallback handles.
 */
package com.galbeto.flirting.Settings;

import android.os.Bundle;

import com.parse.ParseCloud;

import java.util.HashMap;

public class ProfileVisitorsActivity extends RelationshipListActivity {

    void requestForVisitors(boolean reload) {
        requestUsers("get_visitors", reload, new ProfileVisitorsUsersCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relation type 2: a man without VIP sees blurred avatars.
        setupList("Profile Visitors", 2, new ProfileVisitorsItemClickListener(this),
                new ProfileVisitorsRefreshListener(this), new ProfileVisitorsLoadMoreListener(this));
        // This runs after setupList, so it starts after the first page load has begun.
        ParseCloud.callFunctionInBackground("read_visitors", new HashMap<String, Object>(), new ProfileVisitorsLogCallback(this));
    }
}
