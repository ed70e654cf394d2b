/*
 * Shows another user's profile, passed in as a ParseUser extra: avatar, name and age, distance and
 * city, tags, bio, and whether the current user already likes them. onCreate fills the views and
 * records the visit with the "view_other" cloud call. The distance uses the caller's geo point, or
 * the device's last known fix, which may first need a permission round trip through
 * requestLocation and onRequestPermissionsResult. Button handlers start like or unlike, report,
 * block and chat; each cloud call reports back through a small callback class given this activity,
 * and LikeStateCallback later flips thumbsUpView.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.Chat.ChatActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.parse.ParseCloud;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDetailActivity extends BaseActivity {

    /**
     * Profile on screen, read from the intent in onCreate; every cloud call sends its objectId as
     * "ot_uid".
     */
    ParseUser user;

    ImageView avatarView;
    /**
     * Its selected flag mirrors whether the current user likes this profile: onCreate sets it,
     * likeUser reads it and LikeStateCallback flips it.
     */
    ImageView thumbsUpView;
    TextView locationView;
    /**
     * Viewer's position for the distance, taken from the intent or the device; null or (0,0)
     * counts as unknown.
     */
    ParseGeoPoint geoPoint;

    /**
     * Created anew by report; onClickreport dismisses it, so report must have run before any row
     * is clicked.
     */
    Dialog reportDialog;

    TagFlowLayout tagLayout;

    /**
     * Builds the location line as distance, then city. For example, 12.34 miles and city "Lyon"
     * give "12.3 miles  Lyon". The distance is left out when either point is missing or the viewer
     * is at (0,0), and 1000 or more is capped to 999.9. The line is hidden when both parts are
     * empty.
     */
    private void showDistance() {
        String distanceStr = "";
        if (geoPoint != null && user.get("loc") != null && (geoPoint.getLongitude() != 0 || geoPoint.getLatitude() != 0)) {
            double distance = geoPoint.distanceInMilesTo((ParseGeoPoint) user.get("loc"));
            if (distance >= 1000) {
                distance = 999.9;
            }
            // String.format uses the default locale, so the decimal separator may be a comma.
            distanceStr = String.format("%.1f", distance) + " miles  ";
        }
        if (!TextUtils.isEmpty(user.getString("ct"))){
            distanceStr += user.getString("ct");
        }
        if (!TextUtils.isEmpty(distanceStr)){
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(distanceStr);
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs that the current user opened this profile; no loading dialog is shown, and
     * ViewOtherCallback only reports errors.
     */
    private void recordProfileView(){
        Map<String, Object> params = new HashMap<>();
        params.put("ot_uid", user.getObjectId());
        ParseCloud.callFunctionInBackground("view_other", params, new ViewOtherCallback(this));
    }

    /**
     * blockUser and reportUser differ only in the cloud function name and their callback class.
     * Each shows the loading dialog first, and that callback dismisses it.
     */
    void blockUser() {
        Map<String, Object> params = new HashMap<>();
        params.put("ot_uid", user.getObjectId());
        LoadingDialog.showLoading(this);
        ParseCloud.callFunctionInBackground("block", params, new BlockUserCallback(this));
    }

    void reportUser() {
        Map<String, Object> params = new HashMap<>();
        params.put("ot_uid", user.getObjectId());
        LoadingDialog.showLoading(this);
        ParseCloud.callFunctionInBackground("report_user", params, new ReportUserCallback(this));
    }

    /**
     * If neither location permission is held, asks for both with request code 1003, which
     * onRequestPermissionsResult matches; below API 23 nothing is requested. Otherwise the network
     * provider's last known fix is read, else GPS's, and a null fix leaves the distance unshown.
     */
    void requestLocation() {

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= 23) {
                UserDetailActivity.this.requestPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        1003);
            }
        } else {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getProviders(true);
            String provider = "";
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            Location userLocation = lm.getLastKnownLocation(provider);
            if (userLocation != null) {
                double latitude = userLocation.getLatitude();
                double longitude = userLocation.getLongitude();
                // Replaces the missing or (0,0) point from the intent with the device fix, then
                // redraws the location line.
                geoPoint = new ParseGeoPoint(latitude, longitude);
                showDistance();
            }
        }
    }

    /**
     * On Lollipop and later, finishAfterTransition plays the shared-element exit transition; older
     * versions simply finish.
     */
    public void close(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * The button's selected state picks the call: "unlike_other" when selected, "like_other"
     * otherwise. The state is not flipped here. LikeCallback and LikeStateCallback flip it only
     * after the call succeeds, and the loading dialog stays up until the result arrives.
     */
    public void likeUser(View v) {
        LoadingDialog.showLoading(this);

        String functionName = v.isSelected() ? "unlike_other" : "like_other";

        Map<String, Object> params = new HashMap<>();
        params.put("ot_uid", user.getObjectId());
        ParseCloud.callFunctionInBackground(functionName, params, new LikeCallback(this));
    }

    /**
     * The clicked view's id picks report or block; any other id does nothing, and the dialog
     * closes in every case.
     */
    public void onClickreport(View v) {
        switch (v.getId()) {
            case R.id.tv_report_abuse:
                reportUser();
                break;
            case R.id.tv_block:
                blockUser();
                break;
        }
        reportDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_detail);

        avatarView = findViewById(R.id.iv_user_detail_avatar);
        // The profile must arrive under this key; the code below dereferences it without a null
        // check.
        user = getIntent().getParcelableExtra("Intent_Key_User_Detail");
        thumbsUpView = findViewById(R.id.iv_user_detail_thumbsup);

        // The current user's "likes_uid" list sets the initial thumbs-up state. A missing list, or
        // one without this id, leaves the button unselected with its layout image.
        ArrayList<String> likes_uids = (ArrayList<String>) ParseUser.getCurrentUser().get("likes_uid");
        if (likes_uids != null && likes_uids.contains(user.getObjectId())) {
            thumbsUpView.setSelected(true);
            thumbsUpView.setImageResource(R.drawable.icon_like_match);
        }

        String imageUrl = (String) user.get("photo_url");
        com.bumptech.glide.Glide.with(this).load(imageUrl).centerCrop().into(avatarView);
        TextView nameAge = findViewById(R.id.tv_user_detail_name_age);
        nameAge.setText(user.get("name") + ", " + user.get("age"));

        locationView = findViewById(R.id.tv_user_detail_location);
        // Uses the caller's geo point unless it is null or the unset (0,0). In those cases it
        // falls back to the device location.
        geoPoint = getIntent().getParcelableExtra("DistanceParseGeoPoint");
        if (geoPoint == null || (geoPoint.getLatitude() == 0 && geoPoint.getLongitude() == 0)) {
            requestLocation();
        } else {
            showDistance();
        }

        tagLayout = findViewById(R.id.id_flowlayout);
        // With no tags, the adapter gets an empty list. The flow layout is only ever made visible
        // here, so its hidden or shown default comes from the layout file.
        ArrayList<String> tagsList = new ArrayList<>();
        if (user.get("tags") != null) {
            tagLayout.setVisibility(View.VISIBLE);
            tagsList = (ArrayList<String>) user.get("tags");
        }
        UserTagAdapter tagAdapter = new UserTagAdapter(this, tagsList);
        tagLayout.setAdapter(tagAdapter);

        TextView bioTextview = findViewById(R.id.tv_user_detail_bio);
        // The bio shows only when it is non-empty; otherwise its view is removed from the layout.
        if (user.getString("bio") != null && !TextUtils.isEmpty(user.getString("bio"))) {
            bioTextview.setText(user.getString("bio"));
            bioTextview.setVisibility(View.VISIBLE);
        } else {
            bioTextview.setVisibility(View.GONE);
        }

        // Runs in every onCreate, so each new instance of this screen records one view.
        recordProfileView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a non-empty result for request 1003 is handled here; anything else goes to super.
        // Fine (first entry) or coarse (second) location is enough.
        if (grantResults.length > 0 && requestCode == 1003) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // requestLocation rechecks the permissions and, with either one granted, reads the
                // last known fix.
                requestLocation();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TIMLoginObject.getInstance().loginTIM();
    }

    public void report(View view) {
        // Each tap builds a fresh dialog, anchored to the bottom and as wide as the screen, and
        // replaces the previous reference.
        reportDialog = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.dialog_report, null);
        if (inflate == null) {
            return;
        }
        reportDialog.setContentView(inflate);

        Window dialogWindow = reportDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        reportDialog.show();
    }

    /**
     * Opens a one-to-one chat whose id is the other user's objectId and whose title is their name.
     * The ParseUser travels along under the same key that opened this screen.
     */
    public void startChat(View v) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(user.getObjectId());
        chatInfo.setChatName((String) user.get("name"));

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("Intent_Key_User_Detail", user);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
