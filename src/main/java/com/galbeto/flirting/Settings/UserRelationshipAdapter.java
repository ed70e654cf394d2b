/*
 * Binds a list of Parse users to rows that show name and age, distance and city, a recent-activity
 * dot, bio and avatar. Distance appears only when both the viewer's location and the user's loc
 * are known. The dot depends on how long ago lastActive was. For relation types 1 and 2 the avatar
 * may be blurred, depending on the viewer's gender and VIP flag. Each bound row gets a
 * UserRowClickListener that holds this adapter and the row's holder.
 */
package com.galbeto.flirting.Settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.flirting.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class UserRelationshipAdapter extends RecyclerView.Adapter<UserRelationshipAdapter.UserViewHolder> {
    public String TAG = UserRelationshipAdapter.class.getSimpleName();
    /**
     * The list is held by reference, so getItemCount reads its current size.
     */
    private ArrayList<ParseUser> users;
    private ParseGeoPoint currentLocation;
    private int relationType;
    /**
     * Package-visible so row listeners can reach it through the adapter, as CornerRadiusRunnable
     * does.
     */
    Context context;
    OnUserItemClickListener listener;

    public UserRelationshipAdapter(Context context, ArrayList<ParseUser> users, ParseGeoPoint location, int relationtype) {
        this.context = context;
        this.users = users;
        this.currentLocation = location;
        this.relationType = relationtype;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setOnItemClickListener(OnUserItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_relationship, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        ParseObject user = users.get(position);
        String name = (String) user.get("name");
        Object age = user.get("age");
        String nameAge = name + ", " + age;

        holder.nameAgeView.setText(nameAge);

        String avatarUrl = (String) user.get("photo_url");
        String locationText = "";

        // The (0, 0) default location stands for no fix and hides the distance.
        if (currentLocation != null && user.get("loc") != null && (currentLocation.getLongitude() != 0 || currentLocation.getLatitude() != 0)) {
            ParseGeoPoint whotoPos = (ParseGeoPoint) user.get("loc");
            double distance = currentLocation.distanceInMilesTo(whotoPos);
            // Distances of 1000 miles or more are capped at 999.9. For example, 12.345 formats as
            // "12.3 miles  ", and the city, when present, follows the two spaces.
            if (distance >= 1000) {
                distance = 999.9;
            }
            locationText = String.format("%.1f", distance) + " miles" + "  ";
        }
        if (!TextUtils.isEmpty(user.getString("ct"))) {
            locationText += user.getString("ct");
        }

        // INVISIBLE keeps the row's layout space when there is neither a distance nor a city.
        if (!TextUtils.isEmpty(locationText)) {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(locationText);
        } else {
            holder.locationView.setVisibility(View.INVISIBLE);
        }


        if (user.get("lastActive") == null) {
            holder.onlineView.setVisibility(View.INVISIBLE);
        } else {
            // Both times are reduced to seconds, with lastActive read as epoch milliseconds. Up to
            // 15 minutes (900 s) shows green, up to an hour shows yellow, and anything older hides
            // the dot; 20 minutes ago is 1200 s, so yellow. A lastActive in the future gives a
            // negative diff and shows green.
            long currentTimestamp = new Date().getTime() / 1000;
            long userTimestamp = (long) user.get("lastActive") / 1000;
            long diff = currentTimestamp - userTimestamp;
            if (diff <= 60 * 15) {
                holder.onlineView.setVisibility(View.VISIBLE);
                holder.onlineView.setImageResource(R.drawable.icon_point_green);
            } else if (diff <= 60 * 60) {
                holder.onlineView.setVisibility(View.VISIBLE);
                holder.onlineView.setImageResource(R.drawable.icon_point_yellow);
            } else {
                holder.onlineView.setVisibility(View.INVISIBLE);
            }
        }

        holder.bioView.setText(user.getString("bio"));

        // A new listener is made on every bind so that it holds the current holder.
        holder.itemView.setOnClickListener(new UserRowClickListener(this, holder));

        // Other relation types always load the plain centre-cropped avatar.
        if (this.relationType == 1 || this.relationType == 2) {

            // gender 1 without VIP gets the avatar with an extra transformation
            if ((int) ParseUser.getCurrentUser().get("gender") == 1 &&
                    !ParseUser.getCurrentUser().getBoolean("is_vip")) {

                com.bumptech.glide.Glide.with(context).load(avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BlurTransformation(10, 3))).into(holder.avatarView);
            } else {
                com.bumptech.glide.Glide.with(context).load(avatarUrl).centerCrop().into(holder.avatarView);
            }
        } else {
            com.bumptech.glide.Glide.with(context).load(avatarUrl).centerCrop().into(holder.avatarView);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView nameAgeView;
        final TextView locationView;
        final RoundedImageView avatarView;
        final TextView bioView;
        final ImageView onlineView;

        UserViewHolder(View view) {
            super(view);
            nameAgeView = view.findViewById(R.id.tv_name_age);
            locationView = view.findViewById(R.id.tv_location);
            avatarView = view.findViewById(R.id.iv_avatar);
            bioView = view.findViewById(R.id.tv_bio);
            onlineView= view.findViewById(R.id.iv_online);
        }
    }

    public interface OnUserItemClickListener {
        void onItemClick(View view, int position);
    }
}
