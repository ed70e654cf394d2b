package com.galbeto.flirting.Settings;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    BackClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens info editing through gotoEditInfo rather than going back.
     */
    @Override
    public void onClick(View v) {
        owner.gotoEditInfo();
    }
}
