/*
 * Completes VIP registration. The loading dialog is dismissed on every outcome. On success the
 * user is marked is_vip locally and refetched, and UserRefreshCallback then reports the purchase.
 */
package com.galbeto.flirting.Utils.billing;

import com.galbeto.flirting.Utils.LoadingDialog;
import com.galbeto.flirting.Utils.iab.PurchaseResult;
import com.parse.FunctionCallback;
import com.parse.ParseException;

class VipRegisterCallback implements FunctionCallback<Object> {
    final BillingManager manager;
    final PurchaseResult  purchase;

    VipRegisterCallback(BillingManager manager, PurchaseResult purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void done(Object result, ParseException e) {
        LoadingDialog.dismissLoading();
        // On error, nothing is reported to the listener.
        if (e == null) {
            manager.user.put("is_vip", true);
            manager.user.fetchInBackground(new UserRefreshCallback(this));
        }
    }
}
