/*
 * Lists the current user's matches (relation type 3), paged through "get_matchs". On opening, it
 * also calls "read_matchs" with no parameters and passes the result to MatchsLogCallback.
 */
package com.galbeto.flirting.Settings;

import android.os.Bundle;

import com.parse.ParseCloud;

import java.util.HashMap;

public class MatchsActivity extends RelationshipListActivity {

    void requestForUsers(boolean reload) {
        requestUsers("get_matchs", reload, new MatchsUsersCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList("Match", 3, new MatchsItemClickListener(this), new MatchsRefreshListener(this),
                new MatchsLoadMoreListener(this));
        ParseCloud.callFunctionInBackground("read_matchs", new HashMap<String, Object>(), new MatchsLogCallback(this));
    }
}
