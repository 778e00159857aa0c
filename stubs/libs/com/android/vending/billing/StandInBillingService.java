// Stand-in for the Play Store's in-app billing service (the binder behind IInAppBillingService),
// which can't be had: it answers as for a user who has paid for nothing. Prices come from a small
// table; a purchase never completes; an item counts as owned only after a test calls markOwned.
// Only tests hand this binder to the app (e.g. through Robolectric's bindService hook).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class StandInBillingService extends IInAppBillingService.Stub {
    private static final String DEFAULT_PRICE = "$0.99";
    private static final Map<String, String> prices = new HashMap<String, String>();
    private static final Set<String> owned = new LinkedHashSet<String>();

    private final Context context;

    public StandInBillingService(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** For tests: the price shown for a sku (others show $0.99). */
    public static synchronized void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For tests only: makes getPurchases report this sku as owned. */
    public static synchronized void markOwned(String sku) {
        owned.add(sku);
    }

    /** For tests: forgets all prices and owned items. */
    public static synchronized void reset() {
        prices.clear();
        owned.clear();
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> skus = skusBundle == null ? null
                : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                JSONObject item = new JSONObject();
                try {
                    item.put("productId", sku);
                    item.put("type", type);
                    item.put("price", priceOf(sku));
                    item.put("title", sku);
                    item.put("description", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                details.add(item.toString());
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle result = new Bundle();
        if (isOwned(sku)) {
            result.putInt("RESPONSE_CODE", 7); // already owned
            return result;
        }
        Intent buy = new Intent(context, StandInBuyActivity.class);
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // Unlike Play, type and continuationToken are ignored. Owned skus are listed for every
        // type in one page with no INAPP_CONTINUATION_TOKEN, and signatures are empty strings
        // rather than signed data.
        synchronized (StandInBillingService.class) {
            for (String sku : owned) {
                JSONObject purchase = new JSONObject();
                try {
                    purchase.put("packageName", packageName);
                    purchase.put("productId", sku);
                    purchase.put("purchaseState", 0);
                    purchase.put("purchaseToken", "standin-" + sku);
                    purchase.put("developerPayload", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                items.add(sku);
                data.add(purchase.toString());
                signatures.add("");
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    private static synchronized String priceOf(String sku) {
        String price = prices.get(sku);
        return price != null ? price : DEFAULT_PRICE;
    }

    private static synchronized boolean isOwned(String sku) {
        return owned.contains(sku);
    }
}
