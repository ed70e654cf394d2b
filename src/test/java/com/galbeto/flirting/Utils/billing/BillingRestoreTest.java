package com.galbeto.flirting.Utils.billing;

import static com.galbeto.flirting.VipTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.android.vending.billing.InProcessBillingService;
import com.galbeto.flirting.TestSupport;
import com.galbeto.flirting.Utils.iab.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;

@RunWith(RobolectricTestRunner.class)
public class BillingRestoreTest extends TestSupport {

    // Signed with the test's own key for its own helper: the purchases pass the check and reach the backend, which refuses.
    @Test
    public void ownedPurchasesConsumedAndRegistered() throws Exception {
        InProcessBillingService.resetForTest();
        signIn("seedEthn08");
        KeyPair keys = keys();
        InProcessBillingService.addPurchaseForTest("subs", VIP, sign(keys.getPrivate(), VIP));
        InProcessBillingService.addPurchaseForTest("inapp", COINS, sign(keys.getPrivate(), COINS));
        BillingManager m = new BillingManager(null);
        m.helper = new BillingClient(m.context, Base64.encodeToString(keys.getPublic().getEncoded(), 0));
        m.helper.startSetup(new SetupFinishedListener(m));
        waitUntil(() -> server.calledFunctions().contains("sb_register_google") && owned("inapp") == 0);
        settle();

        // A coin pack bought is consumed and verified.
        InProcessBillingService.offerPurchaseForTest(COINS, sign(keys.getPrivate(), COINS));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        m.helper.launchPurchaseFlow(act, "manage.coins.pack1", "inapp", 7, m.purchaseListener, "");
        shadowOf(act).getLastIntentSenderRequest().send();
        assertTrue(m.helper.handleActivityResult(7, Activity.RESULT_OK,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        waitUntil(() -> server.calledFunctions().contains("product_verify_google") && owned("inapp") == 0);
        settle();
        assertFalse(m.user.getBoolean("is_vip"));
        assertEquals(false, server.user("seedEthn08").get("is_vip"));
    }
}
