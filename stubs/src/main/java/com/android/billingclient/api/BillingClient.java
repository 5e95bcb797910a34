// Stand-in for the Google Play Billing library's client, in its 5.x/6.x shape (Play is not here and nothing
// goes over the network). Setup always succeeds. Product queries list every product asked for, by id and
// type only: no price exists here. No purchase exists unless a test puts one in with setTestPurchases; the
// purchase screen is never shown and every flow ends as cancelled by the user. Answers arrive later on the
// main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        /**
         * Only these four codes exist here; Play Billing also defines ITEM_ALREADY_OWNED, ERROR,
         * DEVELOPER_ERROR and others.
         */
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    // Owned purchases by product type; only setTestPurchases puts any in.
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only hook: the purchases of one product type owned from now on (an empty list clears them). */
    public static void setTestPurchases(String productType, List<Purchase> purchases) {
        synchronized (OWNED) {
            OWNED.put(productType, new ArrayList<>(purchases));
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * onBillingServiceDisconnected is never called here, whereas Play Billing calls it when its
     * service connection drops.
     */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // The feature name is ignored: once connected, every feature counts as supported, while
        // Play Billing answers per feature.
        return ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            list.add(new ProductDetails(product.productId, product.productType));
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> list;
        synchronized (OWNED) {
            List<Purchase> owned = OWNED.get(productType);
            list = owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = ready ? replaceOwned(params.purchaseToken, false) : disconnected();
        post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = ready ? replaceOwned(params.purchaseToken, true) : disconnected();
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    // Consuming drops the owned purchase with this token; acknowledging keeps it, marked acknowledged.
    private static BillingResult replaceOwned(String purchaseToken, boolean acknowledge) {
        synchronized (OWNED) {
            for (List<Purchase> owned : OWNED.values()) {
                for (int i = 0; i < owned.size(); i++) {
                    Purchase purchase = owned.get(i);
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        if (acknowledge) {
                            owned.set(i, purchase.acknowledged());
                        } else {
                            owned.remove(i);
                        }
                        return new BillingResult(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Pending purchases are allowed here already: none ever starts.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Built even without a listener or enablePendingPurchases, where Play Billing's build
         * throws IllegalArgumentException; the context is neither checked nor kept.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
