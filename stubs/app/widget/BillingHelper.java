// Stand-in for the in-app billing helper kit (the store's billing service cannot run here).
// Setup always fails and nothing is ever bought.
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private static final int BILLING_UNAVAILABLE = 3;

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Event inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface ConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public BillingHelper(Context context, String base64PublicKey) {
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_UNAVAILABLE);
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(unavailable());
    }

    public boolean isSetupDone() {
        return false;
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        queryInventoryAsync(true, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryListener listener) {
        listener.onQueryInventoryFinished(unavailable(), new Event());
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) {
        // No purchase screen is started, unlike the kit, which launches the store's purchase flow
        // and reports later; here the listener gets the failure at once with a null purchase.
        listener.onIabPurchaseFinished(unavailable(), null);
    }

    public void consumeAsync(List<Purchase> purchases, ConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (int i = 0; i < purchases.size(); i++) {
            results.add(unavailable());
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void endAsync() {
    }

    public void dispose() {
    }
}
