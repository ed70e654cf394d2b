/*
 * Hosts the social screen: a ViewPager with three user-list tabs, a MagicIndicator tab strip and a
 * filter button. Shortly after creation it reads the device's last known location, asking for
 * location permission first if none is held. It then passes the location to each tab through
 * refreshFragments. The location field is the shared state: it starts at (0, 0) for no fix, and
 * only loadLocation replaces it. Returning from the filter screen also calls refreshFragments.
 */
package com.galbeto.flirting.MainSocial;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galbeto.flirting.FragmentListPagerAdapter;
import com.galbeto.flirting.R;
import com.parse.ParseGeoPoint;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MainSocialFragment extends Fragment {

    public String TAG = MainSocialFragment.class.getSimpleName();

    ViewPager viewPager;
    View rootView;

    HomeListFragment nearbyFragment;
    LatestUsersFragment newFragment;
    ActiveUsersFragment onlineFragment;

    /**
     * (0, 0) means no fix yet, and the list adapter treats it as unknown. It is replaced only when
     * a last known location is available.
     */
    ParseGeoPoint location = new ParseGeoPoint(0, 0);

    /**
     * Title order must match the page order in setupViewPager, because a tab tap moves to the page
     * at the same index.
     */
    ArrayList<String> tabTitles = new TabTitles(this);

    private void setupViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        newFragment = LatestUsersFragment.newInstance();
        nearbyFragment = HomeListFragment.newInstance();
        onlineFragment = ActiveUsersFragment.newInstance();

        // Pages are added in the same order as the titles New, Nearby and Online.
        fragmentList.add(newFragment);
        fragmentList.add(nearbyFragment);
        fragmentList.add(onlineFragment);

        FragmentManager fm = getFragmentManager();
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fm, fragmentList);
        // With three pages, a limit of 3 keeps every tab alive off screen, so the lists survive
        // tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        // Page 0 is the New tab.
        viewPager.setCurrentItem(0);
    }

    private void setupMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new TabNavigatorAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Passes the current location to each tab. The null checks cover calls made before
     * setupViewPager has created the tab fragments.
     */
    void refreshFragments() {
        if (newFragment != null)
            newFragment.setLocation(location);

        if (nearbyFragment != null)
            nearbyFragment.setLocation(location);

        if (onlineFragment != null)
            onlineFragment.setLocation(location);
    }

    void loadLocation() {
        // Returns when the fragment is detached, since the delayed runnable or a permission result
        // can arrive after that.
        if (getContext() == null)
            return;

        // Requests both permissions only when neither is held, and either one is enough to
        // continue. The answer arrives in onRequestPermissionsResult under code 1003, which calls
        // this method again when permission is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1003);
            return;
        }

        FragmentActivity activity = getActivity();

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Stays empty when neither the network nor the GPS provider is enabled.
        String locationProvider = "";
        // The network provider is preferred, GPS is the fallback.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        @SuppressLint("MissingPermission")
        Location lastLocation = locationManager.getLastKnownLocation(locationProvider);
        // A null result keeps the previous point, which is (0, 0) on the first run; this method
        // does not request a fresh fix.
        if (lastLocation != null) {
            location = new ParseGeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        // Runs whether or not a new point was found, so the tabs still get a location.
        refreshFragments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 98 is the request code FilterClickListener uses. The tabs get the unchanged
        // location again, and this is how they are refreshed here.
        if(requestCode==98 && resultCode== Activity.RESULT_OK){
            // 接收到筛选条件页面返回值
            refreshFragments();

            Log.d(TAG, "onActivityResult: jdoe: 接受到筛选条件页面返回值");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and later, where setStatusBarColor exists, content is drawn under a
        // transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Load the location shortly after creation
        new Handler().postDelayed(new LocationRunnable(this), 300);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main_social, container, false);
        // Both setup calls below use viewPager, so it has to be found first.
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_main_list);

        ImageButton iBtnFilter = (ImageButton) rootView.findViewById(R.id.ib_main_filter);
        iBtnFilter.setOnClickListener(new FilterClickListener(this));

        setupViewPager();
        // Runs after setupViewPager because ViewPagerHelper binds the indicator to a pager that
        // already has its adapter.
        setupMagicIndicator();

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes codes other than 1003 to the default handling.
        if (requestCode != 1003) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Fine (0) or coarse (1) is enough. An empty result array means the request was cancelled
        // and is treated as a denial. The lists are then refreshed with the current location.
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            loadLocation();
        } else {
            // Permission Denied
            refreshFragments();
        }
    }


}
