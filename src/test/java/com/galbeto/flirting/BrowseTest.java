/*
 * Robolectric tests of the main browse screen: the three user lists (latest, nearby, active),
 * their rows, paging and pull refresh, the title strip, the filter screen, and a profile with
 * like, report, block and chat. Each test calls start first, which grants the permissions in
 * granted, sets a last known network location, signs in and builds MainActivity. The list, row and
 * text helpers then read views by adapter position and join several texts with "|" so one
 * assertion covers several fields.
 */
package com.galbeto.flirting;

import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.crystal.crystalrangeseekbar.widgets.*;
import com.galbeto.flirting.Chat.ChatActivity;
import com.galbeto.flirting.MainSocial.*;
import com.galbeto.flirting.MainSocial.UserDetail.UserDetailActivity;
import com.parse.ParseUser;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends TestSupport {
    /**
     * The three list fragments that the paging and filter tests repeat their checks over.
     */
    static final Class<?>[] LISTS = {LatestUsersFragment.class, HomeListFragment.class, ActiveUsersFragment.class};
    MainActivity main;
    /**
     * An instance field so a test can change it before start; the coarse-location test empties it
     * so the app has to ask.
     */
    String[] granted = {android.Manifest.permission.ACCESS_FINE_LOCATION};

    // signed in, the device at (lat, lon)
    void start(String id, double lat, double lon) {
        var app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        var lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(NETWORK_PROVIDER, true);
        var l = new Location(NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        lm.setLastKnownLocation(NETWORK_PROVIDER, l);
        signIn(id);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300); // the location is read after 300 ms
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Each looper advance is followed by settle before the caller asserts.
        settle();
    }

    RecyclerView list(Class<?> type) {
        for (var f : main.getSupportFragmentManager().getFragments()) {
            // All three lists use the same view id, so the fragment's type picks the list; null
            // when no such fragment is attached.
            if (type.isInstance(f)) return f.getView().findViewById(R.id.main_social_recycle_view);
        }
        return null;
    }

    static View row(RecyclerView rv, int i) {
        // Only positions with a bound view holder work; any other position gives null and throws
        // here, which is why the dots test scrolls before reading row 4.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int... ids) {
        var out = new StringJoiner("|");
        // Joins each view's text with "|", for example name and age, then distance and city, then
        // bio.
        for (int id : ids) out.add(((TextView) v.findViewById(id)).getText());
        return out.toString();
    }

    static View byText(View root, String text) {
        var out = new ArrayList<View>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }

    static int dot(View row) {
        ImageView v = row.findViewById(R.id.iv_online);
        // Returns the dot's drawable resource, or 0 when the dot isn't shown, so green, yellow and
        // none can be told apart.
        return v.isShown() ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
    }

    static int refresh(RecyclerView rv) {
        ((RefreshLayout) rv.getParent()).autoRefresh();
        settle();
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void listsShowSortedRows() {
        start("seedSoph03", 30.23, -97.8); // at Ethan's place
        var nearby = list(HomeListFragment.class);
        assertEquals(7, nearby.getAdapter().getItemCount()); // not herself
        var first = row(nearby, 0);
        assertEquals("Ethan, 21|0.0 miles  Austin|College senior, climbing gym regular.",
                text(first, R.id.tv_name_age, R.id.tv_location, R.id.tv_bio));
        assertEquals("Emma, 26", text(row(list(LatestUsersFragment.class), 0), R.id.tv_name_age));
        assertEquals("Liam, 29", text(row(list(ActiveUsersFragment.class), 1), R.id.tv_name_age));
        waitUntil(() -> ((ImageView) first.findViewById(R.id.iv_avatar)).getDrawable() != null);
    }

    @Test
    public void distanceCapAndActivityDots() {
        start("seedMia004", 51.5, -0.12); // London: close to the prime meridian
        var online = list(ActiveUsersFragment.class);
        // A distance beyond the cap is shown as 999.9 miles.
        assertEquals("999.9 miles  Austin", text(row(online, 0), R.id.tv_location));
        assertEquals(R.drawable.icon_point_green, dot(row(online, 1))); // 8 min
        assertEquals(R.drawable.icon_point_yellow, dot(row(online, 2))); // 25 min
        // Row 4 has no view holder until it is scrolled into view.
        online.scrollToPosition(4);
        idle(100);
        assertEquals(0, dot(row(online, 4))); // 3 h
    }

    @Test
    public void locationAfterOnlyCoarseIsGranted() {
        granted = new String[0];
        start("seedSoph03", 30.23, -97.8); // asks for fine or coarse
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // the answer goes to the fragment that asked, as the system delivers it
        var social = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainSocialFragment).findFirst().get();
        // Delivered straight to the fragment with fine denied (-1) and coarse granted (0); the app
        // must still read the location and measure distances from it.
        social.onRequestPermissionsResult(1003, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1, 0});
        settle();
        assertEquals("0.0 miles  Austin", text(row(list(HomeListFragment.class), 0), R.id.tv_location));
    }

    @Test
    public void pagingAndRefresh() {
        start("seedLiam05", 30.27, -97.75);
        for (var type : LISTS) {
            var rv = list(type);
            int calls = server.calledFunctions().size();
            // A scroll far past the end must make exactly one page request, and the following
            // refresh exactly one more, with 7 rows both times.
            rv.scrollBy(0, 100000);
            idle(0);
            // an empty next page: nothing twice
            assertEquals(List.of(calls + 1, 7), List.of(server.calledFunctions().size(), rv.getAdapter().getItemCount()));
            assertEquals(List.of(7, calls + 2), List.of(refresh(rv), server.calledFunctions().size()));
        }
    }

    @Test
    public void titleStrip() {
        start("seedJame07", 30.36, -97.705);
        ViewPager pager = main.findViewById(R.id.vp_main_list);
        // The tab is found by its label inside the indicator; clicking selects page 2, and a swipe
        // to page 1 must clear its selected state.
        var online = byText(main.findViewById(R.id.magic_indicator), "Online");
        online.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(online.isSelected());
        pager.setCurrentItem(1); // a swipe
        assertFalse(online.isSelected());
    }

    @Test
    public void filterSavedAndApplied() {
        start("seedSoph03", 30.23, -97.8);
        for (int miles : new int[]{3, 1000}) {
            main.findViewById(R.id.ib_main_filter).performClick();
            // The request intent is kept before the filter screen starts so its result can be
            // delivered back to main afterwards.
            var request = shadowOf(main).peekNextStartedActivityForResult().intent;
            var filter = startNext(FilterMainSocialActivity.class);
            ((CrystalRangeSeekbar) filter.findViewById(R.id.age_range_seekbar)).setMinStartValue(21).setMaxStartValue(30).apply();
            ((CrystalSeekbar) filter.findViewById(R.id.miles_range_seekbar)).setMinStartValue(miles).apply();
            // Done sets the result; its code and intent are handed to main as the system would
            // hand them.
            filter.findViewById(R.id.ib_filter_done).performClick();
            shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            settle();
            for (var type : LISTS) { // 21-30: Ethan 0 mi, Liam and Emma 4 mi
                assertEquals(miles == 3 ? 1 : 3, list(type).getAdapter().getItemCount());
            }
        }
        // Opening the filter again must show the last saved values: ages 21 and 30 and the second
        // distance, 1000.
        main.findViewById(R.id.ib_main_filter).performClick();
        var f = startNext(FilterMainSocialActivity.class).getWindow().getDecorView();
        assertEquals("21|30|1000miles", text(f, R.id.filter_min_value, R.id.filter_max_value, R.id.filter_miles_value));
    }

    @Test
    public void profile() {
        start("seedNoah06", 30.3072, -97.756);
        var rv = list(LatestUsersFragment.class);
        // Row 2 of the latest list opens that user's profile.
        row(rv, 2).performClick();
        var d = startNext(UserDetailActivity.class).getWindow().getDecorView();
        assertEquals("Olivia, 31|2.0 miles  Austin|Runner, reader, taco enthusiast.",
                text(d, R.id.tv_user_detail_name_age, R.id.tv_user_detail_location, R.id.tv_user_detail_bio));
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.id_flowlayout)).getChildCount());
        settle();
        // Viewing a profile raises the viewed user's view_unread to 1.
        assertEquals(1, server.user("seedOliv02").get("view_unread"));
        var thumb = d.findViewById(R.id.iv_user_detail_thumbsup);
        thumb.performClick();
        // The selected state changes only after the backend answers, so the test waits for it
        // before checking likes_uid.
        waitUntil(thumb::isSelected);
        assertTrue(ParseUser.getCurrentUser().getList("likes_uid").contains("seedOliv02"));
        var olivia = server.user("seedOliv02"); // liked him: a match
        // A mutual like sets match_unread on both users as well as like_unread on the liked one.
        assertEquals(List.of(1, 1, 1), List.of(olivia.get("like_unread"), olivia.get("match_unread"),
                server.user("seedNoah06").get("match_unread")));
        // A second tap unlikes and removes the id from likes_uid.
        thumb.performClick();
        waitUntil(() -> !thumb.isSelected());
        assertFalse(ParseUser.getCurrentUser().getList("likes_uid").contains("seedOliv02"));
        for (int id : new int[]{R.id.tv_report_abuse, R.id.tv_block}) {
            // Report opens a dialog each time; the first pass chooses report abuse, the second
            // block, and each must call its cloud function.
            byText(d, "Report").performClick();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            settle();
        }
        assertTrue(server.calledFunctions().containsAll(List.of("report_user", "block")));
        assertEquals(6, refresh(rv)); // Olivia is gone
        byText(d, "Chat").performClick();
        // The chat screen gets a ChatInfo extra whose id is the profile's user id.
        var chat = (ChatInfo) startNext(ChatActivity.class).getIntent().getSerializableExtra("chatInfo");
        assertEquals("seedOliv02", chat.getId());
    }
}
