/*
 * Shows the signed-in user's header and a list of settings rows built from the cached Parse user,
 * and opens the screen that matches a tapped row. The list is rebuilt each time the fragment
 * resumes, so the VIP flag and unread counters are read again then. The header loads when the view
 * is created and again when the profile edit screen returns. Row taps go through
 * SettingsItemClickListener, which maps positions to the goto methods here, so the row order in
 * initSettingsList decides which screen each row opens.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.flirting.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;

public class SettingsFragment extends android.support.v4.app.Fragment {
    /**
     * SettingsItemClickListener also uses this as its log tag.
     */
    public String TAG = SettingsFragment.class.getSimpleName();
    SettingsAdapter adapter;
    /**
     * Replaced wholesale on every initSettingsList call, and each call wraps the new list in a new
     * adapter.
     */
    ArrayList<SettingsAdapter.SettingsItem> settingItems = new ArrayList<>();

    RoundedImageView avatarView;
    TextView nameAgeView;
    RecyclerView recyclerView;
    RelativeLayout headerLayout;

    void gotoAccountSettings() {
        Log.d(TAG, "gotoAccountSettingsActivity: 前往我的账号设置详情页面");
        Intent intent = new Intent(getContext(), AccountSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Started for a result with request code 0, so onActivityResult can reload the header after
     * profile edits.
     */
    void gotoEditInfo() {
        Log.d(TAG, "gotoEditInfoActivity: 前往修改个人信息");
        Intent intent = new Intent(getContext(), EditInfoActivity.class);
        startActivityForResult(intent, 0);
    }

    void gotoLikedMe() {
        Log.d(TAG, "gotoLikedMeActivity: 前往喜欢我的人详情页面");
        Intent intent = new Intent(getContext(), WhoLikedMeActivity.class);
        startActivity(intent);
    }

    void gotoMatches() {
        Log.d(TAG, "gotoMatchsActivity: 前往匹配的人详情页面");
        Intent intent = new Intent(getContext(), MatchsActivity.class);
        startActivity(intent);
    }

    void gotoMyLikes() {
        Log.d(TAG, "gotoMyLikesActivity: 前往我喜欢的人详情页面");
        Intent intent = new Intent(getContext(), MyLikesActivity.class);
        startActivity(intent);
    }

    void gotoProfileVisitors() {
        Log.d(TAG, "gotoProfileVisitorActivity: 前往访问我的人详情页面");
        Intent intent = new Intent(getContext(), ProfileVisitorsActivity.class);
        startActivity(intent);
    }

    /**
     * VIP users get no screen: their first row reads GOLD MEMBERSHIP, and tapping it does nothing.
     */
    void gotoRechargeVip() {
        if (ParseUser.getCurrentUser().getBoolean("is_vip")) {
            return;
        }
        Log.d(TAG, "gotoStartForFreeActivity: 前往购买VIP");
        Intent intent = new Intent(getContext(), RechargeVIPActivity.class);
        startActivity(intent);
    }

    /**
     * The click listener is attached before the adapter is set on the view.
     */
    void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SettingsAdapter(this.getContext(), settingItems);
        adapter.setOnItemClickListener(new SettingsItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds six rows in a fixed order: 0 VIP, 1 My Likes, 2 Who Liked Me, 3 Profile Visitors, 4
     * Match, 5 Settings. The int for rows 2 to 4 comes from like_unread, view_unread or
     * match_unread, or is 0 when that field is absent.
     */
    void initSettingsList() {
        Log.d(TAG, "initialSettingsList: jdoe");
        settingItems = new ArrayList<>();
        if (ParseUser.getCurrentUser().getBoolean("is_vip")) {
            settingItems.add(new SettingsAdapter.SettingsItem("GOLD MEMBERSHIP", 0, R.drawable.icon_settings_vip));
        } else {
            settingItems.add(new SettingsAdapter.SettingsItem("Start Free Trial", 0, R.drawable.icon_settings_vip));
        }
        settingItems.add(new SettingsAdapter.SettingsItem("My Likes", 0, R.drawable.icon_settings_mylike));
        if (ParseUser.getCurrentUser().get("like_unread") != null) {
            int likesCount = (int) ParseUser.getCurrentUser().get("like_unread");
            settingItems.add(new SettingsAdapter.SettingsItem("Who Liked Me", likesCount, R.drawable.icon_settings_like));
        } else {
            settingItems.add(new SettingsAdapter.SettingsItem("Who Liked Me", 0, R.drawable.icon_settings_like));
        }

        if (ParseUser.getCurrentUser().get("view_unread") != null) {
            int viewedCount = (int) ParseUser.getCurrentUser().get("view_unread");
            settingItems.add(new SettingsAdapter.SettingsItem("Profile Visitors", viewedCount, R.drawable.icon_settings_viewed));
        } else {
            settingItems.add(new SettingsAdapter.SettingsItem("Profile Visitors", 0, R.drawable.icon_settings_viewed));
        }

        if (ParseUser.getCurrentUser().get("match_unread") != null) {
            int matchCount = (int) ParseUser.getCurrentUser().get("match_unread");
            settingItems.add(new SettingsAdapter.SettingsItem("Match", matchCount, R.drawable.icon_settings_match));
        } else {
            settingItems.add(new SettingsAdapter.SettingsItem("Match", 0, R.drawable.icon_settings_match));
        }

        settingItems.add(new SettingsAdapter.SettingsItem("Settings", 0, R.drawable.icon_settings_more));

        setupRecyclerView();
    }

    /**
     * Uses the small photo URL, and joins name and age with a comma and no space, so a user aged
     * 25 shows as name,25.
     */
    void loadHeader() {
        ParseObject currentUser = ParseUser.getCurrentUser();
        String avatarUrl = (String) currentUser.get("photo_tiny_url");
        com.bumptech.glide.Glide.with(this).load(avatarUrl).centerCrop().into(avatarView);

        String name = (String) currentUser.get("name");
        Integer age = (Integer) currentUser.get("age");
        nameAgeView.setText(name + "," + age);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "jdoe onActivityResult: " + requestCode);
        // Any result code reloads the header, including a cancelled edit.
        if (requestCode == 0) {
            loadHeader();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the header is filled here. The list waits for onResume, which runs after this, so
        // recyclerView is already bound when setupRecyclerView uses it.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        headerLayout = view.findViewById(R.id.rl_header);
        headerLayout.setOnClickListener(new HeaderClickListener(this));
        recyclerView = view.findViewById(R.id.settings_recycle_view);
        avatarView = view.findViewById(R.id.riv_avatar_setting);
        nameAgeView = view.findViewById(R.id.tv_settings_name_age);

        loadHeader();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        initSettingsList();
    }
}
