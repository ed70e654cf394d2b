package com.galbeto.flirting.Utils.iab;

import java.util.HashMap;
import java.util.Map;

// The owned purchases an inventory query found, by sku.
public class Inventory {
    final Map<String, PurchaseResult> purchases = new HashMap<>();

    public PurchaseResult getPurchase(String sku) {
        return purchases.get(sku);
    }
}
