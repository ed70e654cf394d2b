/*
 * Starts the inventory query once billing setup succeeds. A failed setup is only logged, so no
 * query runs and owned purchases are not processed.
 */
package com.galbeto.flirting.Utils.billing;

import android.util.Log;

import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;

class SetupFinishedListener implements BillingClient.OnSetupFinishedListener {

    final BillingManager manager;
    SetupFinishedListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.d("IAB", "Problem setting up In-app Billing: " + result);
            return;
        }

        manager.queryInventory();
    }
}
