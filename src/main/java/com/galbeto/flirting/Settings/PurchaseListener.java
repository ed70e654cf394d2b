/*
 * Handles the end of a purchase started from RechargeVIPActivity. A failed result is only logged.
 * A successful purchase of "com.flirting.vip" goes to the activity's billingManager.registerVip
 * with 0 as the second argument, and any other product is ignored.
 */
package com.galbeto.flirting.Settings;

import android.util.Log;

import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;
import com.galbeto.flirting.Utils.iab.PurchaseResult;

class PurchaseListener implements BillingClient.OnPurchaseFinishedListener {

    final RechargeVIPActivity activity;

    PurchaseListener(RechargeVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, PurchaseResult purchases) {
        if (result.isFailure()) {
            Log.d("IAB", "Error purchasing: " + result);
            return;
        } else if (purchases.getSku().equals("com.flirting.vip")) {
            activity.billingManager.registerVip(purchases, 0);
        }
    }
}
