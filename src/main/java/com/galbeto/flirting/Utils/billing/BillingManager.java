/*
 * Drives in-app billing for a VIP subscription and coin packs. setupHelper builds the billing
 * client and starts setup. The setup listener then queries inventory, and the inventory listener
 * consumes owned coin packs and registers an owned subscription with the server again. Finished
 * coin purchases are consumed and verified through a Parse cloud function, and VIP registration
 * calls another cloud function. Results reach the PurchaseCallback through chained callback
 * classes that read this manager's package-private fields.
 */
package com.galbeto.flirting.Utils.billing;

import android.content.Context;
import android.util.Log;

import com.galbeto.flirting.NaughtyChatApplication;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.galbeto.flirting.Utils.iab.BillingClient;
import com.galbeto.flirting.Utils.iab.PurchaseResult;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;

public class BillingManager {

    PurchaseCallback listener;
    BillingClient.OnPurchaseFinishedListener purchaseListener;
    BillingClient.QueryInventoryFinishedListener inventoryListener;
    /**
     * helper stays null until setupHelper runs. The inventory and purchase listeners return early
     * while it is null, but the consume and query methods here use it directly.
     */
    BillingClient helper;
    String payload = "";
    ParseUser user;
    /**
     * The context is read from the application object at construction and is used to build the
     * client and show the loading dialog.
     */
    Context context = NaughtyChatApplication.getContext();

    public BillingManager(PurchaseCallback listener) {
        // The current Parse user is captured once here; it is later read for is_vip and updated
        // after VIP registration.
        user = ParseUser.getCurrentUser();
        inventoryListener = new InventoryQueryListener(this);
        purchaseListener = new PurchaseFinishedListener(this);
        this.listener = listener;
    }

    public void consumePurchase(PurchaseResult onePurchase) {
        try {
            helper.consumeAsync(onePurchase, new ConsumeFinishedListener(this));
        } catch (BillingClient.IabAsyncInProgressException e) {
            Log.e("IAB", "Error consuming. Another async operation in progress.");
        }
    }

    // Every purchase is accepted here; no client-side check is made.
    boolean verifyPurchase(PurchaseResult purchase) {
        purchase.getDeveloperPayload();
        return true;
    }

    public void verifyPurchaseOnServer(PurchaseResult info) {
        HashMap<String, Object> params = new HashMap<>();
        // Token, SKU and package name identify the purchase to the cloud function. On success,
        // VerifyCallback refetches the user.
        params.put("token", info.getToken());
        params.put("product_id", info.getSku());
        params.put("package_name", info.getPackageName());
        ParseCloud.callFunctionInBackground("product_verify_google", params, new VerifyCallback(this));
    }

    public BillingClient getHelper() {
        return helper;
    }

    public void consumePurchases(List<PurchaseResult> purchases) {
        try {
            helper.consumeMultipleAsync(purchases, new NoOpConsumeListener(this));
        } catch (BillingClient.IabAsyncInProgressException e) {
            Log.d("IAB", "Error consuming. Another async operation in progress.");
        }
    }

    public void queryInventory() {
        try {
            // Both exceptions are printed and swallowed, so callers get no error.
            this.helper.queryInventoryAsync(this.inventoryListener);
        } catch (BillingClient.IabAsyncInProgressException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setupHelper() {
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApmrO/yTOTdw+Gn36HSUdmWLInduwTvNzdAooieEzWKn2qOG0+pZVukii9EdG2MKCam40ZajA1ZRThmqksAnAjkTwMFRZwQwLWwyk2IUPi7yteQsOULCapMEl2NSaVwkQTnvi66nc2rzqDyWQGJQ/GH3Zz6fS0X8gO9MfhGHO4NoWthLbHeQHlToe6cQAcNDhuNBhDvPAcPouQ+wBLh8sHHxAb4RwTaLtElBoQ0HQ9ol3UxByHQci+40RiEg9mEcWP/sjrLKTV+3HsJginlvUcV11ZQyoOmG79Y5VOA4CCF3sWc+V9sruBre6WaGasbRDhHhMd1/PFjL+IWtzbMCrXwIDAQAB";

        helper = new BillingClient(context, base64EncodedPublicKey);

        // Start setup; SetupFinishedListener receives the result.
        helper.startSetup(new SetupFinishedListener(this));
    }

    public void registerVip(PurchaseResult purchase, int restore) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", purchase.getToken());
        params.put("product_id", purchase.getSku());
        params.put("package_name", purchase.getPackageName());
        // restore is 1 when an owned subscription found by the inventory query is registered
        // again.
        params.put("restore", restore);
        // The dialog stays up until VipRegisterCallback dismisses it, whatever the outcome.
        LoadingDialog.showLoading(this.context);
        ParseCloud.callFunctionInBackground("sb_register_google", params, new VipRegisterCallback(this, purchase));
    }
}
