/*
 * Lists the users the current user liked (relation type 0), paged through the "get_my_likes" cloud
 * function.
 */
package com.galbeto.flirting.Settings;

import android.os.Bundle;

/**
 * No extra cloud call happens on opening, unlike the matches and visitors lists.
 */
public class MyLikesActivity extends RelationshipListActivity {

    void requestForLikes(boolean reload) {
        requestUsers("get_my_likes", reload, new MyLikesUsersCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList("My Likes", 0, new MyLikesItemClickListener(this), new MyLikesRefreshListener(this),
                new MyLikesLoadMoreListener(this));
    }
}
