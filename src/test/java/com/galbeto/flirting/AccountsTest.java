/*
 * Robolectric tests of sign-in, registration, settings actions and the loading dialog, driven
 * through real activities against the test backend, server. Geocoder is shadowed by City so any
 * reverse lookup yields Dallas. Helpers start an activity, click a view by its text, and answer
 * the activity-for-result a click launches with a chosen result; await drains started intents
 * until one targets a given class. login and register chain these: login answers the sign-in
 * button with an id and tokens, and register sets permissions and a last known location, then logs
 * in with an id the backend has not seen so the app moves on to RegisterActivity.
 */
package com.galbeto.flirting;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.*;
import android.view.View;
import android.widget.TextView;
import com.galbeto.flirting.Login.*;
import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.Settings.AccountSettingsActivity;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.parse.*;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountsTest.City.class)
public class AccountsTest extends TestSupport {
    /**
     * Replaces Geocoder.getFromLocation for every test in this class: whatever coordinates and
     * count are passed, the result is one US address in Dallas, which register later expects
     * stored as the user's city.
     */
    @Implements(Geocoder.class)
    public static class City {
        @Implementation
        protected List<Address> getFromLocation(double la, double lo, int n) {
            var a = new Address(Locale.US);
            a.setLocality("Dallas");
            return List.of(a);
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views exist before this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void click(Activity a, int text) {
        var v = new ArrayList<View>();
        // The text comes from the string resource; get(0) throws when no view shows it, failing
        // the test.
        a.getWindow().getDecorView().findViewsWithText(v, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
    }

    static void answer(View v, Activity a, int code, Intent data) {
        v.performClick();
        // The click must have started an activity for result; its request intent is answered with
        // code and data so onActivityResult runs as if that screen returned.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, code, data);
    }

    static Intent await(Class<?> c) {
        // A one-element array lets the lambda record the match; each pass drains every started
        // intent, keeping the last one for c, and waitUntil repeats until one is found.
        Intent[] found = {null};
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void login(int button, String id) {
        var l = start(LoginActivity.class, null);
        // Known ids sign into a seeded user and an unseen id leads to registration, as the tests
        // below expect.
        answer(l.findViewById(button), l, RESULT_OK, new Intent().putExtra("user_id", id).putExtra("token", "t").putExtra("id_token", "t"));
    }

    @Test
    public void facebookSignIn() {
        var l = start(LoginActivity.class, null);
        var fb = l.findViewById(R.id.btn_facebook_login);
        // With RESULT_OK, an error extra is shown as a toast of its text.
        answer(fb, l, RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
        // A cancelled answer, code 0 with no data, must add no toast, so the count stays at the
        // one from the error.
        answer(fb, l, 0, null);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        login(R.id.btn_facebook_login, "fb-olivia-2002");
        await(MainActivity.class);
        assertEquals("seedOliv02", ParseUser.getCurrentUser().getObjectId());
    }

    @Test
    public void googleSignIn() {
        settle();
        // Counts cloud calls first, because an empty RESULT_OK answer without a user id must not
        // reach the backend.
        int calls = server.calledFunctions().size();
        var l = start(LoginActivity.class, null);
        answer(l.findViewById(R.id.btn_google_login), l, RESULT_OK, new Intent());
        settle();
        assertEquals(calls, server.calledFunctions().size());
        login(R.id.btn_google_login, "google-emma-1001");
        await(MainActivity.class);
        assertEquals("seedEmma01", ParseUser.getCurrentUser().getObjectId());
    }

    static RegisterActivity register(String loginId) {
        // The permissions and the last known network location let the registration screen read a
        // position; latitude 32.78 comes back later as the stored location.
        shadowOf(getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        var lm = shadowOf((LocationManager) getApplication().getSystemService("location"));
        var loc = new Location("network");
        loc.setLatitude(32.78);
        loc.setLongitude(-96.8);
        lm.setProviderEnabled("network", true);
        lm.setLastKnownLocation("network", loc);
        login(R.id.btn_google_login, loginId);
        var i = await(RegisterActivity.class);
        // The register parameters travel as a serializable map; after the Google button the test
        // expects login_type 4.
        var p = (Map<?, ?>) i.getSerializableExtra("Intent_Key_Register_Params");
        assertEquals(List.of(loginId, 4), List.of(p.get("login_id"), p.get("login_type")));
        // await only caught the intent, so the screen is started from it here.
        return start(RegisterActivity.class, i);
    }

    static void photo(RegisterActivity r) {
        // The avatar tap opens a dialog whose take-picture option starts the capture that
        // pickPortraitPhoto then answers.
        r.findViewById(R.id.riv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_pic).performClick();
        pickPortraitPhoto(r);
    }

    static void edit(RegisterActivity r, int view, String key, Serializable value) {
        // Each field's row, the parent of its text view, opens an editor for result; the answer
        // carries the value under Intent_Key_ plus key, for example Intent_Key_Age with "25".
        answer((View) r.findViewById(view).getParent(), r, RESULT_OK, new Intent().putExtra("Intent_Key_" + key, value));
    }

    static String save(RegisterActivity r) {
        r.findViewById(R.id.ib_sign_up).performClick();
        // Validation messages are read as the newest toast; if the click shows none, an older
        // toast comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void register() {
        var r = register("google-zoe-77");
        photo(r);
        assertEquals("20x40", avatarSize(r)); // turned once, upright
        edit(r, R.id.tv_name, "Name", "Zoe");
        edit(r, R.id.tv_age, "Age", "25");
        edit(r, R.id.tv_gender, "Gender", "Female");
        edit(r, R.id.tv_bio, "Bio", "Hi");
        edit(r, R.id.tv_tags, "Interests", new ArrayList<>(List.of("Art", "Yoga")));
        save(r);
        await(MainActivity.class);
        var u = server.findUserByLogin(4, "google-zoe-77");
        assertEquals(u.get("objectId"), ParseUser.getCurrentUser().getObjectId());
        // The string "25" is stored as the number 25 and "Female" as 2, the city comes from the
        // shadowed Geocoder and the latitude from the last known location.
        assertEquals(List.of("Zoe", 25, 2, "Hi", "Dallas", List.of("Art", "Yoga"), 32.78),
                List.of(u.get("name"), u.get("age"), u.get("gender"), u.get("bio"), u.get("ct"), u.get("tags"),
                        ((Map<?, ?>) u.get("loc")).get("latitude")));
        assertNotNull(u.get("photo_url"));
        // a second account for the login: the backend's refusal shows
        save(r);
        // The refusal arrives after a backend round trip, and the sign-up button must be enabled
        // again for another try.
        waitUntil(() -> "Account already exists.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(r.findViewById(R.id.ib_sign_up).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registerChecks() throws Exception {
        var r = register("google-kim-5");
        // Checks run in order (avatar, empty age, age range, name) and each save stops at the
        // first failure, so 61 is refused while 18 passes on to the name check.
        assertEquals("please upload your avatar.", save(r));
        photo(r);
        assertEquals("Age Empty", save(r));
        edit(r, R.id.tv_age, "Age", "61");
        assertEquals("Age Illegal", save(r));
        edit(r, R.id.tv_age, "Age", "18");
        assertEquals("empty name.", save(r));
        // u_register answered, but signing in with its token fails: the screen stays and says why
        var callback = Class.forName("com.galbeto.flirting.Login.RegisterFunctionCallback").getDeclaredConstructors()[0];
        callback.setAccessible(true);
        ((FunctionCallback<String>) callback.newInstance(r)).done("r:expired", null);
        waitUntil(() -> "invalid session token".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every started intent: none may open MainActivity after the failed sign-in.
        for (Intent i; (i = shadowOf(getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(getApplication(), MainActivity.class), i.getComponent());
        }
    }

    @Test
    public void loadingDialogClosedByBackKeyIsBuiltAgainForTheNextScreen() {
        // The first dialog is closed with back; showing again for a new activity must build a
        // dialog on that activity and show it.
        LoadingDialog.showLoading(start(LoginActivity.class, null));
        ShadowDialog.getLatestDialog().onBackPressed();
        var next = start(LoginActivity.class, null);
        LoadingDialog.showLoading(next);
        // The dialog's context wraps its activity, so the base context tells which activity owns
        // it.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static String web() {
        // The caught WebActivity intent is started for real to read the title it set.
        var w = start(WebActivity.class, await(WebActivity.class));
        return ((TextView) w.findViewById(R.id.tv_webview_title)).getText().toString();
    }

    @Test
    public void privacyAndTerms() {
        click(start(LoginActivity.class, null), R.string.privacy_policy);
        assertEquals("Privacy Policy", web());
        click(start(AccountSettingsActivity.class, null), R.string.terms_of_service);
        assertEquals("Terms of Use", web());
    }

    @Test
    public void logOut() {
        signIn("seedNoah06");
        // Set by hand so logging out can be seen to clear it.
        TIMLoginObject.getInstance().isTIMLogin = true;
        click(start(AccountSettingsActivity.class, null), R.string.log_out);
        // Logging out must restart LoginActivity on a cleared task, sign out of Parse, reset the
        // chat flag and mark this installation as out on the server.
        assertTrue((await(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ParseUser.getCurrentUser());
        assertFalse(TIMLoginObject.getInstance().isTIMLogin);
        var id = ParseInstallation.getCurrentInstallation().getString("installationId");
        waitUntil(() -> server.installations().stream()
                .anyMatch(i -> id.equals(i.get("installationId")) && Boolean.TRUE.equals(i.get("out"))));
    }

    @Test
    public void deleteAccount() {
        signIn("seedMia004");
        click(start(AccountSettingsActivity.class, null), R.string.delete_account);
        await(LoginActivity.class);
        // The user record is gone from the server, so the same Facebook login leads to
        // registration again.
        assertNull(server.user("seedMia004"));
        login(R.id.btn_facebook_login, "fb-mia-4004");
        await(RegisterActivity.class);
    }

    @Test
    public void feedback() {
        signIn("seedJame07");
        click(start(AccountSettingsActivity.class, null), R.string.feedback);
        Intent c = shadowOf(getApplication()).getNextStartedActivity();
        // The chooser wraps the mailto intent in EXTRA_INTENT; its subject carries the app tag and
        // the user's id.
        Intent m = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(Intent.ACTION_CHOOSER, "mailto", "feedback:Flirting-Android(seedJame07)"),
                List.of(c.getAction(), m.getData().getScheme(), m.getStringExtra(Intent.EXTRA_SUBJECT)));
    }
}
