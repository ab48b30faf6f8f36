/*
 * Keeps one purchase per sku: adding another with the same sku replaces it, and an unowned sku
 * gives null.
 */
package com.android.vending.billing.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player owns, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}
}
