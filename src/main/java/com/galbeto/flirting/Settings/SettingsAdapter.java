/*
 * RecyclerView adapter for a settings menu, where each SettingsItem becomes a row with a title, an
 * icon and an unread badge. onCreateViewHolder inflates the row and caches its three views in
 * SettingsViewHolder. onBindViewHolder fills them and attaches a SettingsRowClickListener, which
 * forwards each click to the OnItemClickListener given through setOnItemClickListener. The adapter
 * reads the caller's list directly, so edits to that list show on the next bind.
 */
package com.galbeto.flirting.Settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.flirting.R;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    public String TAG = SettingsAdapter.class.getSimpleName();

    private Context context;
    /**
     * Kept exactly as passed in; getItemCount and binding read it directly, so it must not be
     * null.
     */
    private ArrayList<SettingsItem> items;

    /**
     * Must be set before the first click, because SettingsRowClickListener calls it without a null check.
     */
    OnItemClickListener listener;

    /**
     * Gets the clicked row view and its adapter position, which is RecyclerView.NO_POSITION if the
     * row's position is pending or it is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SettingsAdapter(Context context, ArrayList<SettingsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SettingsAdapter.SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new SettingsAdapter.SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {

        SettingsItem model = items.get(position);
        holder.titleView.setText(model.title);
        holder.iconView.setImageResource(model.iconRes);

        // The badge shows the count as text, so 3 shows "3". Zero or a negative count hides it
        // with INVISIBLE, which keeps its space in the row.
        if (model.unreadCount > 0) {
            holder.unreadView.setText(model.unreadCount + "");
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind, and it reads the holder's position at click
        // time, so a recycled holder reports its current row.
        holder.itemView.setOnClickListener(new SettingsRowClickListener(this, holder));
    }

    /**
     * Plain data for one row. The constructor takes title, unread count, then icon, which differs
     * from the field order.
     */
    public static class SettingsItem {
        public String title;
        public int iconRes;
        public int unreadCount;

        public SettingsItem(String title, int unreadCount, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
            this.unreadCount = unreadCount;
        }
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not repeat findViewById.
     */
    public static class SettingsViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageView iconView;
        public final TextView unreadView;

        public SettingsViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_settings_desc);
            iconView = (ImageView) view.findViewById(R.id.iv_settings_desc);
            unreadView = (TextView) view.findViewById(R.id.tv_unread_count);
        }
    }
}
