// Stand-in for the ONE store IAP client (the ONE store service is not here and nothing goes over the network),
// for the project's ONE store purchase helper. Setup always succeeds. Product queries list every product asked
// for, by id and type only: no price exists here. No purchase exists unless a test puts one in with
// setTestPurchases; the purchase screen is never shown and every flow ends as cancelled by the user. Answers
// arrive later on the main thread.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseClient {

    public static final class ResponseCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_SERVICE_UNAVAILABLE = 2;
        public static final int RESULT_ITEM_NOT_OWNED = 8;
        public static final int RESULT_NEED_LOGIN = 10;
        public static final int RESULT_NEED_UPDATE = 11;

        private ResponseCode() {
        }
    }

    // Owned purchases by product type; only setTestPurchases puts any in.
    private static final Map<String, List<PurchaseData>> OWNED = new HashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private PurchaseClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only hook: the purchases of one product type owned from now on (an empty list clears them). */
    public static void setTestPurchases(String productType, List<PurchaseData> purchases) {
        // Copied, so later edits to the caller's list change nothing; OWNED is static and shared
        // by every client.
        synchronized (OWNED) {
            OWNED.put(productType, new ArrayList<>(purchases));
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(PurchaseClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onSetupFinished(new IapResult(ResponseCode.RESULT_OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(String productType, PurchasesListener listener) {
        // ready turns true only when startConnection's posted task runs, so a call made right
        // after startConnection still gets service unavailable.
        if (!ready) {
            post(() -> listener.onPurchasesResponse(unavailable(), new ArrayList<>()));
            return;
        }
        List<PurchaseData> list;
        synchronized (OWNED) {
            List<PurchaseData> owned = OWNED.get(productType);
            // A copy taken now: a consume before the answer arrives does not change the list
            // delivered.
            list = owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        }
        post(() -> listener.onPurchasesResponse(new IapResult(ResponseCode.RESULT_OK, ""), list));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener listener) {
        if (!ready) {
            post(() -> listener.onProductDetailsResponse(unavailable(), new ArrayList<>()));
            return;
        }
        List<ProductDetail> list = new ArrayList<>();
        for (String productId : params.productIds) {
            list.add(new ProductDetail(productId));
        }
        post(() -> listener.onProductDetailsResponse(new IapResult(ResponseCode.RESULT_OK, ""), list));
    }

    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!ready) {
            return unavailable();
        }
        // The purchases list handed on with the cancellation is null.
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new IapResult(ResponseCode.RESULT_USER_CANCELED, "User canceled"), null));
        return new IapResult(ResponseCode.RESULT_OK, "");
    }

    /** No store app to install or update here: reports the store ready. */
    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener listener) {
        post(() -> listener.onResponse(new IapResult(ResponseCode.RESULT_OK, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener listener) {
        // Decided now, not when the listener runs: a ready client drops the purchase from OWNED at
        // once, matching its token under any product type.
        IapResult result = ready ? removeOwned(params.purchaseData.getPurchaseToken()) : unavailable();
        post(() -> listener.onConsumeResponse(result, params.purchaseData));
    }

    private static IapResult removeOwned(String purchaseToken) {
        synchronized (OWNED) {
            for (List<PurchaseData> owned : OWNED.values()) {
                for (int i = 0; i < owned.size(); i++) {
                    if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                        owned.remove(i);
                        return new IapResult(ResponseCode.RESULT_OK, "");
                    }
                }
            }
        }
        return new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "Item not owned");
    }

    private static IapResult unavailable() {
        return new IapResult(ResponseCode.RESULT_SERVICE_UNAVAILABLE, "Service is not connected");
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

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }
}
