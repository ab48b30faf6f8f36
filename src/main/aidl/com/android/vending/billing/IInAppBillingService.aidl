package com.android.vending.billing;

import android.os.Bundle;

/**
 * The Play Store's in-app billing service (version 3), through the last method IabHelper uses.
 * The order of the methods fixes each call's transaction code: keep it as the Play Store has it.
 */
interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
        String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
}
