/*
 * Handles a finished purchase flow. After the helper, result and verifyPurchase checks pass, a
 * coin pack is consumed and sent to server verification. The VIP subscription SKU is left
 * unconsumed.
 */
package com.galbeto.flirting.Utils.billing;

import android.util.Log;

import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;
import com.galbeto.flirting.Utils.iab.PurchaseResult;

class PurchaseFinishedListener implements BillingClient.OnPurchaseFinishedListener {
    final BillingManager manager;

    PurchaseFinishedListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseFinished(IabResult result, PurchaseResult info) {

        // This log runs before the helper check, so it appears even when processing stops.
        Log.d("IAB", "Purchase finished: " + result + ", purchase: "
                + info);

        // No billing helper available, so there is nothing to do.
        if (manager.helper == null) return;

        if (result.isFailure()) {
            Log.e("IAB", "Error purchasing: " + result);
            return;
        }

        if (!manager.verifyPurchase(info)) {
            Log.e("IAB", "Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d("IAB", "Purchase successful.");

        String sku = info.getSku();
        Log.d("IAB", "Purchase sku:" + sku);
        // A SKU outside the five cases passes through the switch with no action.
        switch (sku) {
            case "com.flirting.vip":
                // The subscription is not consumed, so it stays owned and a later inventory query
                // can register it again.
                break;

            case "manage.coins.pack1":
                // Consume and server verification start independently; neither waits for the
                // other.
                manager.consumePurchase(info);
                manager.verifyPurchaseOnServer(info);
                break;

            case "manage.coins.pack2":
                manager.consumePurchase(info);
                manager.verifyPurchaseOnServer(info);
                break;

            case "manage.coins.pack3":
                manager.consumePurchase(info);
                manager.verifyPurchaseOnServer(info);
                break;

            case "manage.coins.pack4":
                manager.consumePurchase(info);
                manager.verifyPurchaseOnServer(info);
                break;
        }
    }
}
