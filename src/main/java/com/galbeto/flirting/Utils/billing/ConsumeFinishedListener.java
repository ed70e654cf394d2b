/*
 * Logs a failed consume of a single purchase; server verification is started separately, so it
 * does not depend on this result.
 */
package com.galbeto.flirting.Utils.billing;

import android.util.Log;

import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;
import com.galbeto.flirting.Utils.iab.PurchaseResult;

class ConsumeFinishedListener implements BillingClient.OnConsumeFinishedListener {
    final BillingManager manager;

    ConsumeFinishedListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeFinished(PurchaseResult purchase, IabResult result) {
        // Failures are only logged; the consume is not retried.
        if (!result.isSuccess()) {
            Log.e("IAB", "Error consuming:" + result.getMessage());
        }
    }
}
