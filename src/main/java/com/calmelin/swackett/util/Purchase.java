package com.calmelin.swackett.util;

/**
 * An in-app purchase, as held by {@link Inventory}. Nothing reads its details yet.
 */
public class Purchase {
}
