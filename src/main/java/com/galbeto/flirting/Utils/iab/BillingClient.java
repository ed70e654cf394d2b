/*
 * Wraps an in-process billing service to check support, buy an item, list owned purchases and
 * consume them. startSetup must succeed first, because flagStartAsync refuses to start while
 * setupDone is false. asyncOperation names the running operation: flagStartAsync sets it and
 * flagEndAsync clears it, so a second start throws IabAsyncInProgressException. Inventory queries
 * and consumes run as a Task on a new thread and report back through handler. A purchase leaves
 * through an activity and returns through handleActivityResult. dispose stops Task results and
 * purchase results from reaching listeners.
 */
package com.galbeto.flirting.Utils.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InProcessBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// In-app billing helper (API 3). One async operation at a time; listeners run on the main thread.
public class BillingClient {

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * 0 is the service's success code; the negative codes are produced here for local failures.
     */
    static final int OK = 0;
    static final int BAD_RESPONSE = -1002;
    static final int VERIFICATION_FAILED = -1003;
    static final int SEND_INTENT_FAILED = -1004;
    static final int USER_CANCELLED = -1005;

    /**
     * Task.deliver picks among the four Task listener types by which interface the listener object
     * implements.
     */
    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, PurchaseResult info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(PurchaseResult purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<PurchaseResult> purchases, List<IabResult> results);
    }

    /**
     * Thrown when another operation still holds asyncOperation.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    final Context context;
    final String publicKey;
    /**
     * Main-looper handler: every listener call from a Task goes through it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    IInAppBillingService service;
    /**
     * True only after isBillingSupported returned OK for subscriptions; dispose resets it.
     */
    boolean setupDone;
    /**
     * Once set, Task results reaching the main thread are dropped.
     */
    boolean disposed;
    /**
     * Null when idle, otherwise the name of the running operation.
     */
    String asyncOperation;

    /**
     * Kept between launchPurchaseFlow and handleActivityResult; a non-null purchaseListener marks
     * a purchase in flight.
     */
    int purchaseRequestCode;
    OnPurchaseFinishedListener purchaseListener;

    public BillingClient(Context context, String base64PublicKey) {
        this.context = context;
        this.publicKey = base64PublicKey;
    }

    /**
     * The support check runs on the calling thread, but its result is posted, so the listener is
     * always called later on the main thread.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        service = new InProcessBillingService(context);
        int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_SUBS);
        // For example, a response of 0 sets setupDone; any other code leaves billing unusable, and
        // the code still reaches the listener.
        setupDone = response == OK;
        // done is set before posting, so the Task's only run is the delivery branch.
        Task task = new Task(listener, null);
        task.results.add(new IabResult(response, "Setup"));
        task.done = true;
        handler.post(task);
    }

    public void dispose() {
        // After this, a Task's delivery is skipped, and handleActivityResult returns false because
        // the listener is gone.
        disposed = true;
        setupDone = false;
        purchaseListener = null;
    }

    // The outcome comes to the listener at once when the service refuses, else through handleActivityResult.
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Throws IllegalStateException, unchecked, when setup did not succeed.
        flagStartAsync("launchPurchaseFlow");
        Bundle answer = service.getBuyIntent(3, context.getPackageName(), sku, itemType, extraData);
        // A bundle without a response code counts as OK.
        int response = responseCode(answer);
        IabResult failure;
        if (response != OK) {
            failure = new IabResult(response, "Unable to buy item");
        } else {
            PendingIntent intent = answer.getParcelable("BUY_INTENT");
            // Stored only once a buy intent exists, so handleActivityResult can match this flow.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            try {
                act.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returns with the operation still flagged; handleActivityResult ends it.
                return;
            } catch (IntentSender.SendIntentException e) {
                // Cleared so a later result with the same request code is not taken as this
                // purchase.
                purchaseListener = null;
                failure = new IabResult(SEND_INTENT_FAILED, "Failed to send intent");
            }
        }
        // Failure paths end the operation before calling the listener, so the listener can start
        // another one.
        flagEndAsync();
        listener.onPurchaseFinished(failure, null);
    }

    // False when the request code is not the purchase flow's. A purchase without a valid signature is refused.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Copied first because the field is cleared before the listener runs.
        OnPurchaseFinishedListener listener = purchaseListener;
        if (requestCode != purchaseRequestCode || listener == null) {
            return false;
        }
        // Cleared before reporting, so a repeated result returns false and the listener may start
        // a new operation.
        purchaseListener = null;
        flagEndAsync();
        // Missing data gives BAD_RESPONSE; a response code that is absent counts as OK.
        int response = data == null ? BAD_RESPONSE : responseCode(data.getExtras());
        PurchaseResult purchase = null;
        IabResult result;
        // A non-OK result code wins over the response: RESULT_CANCELED with response 0 still
        // reports USER_CANCELLED.
        if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(USER_CANCELLED, "User canceled");
        } else if (response != OK) {
            result = new IabResult(response, "Problem purchasing item");
        } else {
            // The purchase data is accepted only if read verifies its signature.
            purchase = read(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            result = purchase != null ? new IabResult(OK, "Success")
                    : new IabResult(VERIFICATION_FAILED, "Signature verification failed");
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // A Task with no purchases runs queryInventory on the worker.
        start("queryInventory", new Task(listener, null));
    }

    public void consumeAsync(PurchaseResult purchase, OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // Task.deliver passes this single purchase back as purchases.get(0).
        start("consume", new Task(listener, Collections.singletonList(purchase)));
    }

    public void consumeMultipleAsync(List<PurchaseResult> purchases, OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        // Copied so later changes to the caller's list do not reach the worker.
        start("consume", new Task(listener, new ArrayList<>(purchases)));
    }

    void start(String operation, Task task) throws IabAsyncInProgressException {
        // Flagging first means a refused start creates no thread.
        flagStartAsync(operation);
        new Thread(task).start();
    }

    // The purchase, or null when its signature does not verify with the key or its data can't be read.
    PurchaseResult read(String json, String signature) {
        try {
            // The key is Base64-encoded X.509 public key data, checked with SHA1withRSA over the
            // UTF-8 bytes of the JSON.
            byte[] key = Base64.decode(publicKey, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            verifier.update(json.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new PurchaseResult(json) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // Owned purchases of both types; one that fails its check is left out and makes the result a failure.
    IabResult queryInventory(Inventory inventory) {
        IabResult result = new IabResult(OK, "Inventory refreshed");
        // Both item types are queried into the same inventory.
        for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
            Bundle owned = service.getPurchases(3, context.getPackageName(), type, null);
            if (responseCode(owned) != OK) {
                // The first failing type returns at once; purchases already added stay in the
                // inventory, but deliver hands the listener null on failure.
                return new IabResult(responseCode(owned), "Error refreshing inventory");
            }
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are paired by index.
            for (int i = 0; i < data.size(); i++) {
                PurchaseResult purchase = read(data.get(i), signatures.get(i));
                if (purchase == null) {
                    // Checking continues, so the remaining valid purchases are still collected.
                    result = new IabResult(VERIFICATION_FAILED, "Signature verification failed");
                } else {
                    // Keyed by SKU, so a later purchase with the same SKU replaces an earlier one.
                    inventory.purchases.put(purchase.getSku(), purchase);
                }
            }
        }
        return result;
    }

    /**
     * Synchronized because worker threads call flagEndAsync while the main thread may start an
     * operation.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up: can't " + operation);
        }
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + ": " + asyncOperation + " is in progress");
        }
        asyncOperation = operation;
    }

    synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    /**
     * A missing key gives OK, any Number gives its int value (a Long 7 gives 7), and any other
     * type gives BAD_RESPONSE.
     */
    static int responseCode(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null) {
            return OK;
        }
        return o instanceof Number ? ((Number) o).intValue() : BAD_RESPONSE;
    }

    // Runs once on a worker thread to do the work, then again on the main thread to tell the listener.
    class Task implements Runnable {
        /**
         * Stored as Object; deliver casts it by which listener interface it implements.
         */
        final Object listener;
        /**
         * Null means an inventory query; otherwise the purchases to consume.
         */
        final List<PurchaseResult> purchases;
        /**
         * One result for an inventory query, or one per consumed purchase in order.
         */
        final List<IabResult> results = new ArrayList<>();
        final Inventory inventory = new Inventory();
        /**
         * False for the worker pass; startSetup sets it to true so its Task only delivers.
         */
        boolean done;

        Task(Object listener, List<PurchaseResult> purchases) {
            this.listener = listener;
            this.purchases = purchases;
        }

        @Override
        public void run() {
            if (!done) {
                if (purchases == null) {
                    results.add(queryInventory(inventory));
                } else {
                    for (PurchaseResult p : purchases) {
                        int response = service.consumePurchase(3, context.getPackageName(), p.getToken());
                        results.add(new IabResult(response, "Consume " + p.getSku()));
                    }
                }
                done = true;
                // The operation ends before the result is posted, so the listener can start the
                // next one.
                flagEndAsync();
                // The same Task is posted again, and its done flag sends it to delivery.
                handler.post(this);
            } else if (!disposed) {
                // Only the first result is passed here; a multi-consume listener receives the full
                // results list in deliver.
                deliver(results.get(0));
            }
        }

        /**
         * The inventory is given only on success; a single consume gets its one purchase back with
         * the result.
         */
        void deliver(IabResult result) {
            if (listener instanceof OnSetupFinishedListener) {
                ((OnSetupFinishedListener) listener).onSetupFinished(result);
            } else if (listener instanceof QueryInventoryFinishedListener) {
                ((QueryInventoryFinishedListener) listener)
                        .onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
            } else if (listener instanceof OnConsumeFinishedListener) {
                ((OnConsumeFinishedListener) listener).onConsumeFinished(purchases.get(0), result);
            } else if (listener instanceof OnConsumeMultiFinishedListener) {
                ((OnConsumeMultiFinishedListener) listener).onConsumeMultiFinished(purchases, results);
            }
        }
    }
}
