package com.galbeto.flirting.Settings;

import android.os.Bundle;

public class WhoLikedMeActivity extends RelationshipListActivity {

    void requestForLikes(boolean reload) {
        requestUsers("get_who_liked_me", reload, new MyLikesUsersCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relation type 1: a man without VIP sees blurred avatars.
        setupList("Who Liked Me", 1, new MyLikesItemClickListener(this), new WhoLikedMeRefreshListener(this),
                new WhoLikedMeLoadMoreListener(this));
    }
}
