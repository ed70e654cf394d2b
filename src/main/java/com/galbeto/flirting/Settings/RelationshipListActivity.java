/*
 * Base for the relationship lists. setupList builds the screen, reads a last known location and
 * starts the first load. requestUsers asks a subclass-chosen cloud function for one page.
 * setupList must run before requestUsers, because requestUsers uses adapter and recyclerView. The
 * users list is the one the adapter shows, so it is cleared in place instead of being replaced.
 */
package com.galbeto.flirting.Settings;

import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

// Users in one relation with the current user, newest first, 30 a page.
public abstract class RelationshipListActivity extends BaseActivity {
    /**
     * The same list object is handed to the adapter, so changes here change the rows shown.
     */
    ArrayList<ParseUser> users = new ArrayList<>();
    // (0, 0) without a last known fix: the adapter then hides distances.
    ParseGeoPoint location = new ParseGeoPoint(0, 0);
    /**
     * Created in setupList; null until then.
     */
    UserRelationshipAdapter adapter;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;

    public void back(View v) {
        finish();
    }

    // reload starts from the top; otherwise asks for the page after the last row's "relation_time".
    void requestUsers(String function, boolean reload, FunctionCallback<ArrayList<ParseUser>> callback) {
        long lastItem = 0;
        // An empty list is treated as a reload, so the first page always asks with last_item 0.
        if (reload || users.isEmpty()) {
            users.clear();
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            // For example, if the last row has relation_time 1500, the next request sends
            // last_item 1500 and the server is asked for rows after it.
            lastItem = users.get(users.size() - 1).getLong("relation_time");
        }
        HashMap<String, Object> map = new HashMap<>();
        // page_size 30 matches the 30 rows a page.
        map.put("page_size", 30);
        map.put("last_item", lastItem);
        ParseCloud.callFunctionInBackground(function, map, callback);
    }

    // Pull-down reloads, pull-up at the end asks for the next page; autoRefresh() starts the first load.
    void setupList(String title, int relationType, UserRelationshipAdapter.OnUserItemClickListener itemListener,
                   OnRefreshListener reloadListener, OnLoadMoreListener nextPageListener) {
        setContentView(R.layout.activity_relationship_list);
        ((TextView) findViewById(R.id.tv_list_title)).setText(title);
        recyclerView = (RecyclerView) findViewById(R.id.relationship_recycle_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        try {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The network provider is used when enabled, otherwise GPS; a missing GPS provider
            // throws IllegalArgumentException and is caught below.
            Location last = lm.getLastKnownLocation(lm.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
            if (last != null) {
                location = new ParseGeoPoint(last.getLatitude(), last.getLongitude());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no provider: no distances.
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The location is read once here, so later fixes do not update distances.
        adapter = new UserRelationshipAdapter(this, users, location, relationType);
        adapter.setOnItemClickListener(itemListener);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(reloadListener);
        refreshLayout.setOnLoadMoreListener(nextPageListener);
        // autoRefresh triggers reloadListener, which starts the first page.
        refreshLayout.autoRefresh();
    }
}
