/*
 * Opens the user detail screen for a tapped row of a RelationshipListActivity list, passing the
 * chosen user and the activity's location as extras.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.view.View;

import com.galbeto.flirting.MainSocial.UserDetail.UserDetailActivity;

class MyLikesItemClickListener implements UserRelationshipAdapter.OnUserItemClickListener {
    final RelationshipListActivity activity;

    MyLikesItemClickListener(RelationshipListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this.activity, UserDetailActivity.class);
        // position indexes activity.users directly, so the adapter has to show that list in the
        // same order.
        intent.putExtra("Intent_Key_User_Detail", this.activity.users.get(position));
        intent.putExtra("DistanceParseGeoPoint", this.activity.location);
        this.activity.startActivity(intent);
    }
}
