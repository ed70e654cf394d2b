/*
 * Reports a VIP purchase to RechargeVIPActivity. A failed purchase shows a toast, and every result
 * is then forwarded to the activity's shared PurchaseListener. A registered purchase returns
 * RESULT_OK and closes the screen.
 */
package com.galbeto.flirting.Settings;

import com.galbeto.flirting.Utils.billing.PurchaseCallback;
import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;
import com.galbeto.flirting.Utils.iab.PurchaseResult;

// Toast when the purchase did not happen, then PurchaseListener; a registered VIP purchase goes back to the caller.
class VipPurchaseFinishedListener implements BillingClient.OnPurchaseFinishedListener, PurchaseCallback {
    final RechargeVIPActivity activity;

    VipPurchaseFinishedListener(RechargeVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, PurchaseResult info) {
        // The failure toast comes before forwarding, so the shared listener still sees failed
        // results.
        if (result.isFailure()) {
            activity.purchaseNotDone();
        }
        activity.purchaseListener.onPurchaseFinished(result, info);
    }

    @Override
    public void onPurchaseRegistered(PurchaseResult purchase) {
        // RESULT_OK is what tells the caller that VIP is active; finish returns to it.
        activity.setResult(RechargeVIPActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onUserIdReceived(String userId) {
    }
}
