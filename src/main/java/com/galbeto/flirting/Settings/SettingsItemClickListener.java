/*
 * Turns a tap on a settings row into the matching navigation call on the fragment, chosen by list
 * position.
 */
package com.galbeto.flirting.Settings;

import android.util.Log;
import android.view.View;

class SettingsItemClickListener implements SettingsAdapter.OnItemClickListener {
    final SettingsFragment fragment;

    SettingsItemClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.d(fragment.TAG, "onItemClick: position: " + position);
        // Positions follow the row order built in initSettingsList; a position outside 0 to 5 is
        // only logged.
        if (position == 0) {
            fragment.gotoRechargeVip();
        } else if (position == 2) {
            fragment.gotoLikedMe();
        } else if (position == 3) {
            fragment.gotoProfileVisitors();
        } else if (position == 1) {
            fragment.gotoMyLikes();
        } else if (position == 4) {
            fragment.gotoMatches();
        } else if (position == 5) {
            fragment.gotoAccountSettings();
        }
    }
}
