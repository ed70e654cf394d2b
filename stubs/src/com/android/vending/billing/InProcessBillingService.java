// Stand-in for the Google Play billing service: answers unpaid; only a test's own call gives it a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// Owns and sells nothing: no purchases are owned and a buy ends with "item unavailable". It signs nothing:
// what a test gives carries the test's own signature.
public class InProcessBillingService implements IInAppBillingService {

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    static final List<String[]> owned = new ArrayList<>();
    static final List<String[]> offered = new ArrayList<>();
    static volatile boolean unavailable;

    final Context context;

    public InProcessBillingService(Context context) {
        this.context = context;
    }

    // Test use only: the service owns this purchase of the given type ("inapp" or "subs").
    public static synchronized void addPurchaseForTest(String type, String json, String signature) {
        owned.add(new String[]{type, json, signature});
    }

    // Test use only: the next buy of this purchase's sku succeeds, its buy intent carrying the purchase as result.
    public static synchronized void offerPurchaseForTest(String json, String signature) {
        offered.add(new String[]{null, json, signature});
    }

    // Test use only: billing is unavailable (as on a device without the store) until the reset.
    public static void setUnavailableForTest() {
        unavailable = true;
    }

    public static synchronized void resetForTest() {
        unavailable = false;
        owned.clear();
        offered.clear();
    }

    static String field(String[] item, String name) {
        try {
            return new JSONObject(item[1]).optString(name);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        if (unavailable) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESULT_OK : RESULT_DEVELOPER_ERROR;
    }

    // The offered purchase of this sku, owned from now on; null when none is offered.
    static synchronized String[] buy(String sku, String type) {
        for (String[] item : offered) {
            if (field(item, "productId").equals(sku)) {
                offered.remove(item);
                owned.add(new String[]{type, item[1], item[2]});
                return item;
            }
        }
        return null;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        String[] item = buy(sku, type);
        if (item == null) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        Intent result = new Intent("com.android.vending.billing.PURCHASE_RESULT");
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", item[1]);
        result.putExtra("INAPP_DATA_SIGNATURE", item[2]);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (InProcessBillingService.class) {
            for (String[] item : owned) {
                if (item[0].equals(type)) {
                    data.add(item[1]);
                    signatures.add(item[2]);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (InProcessBillingService.class) {
            for (String[] item : owned) {
                String token = field(item, "purchaseToken");
                if ("inapp".equals(item[0]) && token.length() > 0 && token.equals(purchaseToken)) {
                    owned.remove(item);
                    return RESULT_OK;
                }
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
