/*
 * Serves as the completion target for the batch consume of coin packs. It ignores every outcome,
 * so failed consumes in a batch are neither logged nor retried.
 */
package com.galbeto.flirting.Utils.billing;

import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;
import com.galbeto.flirting.Utils.iab.PurchaseResult;

import java.util.List;

class NoOpConsumeListener implements BillingClient.OnConsumeMultiFinishedListener{
    final BillingManager manager;

    NoOpConsumeListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeMultiFinished(List<PurchaseResult> purchases, List<IabResult> results) {

    }
}
