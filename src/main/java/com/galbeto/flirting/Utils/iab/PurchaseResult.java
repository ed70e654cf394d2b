/*
 * Wraps one purchase's JSON, as the billing service reports it, and reads its product id, package
 * name, developer payload and purchase token by key.
 */
package com.galbeto.flirting.Utils.iab;

import org.json.JSONException;
import org.json.JSONObject;

// One purchase as the billing service reports it (its JSON).
public class PurchaseResult {
    final JSONObject json;

    PurchaseResult(String json) throws JSONException {
        // Parsing happens once, here, so malformed JSON throws JSONException from the constructor.
        this.json = new JSONObject(json);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getToken() {
        return json.optString("purchaseToken");
    }
}
