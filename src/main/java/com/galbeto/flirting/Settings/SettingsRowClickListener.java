/*
 * Click listener for one settings row. At click time it passes the clicked view and the holder's
 * adapter position to the adapter's listener, so the position stays right after rows move or are
 * recycled.
 */
package com.galbeto.flirting.Settings;

import android.view.View;

class SettingsRowClickListener implements View.OnClickListener {

    final SettingsAdapter adapter;
    final SettingsAdapter.SettingsViewHolder holder;

    SettingsRowClickListener(SettingsAdapter adapter, SettingsAdapter.SettingsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(view, holder.getAdapterPosition());
    }
}
