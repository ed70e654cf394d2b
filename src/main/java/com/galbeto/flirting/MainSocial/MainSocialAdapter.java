/*
 * Binds each ParseUser in a list to a row showing name and age, distance and country, an activity
 * dot, bio and avatar. The list is held by reference, not copied, so whoever passed it changes the
 * rows and calls notifyDataSetChanged. The reference point for distances can be swapped with
 * setLocation and takes effect on the next bind. Row taps go through ItemClickListener to the
 * OnItemClickListener registered here.
 */
package com.galbeto.flirting.MainSocial;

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
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;

public class MainSocialAdapter extends RecyclerView.Adapter<MainSocialAdapter.ItemViewHolder> {

    Context context;

    /**
     * Read by getItemCount, onBindViewHolder and ItemClickListener's empty check.
     */
    ArrayList<ParseUser> users;

    /**
     * Origin for distance labels; when it is null or (0, 0), rows show no distance.
     */
    private ParseGeoPoint location;
    public String TAG = MainSocialAdapter.class.getSimpleName();

    /**
     * Receives row taps from ItemClickListener; stays null until setOnItemClickListener is called.
     */
    MainSocialAdapter.OnItemClickListener listener;

    public MainSocialAdapter(Context context, ArrayList<ParseUser> users, ParseGeoPoint location) {
        this.context = context;
        this.users = users;
        this.location = location;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setOnItemClickListener(MainSocialAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MainSocialAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_main, parent, false);

        return new ItemViewHolder(rootView);
    }

    /**
     * Only rows bound after this call use the new point; rows already on screen keep their label
     * until they are rebound.
     */
    void setLocation(ParseGeoPoint location) {
        this.location = location;
    }

    @Override
    public void onBindViewHolder(MainSocialAdapter.ItemViewHolder holder, int position) {
        ParseUser user = users.get(position);
        String name = (String) user.get("name");
        // String concatenation turns a missing age into the text null instead of throwing.
        String mAge = user.get("age") + "";
        String photoUrl = (String) user.get("photo_url");

        // For example, a name of Anna and an age of 25 give "Anna, 25".
        String nameAge = name + ", " + mAge;
        holder.nameAge.setText(nameAge);

        // set miles and country
        String mDistance = "";
        // The (0, 0) default location stands for no fix and hides the distance.
        if (location != null && user.get("loc") != null && (location.getLongitude() != 0 || location.getLatitude() != 0)) {
            double miles = location.distanceInMilesTo((ParseGeoPoint) user.get("loc"));
            // Caps distances so the label stays at three integer digits; for example, 1234.5 miles
            // shows as "999.9 miles  ".
            if (miles >= 1000)
                miles = 999.9;
            mDistance = String.format("%.1f", miles) + " miles  ";
        }
        // The ct value follows the distance text, or stands alone when there is no distance.
        if (!TextUtils.isEmpty(user.getString("ct"))) {
            mDistance += user.getString("ct");
        }
        if (!TextUtils.isEmpty(mDistance)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(mDistance);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space unchanged.
            holder.locationText.setVisibility(View.INVISIBLE);
        }

        // set green point
        if (user.get("lastActive") == null) {
            holder.onlineDot.setVisibility(View.INVISIBLE);
        } else {
            Date date = new Date();
            // lastActive is cast to long and read as milliseconds, and both times are cut to whole
            // seconds before subtracting. For example, now = 10,000,000 ms and lastActive =
            // 9,100,000 ms give 900 s, which still shows green.
            long activeTime = date.getTime() / 1000 - ((long) user.get("lastActive") / 1000);
            // Up to 15 minutes shows green, up to an hour shows yellow, and anything older hides
            // the dot. A timestamp in the future gives a negative age and also shows green.
            if (activeTime <= 900) {
                holder.onlineDot.setVisibility(View.VISIBLE);
                holder.onlineDot.setImageResource(R.drawable.icon_point_green);
            } else if (activeTime <= 3600) {
                holder.onlineDot.setVisibility(View.VISIBLE);
                holder.onlineDot.setImageResource(R.drawable.icon_point_yellow);
            } else {
                holder.onlineDot.setVisibility(View.INVISIBLE);
            }
        }

        // set bio
        String bio = user.getString("bio");
        // A null bio clears the text, so a recycled row does not keep the previous user's bio.
        holder.bio.setText(bio);

        // set listener
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));

        // set avatar
        com.bumptech.glide.Glide.with(context)
                .load(photoUrl)
                .centerCrop()
                .into(holder.avatar);
    }



    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat the
     * findViewById calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView nameAge;
        final TextView locationText;
        final RoundedImageView avatar;
        final TextView bio;
        final ImageView onlineDot;


        ItemViewHolder(View rootView) {
            super(rootView);

            nameAge = (TextView) rootView.findViewById(R.id.tv_name_age);
            locationText = (TextView) rootView.findViewById(R.id.tv_location);
            avatar = (RoundedImageView) rootView.findViewById(R.id.iv_avatar);
            bio = (TextView) rootView.findViewById(R.id.tv_bio);
            onlineDot = (ImageView) rootView.findViewById(R.id.iv_online);
        }
    }

    /**
     * Position comes from getAdapterPosition and can be RecyclerView.NO_POSITION while a row is
     * being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
