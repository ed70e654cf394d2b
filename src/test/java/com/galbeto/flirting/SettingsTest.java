/*
 * Robolectric tests of the settings tab and the screens reached from it, run with an 800dp screen
 * height. Helpers read a view's text, or an empty string when it is hidden, and join list rows
 * into semicolon-separated strings. Other helpers simulate pull gestures and measure avatar
 * bitmaps. Each test signs in as a seed user and walks the UI, then checks the screens started,
 * the texts shown and the server calls made. Counts of server calls are taken before acting,
 * because the server serves every test in the class.
 */
package com.galbeto.flirting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.Settings.*;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SettingsTest extends TestSupport {
    /**
     * View ids for a list row's name and age, a settings row's title and its count badge.
     */
    static final int NAME = R.id.tv_name_age, TITLE = R.id.tv_settings_desc, COUNT = R.id.tv_unread_count;

    static String text(Object v, int id) {
        // Takes an Activity, searched from its window's decor view, or a View; a missing id makes
        // findViewById return null and the call throws.
        View o = (v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v).findViewById(id);
        // A hidden view reads as "", so a hidden badge shows as nothing between two semicolons.
        return o.getVisibility() == View.VISIBLE ? ((TextView) o).getText().toString() : "";
    }

    static String next() {
        // Pops the oldest started intent the application recorded; null means nothing was started,
        // which is used to assert that a click opened nothing.
        var i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getShortClassName drops the package prefix, giving names such as
        // ".Settings.RechargeVIPActivity".
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static View row(Activity a, int i) {
        // The main screen holds the settings list; every other screen is expected to hold the
        // relationship list.
        RecyclerView rv = a.findViewById(a instanceof MainActivity ? R.id.settings_recycle_view : R.id.relationship_recycle_view);
        // findViewHolderForAdapterPosition is null until row i is bound, so this waits for it;
        // off-screen rows never appear.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rows(Activity a, int n, int... ids) {
        // The RecyclerView is reached through row 0's parent, so at least one row must show.
        RecyclerView rv = (RecyclerView) row(a, 0).getParent();
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
        String s = "";
        // Row by row, each id's text followed by ";"; for example, six rows read with TITLE and
        // COUNT give twelve fields such as "Who Liked Me;2;".
        for (int i = 0; i < n; i++) for (int id : ids) s += text(row(a, i), id) + ";";
        return s;
    }

    static int calls(String f) {
        return Collections.frequency(server.calledFunctions(), f);
    }

    static void pull(View v, int dy) {
        // Action codes 0, 2 and 1 are down, move and up at x=100: down at y=300, then move and up
        // at 300+dy, so a negative dy drags upward and a positive dy drags downward.
        for (int[] e : new int[][]{{0, 0}, {2, dy}, {1, dy}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, 300 + e[1], 0));
        }
        // Waits for the Parse calls the gesture caused.
        settle();
    }

    static int avatarWidth(Activity a) {
        ImageView iv = row(a, 0).findViewById(R.id.iv_avatar);
        // The avatar loads asynchronously; a RoundedDrawable appears only once the bitmap has
        // arrived.
        waitUntil(() -> iv.getDrawable() instanceof RoundedDrawable);
        return ((RoundedDrawable) iv.getDrawable()).getSourceBitmap().getWidth();
    }

    static void back(Activity to, Activity from) {
        // Passes the result the finished screen set back to the screen that started it, using the
        // finished screen's own intent as the request intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void settingsTabOpensScreensAndListsMarkRead() {
        signIn("seedEmma01");
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        var main = c.get();
        main.findViewById(R.id.tab4).performClick();
        assertEquals("Emma,26", text(main, R.id.tv_settings_name_age));
        // Six rows; only rows with pending items show a count.
        assertEquals("Start Free Trial;;My Likes;;Who Liked Me;2;Profile Visitors;2;Match;1;Settings;;",
                rows(main, 6, TITLE, COUNT));
        String[] screens = "RechargeVIP MyLikes WhoLikedMe ProfileVisitors Matchs AccountSettings".split(" ");
        for (int i = 0; i < 6; i++) {
            row(main, i).performClick();
            // Each row i opens the screen named screens[i].
            assertEquals(".Settings." + screens[i] + "Activity", next());
        }
        // Visitors newest first; pull-up finds no next page, pull-down reloads; a tap opens the profile.
        row(main, 3).performClick();
        // The earlier loop popped every started intent, so this tap's intent is the next one.
        var visitors = startNext(ProfileVisitorsActivity.class);
        assertEquals("Noah, 34;James, 42;", rows(visitors, 2, NAME));
        int calls = calls("get_visitors");
        // Drags upward first, then downward; each drag calls get_visitors once.
        pull(visitors.findViewById(R.id.refreshLayout), -400);
        pull(visitors.findViewById(R.id.refreshLayout), 400);
        assertEquals(calls + 2, calls("get_visitors"));
        assertEquals("Noah, 34;James, 42;", rows(visitors, 2, NAME));
        row(visitors, 0).performClick();
        // Peeked before next() pops it, so both the class and the extras can be checked.
        var detail = shadowOf(visitors).peekNextStartedActivity();
        assertEquals(".MainSocial.UserDetail.UserDetailActivity", next());
        assertEquals("seedNoah06", ((ParseUser) detail.getParcelableExtra("Intent_Key_User_Detail")).getObjectId());
        row(main, 4).performClick();
        // The match list holds one user.
        assertEquals("Liam, 29;", rows(startNext(MatchsActivity.class), 1, NAME));
        settle();
        c.pause().resume();
        // After resume, the visitor and match badges are gone, since those screens were set up;
        // Who Liked Me was only started, never set up, and still shows 2.
        assertEquals(";;2;;;;", rows(main, 6, COUNT));
        // A VIP sees GOLD MEMBERSHIP, which opens nothing.
        ParseUser.getCurrentUser().put("is_vip", true);
        // Resume reads the VIP flag again and rebuilds the first row.
        c.pause().resume();
        assertEquals("GOLD MEMBERSHIP", text(row(main, 0), TITLE));
        row(main, 0).performClick();
        assertNull(next());
    }

    @Test
    public void manWithoutVipSeesBlurAndVisitorTapOpensVip() {
        signIn("seedNoah06");
        var likers = Robolectric.buildActivity(WhoLikedMeActivity.class).setup().get();
        assertEquals("Olivia, 31;", rows(likers, 1, NAME));
        var likes = Robolectric.buildActivity(MyLikesActivity.class).setup().get();
        assertEquals("Emma, 26;", rows(likes, 1, NAME));
        // The avatars on the liker and visitor screens are compared with the plain avatars on the
        // likes screen.
        var visitors = Robolectric.buildActivity(ProfileVisitorsActivity.class).setup().get();
        // blurred: shrunk by the sampling, 3
        assertEquals(avatarWidth(likes) / 3, avatarWidth(likers));
        assertEquals(avatarWidth(likes) / 3, avatarWidth(visitors));
        // Without VIP, a visitor tap opens the recharge screen instead of the profile.
        row(visitors, 0).performClick();
        assertEquals(".Settings.RechargeVIPActivity", next());
    }

    @Test
    public void editProfileSavesChangesAndPhoto() {
        signIn("seedSoph03");
        // Granted up front, so any runtime permission check made by the photo choices passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_header).performClick();
        var info = startNext(EditInfoActivity.class);
        // The tags are shown joined with trailing commas.
        assertEquals("Sophia 23 Art,Music,Dancing,", text(info, R.id.tv_name) + " " + text(info, R.id.tv_age) + " "
                + text(info, R.id.tv_tags));
        info.gotoEditName(null);
        var name = startNext(EditNameActivity.class);
        ((TextView) name.findViewById(R.id.et_edit_value)).setText("Sophie");
        name.save(null);
        // The edit screen receives the new name as the name screen's result.
        back(info, name);
        info.choiceInterests(null);
        var tags = startNext(ChoiceInterestsActivity.class);
        ((ViewGroup) tags.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        tags.save(null);
        back(info, tags);
        // Music (tag 0) unselected; a portrait from the gallery shows upright, then a photo from the camera
        info.editAvatar(null);
        // This choice requests a gallery pick, which pickPortraitPhoto answers.
        info.changePhoto(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_pic));
        pickPortraitPhoto(info);
        // The 40 x 20 JPEG marked as turned 90 degrees is shown as 20 wide and 40 high.
        assertEquals("20x40", avatarSize(info));
        info.editAvatar(null);
        info.changePhoto(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));
        // The camera result carries a 50 x 50 bitmap in the "data" extra.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        info.save(null);
        // save uploads and then finishes, so this waits for the finish.
        waitUntil(info::isFinishing);
        assertEquals("Successfully modified。", ShadowToast.getTextOfLatestToast());
        var u = server.user("seedSoph03");
        assertEquals("Sophie 23 [Art, Dancing]", u.get("name") + " " + u.get("age") + " " + u.get("tags"));
        // The stored photo URL no longer names the user, so the camera photo replaced the seed
        // one.
        assertFalse(u.get("photo_url").toString().contains("seedSoph03"));
        back(main, info); // the header reloads
        assertEquals("Sophie,23", text(main, R.id.tv_settings_name_age));
    }

    @Test
    public void editRefusesBadNameAndAgeAndSaysNoChange() {
        signIn("seedMia004");
        int before = calls("modify_profile");
        var info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        TextView name = info.findViewById(R.id.tv_name), age = info.findViewById(R.id.tv_age);
        // Each ";" part is name,age,expected toast; ",38,Name empty." splits into "", "38" and the
        // message, because split keeps leading empty strings.
        String cases = ",38,Name empty.;Mia,17,Age Illegal.;Mia,61,Age Illegal.;Mia,38,No personal information has been modified.";
        for (String s : cases.split(";")) {
            String[] c = s.split(",");
            name.setText(c[0]);
            age.setText(c[1]);
            info.save(null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Only the unchanged case closes the screen.
            assertEquals(c[2].startsWith("No"), info.isFinishing());
        }
        settle();
        // No case reached the server.
        assertEquals(0, calls("modify_profile") - before);
    }
}
