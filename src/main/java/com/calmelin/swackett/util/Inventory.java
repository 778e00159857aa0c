package com.calmelin.swackett.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public class Inventory {
    Map<String,SkuDetails> skuDetails = new HashMap<String,SkuDetails>();
    Map<String,Purchase> purchases = new HashMap<String,Purchase>();

    /**
     * Package-private, so only code in this package creates and fills the inventory.
     */
    Inventory() { }

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        // Returns null when no details were loaded for the sku.
        return skuDetails.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) { return purchases.get(sku); }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }

    /** Return whether or not details about the given product are available. */
    public boolean hasDetails(String sku) { return skuDetails.containsKey(sku); }

    /**
     * Erase a purchase (locally) from the inventory. This just modifies the Inventory object
     * locally and has no effect on the server.
     */
    public void erasePurchase(String sku) {
        // Removing an sku that is not present does nothing.
        if (purchases.containsKey(sku)) purchases.remove(sku);
    }
}
