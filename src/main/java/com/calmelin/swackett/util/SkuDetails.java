/*
 * Parses one product's JSON description into string fields and keeps the raw text for toString.
 */
package com.calmelin.swackett.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an SKU, an in-app product, available for purchase.
 */
public class SkuDetails {
    String sku;
    String type;
    String price;
    String title;
    String description;
    String json;

    /**
     * Malformed JSON throws JSONException from here. A missing key becomes an empty string through
     * optString instead of failing.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        // The sku is read from the productId key.
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
