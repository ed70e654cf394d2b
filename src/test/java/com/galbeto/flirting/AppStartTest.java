/*
 * Robolectric tests of app start: where a launch goes with and without a signed-in user, what the
 * application's onCreate sends to the backend, the main screen's three pages and tab icons, the
 * Firebase token and message services, and the lifecycle tracker's background report. Helpers find
 * this device's installation record on the test server, compare tab drawables by resource id,
 * count log lines, and advance the main looper by set times so the tracker's delay can be checked
 * to the millisecond.
 */
package com.galbeto.flirting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.crashlytics.android.Crashlytics;
import com.galbeto.flirting.Chat.ChatFragment;
import com.galbeto.flirting.Login.LoginActivity;
import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.MainSocial.MainSocialFragment;
import com.galbeto.flirting.Settings.SettingsFragment;
import com.parse.ParseInstallation;
import com.tencent.imsdk.IMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import io.fabric.sdk.android.Fabric;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @After
    public void resetChat() {
        // Resets the chat client after each test so tests stay independent of each other.
        IMClient.reset();
    }

    @Test
    public void signedOutLaunchOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user, MainActivity finishes itself during setup and LoginActivity must be the
        // next start.
        assertTrue(main.isFinishing());
        startNext(LoginActivity.class);
    }

    @Test
    public void startReachesBackendAndSavesInstallationOfSignedInUser() {
        long start = System.currentTimeMillis();
        signIn("seedEmma01");
        // A new launch: the user is read back from disk and the installation is marked online.
        ((NaughtyChatApplication) RuntimeEnvironment.getApplication()).onCreate();
        settle();
        assertEquals("seedEmma01", installation().get("uid"));
        assertEquals(false, installation().get("out"));
        // lastActive must be no earlier than the test's start, which shows this launch wrote it.
        assertTrue(((Number) server.user("seedEmma01").get("lastActive")).longValue() >= start);
        // Crashlytics must be the first kit registered with Fabric.
        assertTrue(Fabric.with(null).getKits().get(0) instanceof Crashlytics);
    }

    @Test
    public void signedInLaunchShowsPagesAndTabsFollowPage() {
        signIn("seedLiam05");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The adapter must hold exactly the three page fragments in this order, each already
        // added.
        FragmentListPagerAdapter pages = (FragmentListPagerAdapter) pager(main).getAdapter();
        Class<?>[] kinds = {MainSocialFragment.class, ChatFragment.class, SettingsFragment.class};
        assertEquals(3, pages.getCount());
        for (int i = 0; i < 3; i++) {
            assertSame(kinds[i], pages.getItem(i).getClass());
            assertTrue(pages.getItem(i).isAdded());
        }
        // Pages map to tab1, tab3 and tab4 in that order; only the current page's tab shows its
        // tab_s icon.
        assertTabs(main, 0, R.drawable.tab_s1, R.drawable.tab3, R.drawable.tab4);
        main.findViewById(R.id.tab4).performClick();
        assertTabs(main, 2, R.drawable.tab1, R.drawable.tab3, R.drawable.tab_s4);
        main.findViewById(R.id.tab3).performClick();
        assertTabs(main, 1, R.drawable.tab1, R.drawable.tab_s3, R.drawable.tab4);
        pager(main).setCurrentItem(0, true); // a swipe
        assertTabs(main, 0, R.drawable.tab_s1, R.drawable.tab3, R.drawable.tab4);
    }

    @Test
    public void tokenRefreshStoresTokenAndPushIsLogged() {
        // A token refresh event must store a device token on the current installation and send it
        // to the server's copy.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        settle();
        String token = ParseInstallation.getCurrentInstallation().getString("deviceToken");
        assertNotNull(token);
        assertEquals(token, installation().get("deviceToken"));
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender7").putExtra("data", "{\"alert\":\"Hi there\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 2);
        assertEquals(1, logs("ParseFCM", "Push alert: Hi there"));
        assertEquals(1, logs("MyFirebaseMessagingService", "From: sender7"));
    }

    @Test
    public void pauseWithoutResumeWithin500msReportsBackgroundOnce() {
        // Trace: a pauses, b resumes 300 ms later, inside the 500 ms window, so nothing is
        // reported even after 1000 ms more; b's pause then reports at exactly 500 ms, once, and
        // 5000 ms more add nothing.
        ActivityController<LoginActivity> a = Robolectric.buildActivity(LoginActivity.class).setup();
        a.pause();
        idle(300);
        ActivityController<LoginActivity> b = Robolectric.buildActivity(LoginActivity.class).setup();
        idle(1000);
        assertEquals(0, logs("AppLifecycleTracker", "went background"));
        b.pause();
        idle(499);
        assertEquals(0, logs("AppLifecycleTracker", "went background"));
        idle(1);
        assertEquals(1, logs("AppLifecycleTracker", "went background"));
        idle(5000);
        assertEquals(1, logs("AppLifecycleTracker", "went background"));
    }

    private static Map<String, Object> installation() {
        // Matches by installationId; with no record it returns an empty map, so checks fail on the
        // assertion rather than with a NullPointerException.
        String id = ParseInstallation.getCurrentInstallation().getString("installationId");
        return server.installations().stream().filter(i -> id.equals(i.get("installationId")))
                .findFirst().orElse(Map.of());
    }

    private static void assertTabs(MainActivity main, int page, int... icons) {
        assertEquals(page, pager(main).getCurrentItem());
        int[] tabs = {R.id.tab1, R.id.tab3, R.id.tab4};
        for (int i = 0; i < 3; i++) {
            ImageButton tab = main.findViewById(tabs[i]);
            // getCreatedFromResId gives the resource a drawable was inflated from, so icons
            // compare by id.
            assertEquals(icons[i], shadowOf(tab.getDrawable()).getCreatedFromResId());
        }
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.vp_horizontal_ntb);
    }

    private static long logs(String tag, String text) {
        // Counts every log line of the tag containing the text, so successive checks see running
        // totals.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks due by then, so delayed
        // posts fire at exact times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
