/*
 * Lets the billing code report a purchase the server registered and a user id.
 */
package com.galbeto.flirting.Utils.billing;

import com.galbeto.flirting.Utils.iab.PurchaseResult;

public interface PurchaseCallback {

    void onPurchaseRegistered(PurchaseResult purchase);

    void onUserIdReceived(String userId);
}
