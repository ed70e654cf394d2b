package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.view.View;

import com.galbeto.flirting.MainSocial.UserDetail.UserDetailActivity;
import com.parse.ParseUser;

class ProfileVisitorsItemClickListener implements UserRelationshipAdapter.OnUserItemClickListener {
    final ProfileVisitorsActivity activity;

    ProfileVisitorsItemClickListener(ProfileVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Users with gender 1 who are not VIP are sent to the VIP recharge screen instead
        if (!((Integer) ParseUser.getCurrentUser().get("gender")).equals(Integer.valueOf(1)) || ParseUser.getCurrentUser().getBoolean("is_vip")) {
            Intent intent = new Intent(this.activity, UserDetailActivity.class);
            // position indexes activity.users directly, so the adapter must show that list in the same
            // order.
            intent.putExtra("Intent_Key_User_Detail", this.activity.users.get(position));
            intent.putExtra("DistanceParseGeoPoint", this.activity.location);
            this.activity.startActivity(intent);
            return;
        }
        this.activity.startActivity(new Intent(this.activity, RechargeVIPActivity.class));
    }
}
