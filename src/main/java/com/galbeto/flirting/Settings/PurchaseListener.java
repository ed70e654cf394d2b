package com.galbeto.flirting.Settings;

import android.util.Log;

import com.galbeto.flirting.Utils.billing.BillingHelper;
import com.galbeto.flirting.Utils.billing.BillingStatus;
import com.galbeto.flirting.Utils.billing.PurchaseResult;

class PurchaseListener implements BillingHelper.OnPurchaseFinishedListener {

    final RechargeVIPActivity activity;

    PurchaseListener(RechargeVIPActivity activity) {
        this.activity = activity;
    }

    /**
     * A failure is only logged. On success, only the "com.flirting.vip" product is passed on with
     * 0, and other products are ignored.
     */
    @Override
    public void onPurchaseFinished(BillingStatus result, PurchaseResult purchases) {
        if (result.isFailure()) {
            Log.d("IAB", "Error purchasing: " + result);
            return;
        } else if (purchases.getProductId().equals("com.flirting.vip")) {
            activity.billingManager.handlePurchase(purchases, 0);
        }
    }
}
