/*
 * Handles the inventory query result. Every owned coin pack that passes verifyPurchase is consumed
 * in one batch. An owned VIP subscription is registered again, with restore set, when the current
 * user lacks is_vip.
 */
package com.galbeto.flirting.Utils.billing;

import android.util.Log;

import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.IabResult;
import com.galbeto.flirting.Utils.iab.Inventory;
import com.galbeto.flirting.Utils.iab.PurchaseResult;

import java.util.ArrayList;
import java.util.List;

class InventoryQueryListener implements BillingClient.QueryInventoryFinishedListener {
    final BillingManager manager;

    InventoryQueryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {

        // This log runs before the helper check, so it appears even when processing stops.
        Log.d("IAB", "Query inventory finished.");

        // No billing helper available, so there is nothing to do.
        if (manager.helper == null) return;

        // Is it a failure?
        if (iabResult.isFailure()) {
            // After a failed query, neither the coin packs nor the subscription are handled until
            // the next query.
            return;
        }

        Log.d("IAB", "Query inventory was successful.");

        // Each lookup may be null; the null checks below skip SKUs that have no purchase.
        PurchaseResult subs = inventory.getPurchase("com.flirting.vip");
        PurchaseResult coin1 = inventory.getPurchase("manage.coins.pack1");
        PurchaseResult coin2 = inventory.getPurchase("manage.coins.pack2");
        PurchaseResult coin3 = inventory.getPurchase("manage.coins.pack3");
        PurchaseResult coin4 = inventory.getPurchase("manage.coins.pack4");

        List<PurchaseResult> consumables;
        consumables = new ArrayList<PurchaseResult>();

        if (coin1 != null && manager.verifyPurchase(coin1))
            consumables.add(coin1);

        if (coin2 != null && manager.verifyPurchase(coin2))
            consumables.add(coin2);

        if (coin3 != null && manager.verifyPurchase(coin3))
            consumables.add(coin3);

        if (coin4 != null && manager.verifyPurchase(coin4))
            consumables.add(coin4);

        // With all four packs owned, this makes one consumeMultipleAsync call with four entries;
        // with none owned, it makes no call.
        if (consumables.size() > 0)
            manager.consumePurchases(consumables);

        // Restore an owned VIP subscription when the user isn't marked as VIP yet
        if (subs != null && null != manager.user && !manager.user.getBoolean("is_vip"))
            manager.registerVip(subs, 1);
    }
}
