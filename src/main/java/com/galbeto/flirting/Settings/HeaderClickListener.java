/*
 * Passes a click on the settings header to its SettingsFragment owner, which opens info editing.
 */
package com.galbeto.flirting.Settings;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    HeaderClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens info editing through gotoEditInfo.
     */
    @Override
    public void onClick(View v) {
        owner.gotoEditInfo();
    }
}
