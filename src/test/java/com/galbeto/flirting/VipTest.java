/*
 * Tests of the VIP recharge screen against the in-process billing service, set up through its
 * ForTest hooks. Before each test, the billing state and the IM client are reset. Purchases are
 * signed with a key pair the test generates. A failed attempt is recognized by the total toast
 * count, the latest toast text, the user's is_vip on the server and the absence of the
 * sb_register_google call. Helpers find views by visible text and click Subscribe, then wait for
 * the Parse work to finish.
 */
package com.galbeto.flirting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.android.vending.billing.InProcessBillingService;
import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.Settings.RechargeVIPActivity;
import com.tencent.imsdk.IMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends TestSupport {
    /**
     * Purchase data for the subscription and for an in-app coin pack, signed again in each test.
     */
    static final String VIP = "{\"productId\":\"com.flirting.vip\",\"purchaseToken\":\"v1\"}";
    static final String COINS = "{\"productId\":\"manage.coins.pack1\",\"purchaseToken\":\"c1\"}";

    @Before
    public void reset() {
        InProcessBillingService.resetForTest();
        IMClient.reset();
    }

    /** A key pair of the test's own (never the app's). */
    static KeyPair keys() throws Exception {
        // A fresh RSA pair with the provider's default size.
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    static String sign(PrivateKey key, String json) throws Exception {
        // Signs the UTF-8 bytes with SHA1withRSA and returns the signature in Base64.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(key);
        s.update(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    static int owned(String type) {
        // Asks a fresh service instance for purchases of the given type with API version 3, and
        // counts the entries in its data list.
        return new InProcessBillingService(null).getPurchases(3, "", type, null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    static View find(View v, String text) {
        // contentEquals compares the characters only, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth-first through the children; the first match wins, and null means no view shows the
        // text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void subscribe(Activity vip) {
        // Throws if no view shows "Subscribe".
        find(vip.getWindow().getDecorView(), "Subscribe").performClick();
        settle();
    }

    static void assertNotVip(String uid, int toasts) {
        // toasts is the total shown so far in the test, not the count added by the last step.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("The purchase did not go through. You are not VIP yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(false, server.user(uid).get("is_vip"));
        assertFalse(server.calledFunctions().contains("sb_register_google"));
    }

    @Test
    public void vipScreenFromSettingsTellsUnpaid() {
        signIn("seedLiam05");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        settle();
        ((RecyclerView) main.findViewById(R.id.settings_recycle_view)).getChildAt(0).performClick();
        RechargeVIPActivity vip = startNext(RechargeVIPActivity.class);
        ViewPager pager = vip.findViewById(R.id.pager);
        // The pager has four pages, and one of them shows the likes text.
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(find(pager, "See Who Likes You"));
        View circles = ((ViewGroup) vip.findViewById(R.id.vip_indicator)).getChildAt(0);
        // Half the indicator's width plus 7.5dp in pixels; at density 1 and a 100 px width, the
        // tap lands at 57.5.
        float x = circles.getWidth() / 2f + 7.5f * circles.getResources().getDisplayMetrics().density;
        // A lone ACTION_UP at that x selects page 2.
        circles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(2, pager.getCurrentItem());
        subscribe(vip);
        assertNotVip("seedLiam05", 1);
        // recreated, e.g. on a rotation: the restored pages keep their texts
        var again = Robolectric.buildActivity(RechargeVIPActivity.class, vip.getIntent()).setup().recreate().get();
        assertNotNull(find(again.findViewById(R.id.pager), "See Who Likes You"));
    }

    @Test
    public void setupFailureBadSignatureAndGuardRefused() throws Exception {
        signIn("seedNoah06");
        // Billing setup fails, so the first Subscribe shows the failure toast.
        InProcessBillingService.setUnavailableForTest();
        subscribe(Robolectric.buildActivity(RechargeVIPActivity.class).setup().get());
        assertNotVip("seedNoah06", 1);

        // Signed with a key other than the app's: restore and purchase are refused.
        InProcessBillingService.resetForTest();
        PrivateKey other = keys().getPrivate();
        // An owned subscription and an owned coin pack, both signed with the foreign key.
        InProcessBillingService.addPurchaseForTest("subs", VIP, sign(other, VIP));
        InProcessBillingService.addPurchaseForTest("inapp", COINS, sign(other, COINS));
        // Two purchases are queued to be offered, one for each purchase flow that runs.
        InProcessBillingService.offerPurchaseForTest(VIP, sign(other, VIP));
        InProcessBillingService.offerPurchaseForTest(VIP, sign(other, VIP));
        RechargeVIPActivity vip = Robolectric.buildActivity(RechargeVIPActivity.class).setup().get();
        // The inventory query logs a "Query" message under the IAB tag when it runs.
        waitUntil(() -> ShadowLog.getLogsForTag("IAB").stream().anyMatch(l -> l.msg.startsWith("Query")));
        settle();
        // The coin pack with the foreign signature is still owned.
        assertEquals(1, owned("inapp"));
        subscribe(vip);
        subscribe(vip); // one purchase flow at a time
        // The two clicks together added one toast.
        assertNotVip("seedNoah06", 2);
        // The last pending purchase flow, sent and then answered with RESULT_OK and the intent it
        // started.
        IntentSenderRequest buy = shadowOf(vip).getLastIntentSenderRequest();
        buy.send();
        shadowOf(vip).callOnActivityResult(buy.requestCode, Activity.RESULT_OK,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        settle();
        // The foreign-signed purchase from that flow is refused as well, with a third toast.
        assertNotVip("seedNoah06", 3);
    }
}
