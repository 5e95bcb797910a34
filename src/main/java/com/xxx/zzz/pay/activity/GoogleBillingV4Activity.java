/*
 * Runs one in-app payment from start to finish. It reads the pending order and role from
 * PayManager and checks them. When a config switch is on, it reports success at once. Otherwise it
 * queries existing purchases, confirms the product exists, asks the presenter to create an order
 * and launches the billing flow. Results come back through the PurchaseCallback methods, which
 * acknowledge or consume the purchase, log analytics, clear the saved order and report success,
 * failure or cancellation to the SDK callback before closing. payChannel, queryAllPurchases and
 * singleGame are set in onCreate and steer every later branch, and orderInfo may be swapped for a
 * locally saved order.
 */
package com.xxx.zzz.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.xxx.zzz.R;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.analytics.AnalyticsEvents;
import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.dialog.WaitingDialog;
import com.app.mvp.MvpBaseActivity;
import com.xxx.zzz.network.ApiException2;
import com.xxx.billing.pay.PayManager;
import com.xxx.billing.pay.PurchaseManager;
import com.xxx.zzz.pay.order.OrderPresenter;
import com.xxx.zzz.pay.order.PurchaseCallback;

import java.util.List;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;

public class GoogleBillingV4Activity extends MvpBaseActivity<OrderPresenter> implements WaitingDialog.BackPressedListener, PurchaseCallback {

    /**
     * Package-private so PaySuccessRunnable can read it; handlePurchases may replace it with the
     * saved order for a matching purchase.
     */
    BGOrderInfo orderInfo;
    private BGRoleInfo roleInfo;
    /**
     * Stays true until the billing flow is launched in onPurchaseFailed; after that a back press
     * no longer cancels the payment.
     */
    private boolean awaitingPayment = true;
    private String payChannel = StringDecoder.decode("", "");
    /**
     * Passed to queryPurchases; when true, any matching purchased item goes straight to
     * verification in handlePurchases.
     */
    private boolean queryAllPurchases = true;
    /**
     * Package-private because PaySuccessListener branches on it.
     */
    boolean singleGame = false;

    /**
     * The order is not passed in the intent, so PayManager's orderInfo and roleInfo must be set
     * before this is called.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GoogleBillingV4Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);

        // If either is missing, the failure is reported with empty order ids and the page closes
        // before any billing call.
        orderInfo = PayManager.getInstance().orderInfo;
        roleInfo = PayManager.getInstance().roleInfo;
        if (orderInfo == null || roleInfo == null) {
            if (SdkManager.getInstance().getSdkCallback() != null) {
                SdkManager.getInstance().getSdkCallback().onPayFailed("", "", StringDecoder.decode("", ""));
            }
            finishPage();
            return;
        }

        singleGame = UserSession.INSTANCE.getInitData().getProductConfig().isSingleGame();

        String skuType = orderInfo.getSkuType();
        // The single-game check below runs after this one, so in single-game mode its channel wins
        // even for this sku type.
        if (StringDecoder.decode("", "").equals(skuType)) {
            payChannel = StringDecoder.decode("", "");
            queryAllPurchases = false;
        }

        if (singleGame) {
            payChannel = StringDecoder.decode("", "");
        }

        // orderInfo is non-null here, so failPayment can read its ids for the failure report.
        if (TextUtils.isEmpty(orderInfo.getOrderSubject())) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            failPayment(StringDecoder.decode("", ""));
            return;
        }

        if (TextUtils.isEmpty(orderInfo.getSuggestCurrency())) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            failPayment(StringDecoder.decode("", ""));
            return;
        }

        // 开关：是否直接成功
        boolean adZhifuSwt = UserSession.INSTANCE.getInitData().getProductConfig().getAdZhifuSwt();
        // When on, a purchase is logged with an empty account id and null purchase, and success is
        // reported without any billing call; finish() is used directly because no loading dialog
        // has been shown yet.
        if (adZhifuSwt) {
            String msg = StringDecoder.decode("", "") + orderInfo;
            Log.d(StringDecoder.decode("", ""), msg);
            AnalyticsEvents.logPurchase(String.valueOf(orderInfo.getAmount()), orderInfo.getProductOrderId(), "", orderInfo.getGoodsId(), orderInfo.getOrderSubject(), orderInfo.getSuggestCurrency(), null);

            if (SdkManager.getInstance().getSdkCallback() != null) {
                SdkManager.getInstance().getSdkCallback().onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), orderInfo.getGoodsId(), orderInfo.getExtrasParams());
            }

            finish();
            return;
        }

        orderInfo.changeType(30);
        // The loading dialog stays up until finishPage dismisses it on one of the exit paths.
        showLoading("");

        PurchaseManager.INSTANCE.queryPurchases(this, queryAllPurchases, new PurchaseManager.ResultCallback<List<Purchase>>() {
            @Override
            public void onSuccess(List<Purchase> purchases) {
                handlePurchases(purchases);
            }

            @Override
            public void onError(@NotNull String msg) {
                failPayment(msg);
            }
        });
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    /**
     * Called by WaitingDialog on back press; it only cancels while still waiting to launch the
     * billing flow.
     */
    @Override
    public void onBackPressed2() {
        if (awaitingPayment) {
            cancelPayment();
        }
    }

    private void cancelPayment() {
        if (SdkManager.getInstance().getSdkCallback() != null) {
            SdkManager.getInstance().getSdkCallback().onPayCancel(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), StringDecoder.decode("", ""));
        }
        finishPage();
    }

    /**
     * Reports using the current orderInfo, so after handlePurchases swapped in a saved order, that
     * order's ids are the ones reported.
     */
    final void failPayment(String errorMessage) {

        String msg = StringDecoder.decode("", "") + errorMessage;
        Log.d(StringDecoder.decode("", ""), msg);
        if (SdkManager.getInstance().getSdkCallback() != null) {
            SdkManager.getInstance().getSdkCallback().onPayFailed(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), errorMessage);
        }
        finishPage();
    }

    final void finishPage() {
        // An exception while dismissing is caught so finish() still runs.
        try {
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    void handlePurchase(Purchase purchase, boolean consume) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (purchase == null || purchase.getAccountIdentifiers() == null || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            return;
        }

        BGOrderInfo orderInfoSave = null;
        try {
            String accountId = purchase.getAccountIdentifiers().getObfuscatedProfileId();

            // With consume set and the enableSimInfo flag on, the saved order is dropped without
            // logging analytics.
            if (consume && AppFeatureFlags.getInstance().enableSimInfo) {
                PayManager.getInstance().removeOrder(accountId);
                return;
            }

            // a locally saved order for this account takes precedence over the current one
            orderInfoSave = PayManager.getInstance().loadOrder(accountId);

            if (orderInfoSave == null) {
                orderInfoSave = orderInfo;
            }

            String pObjOrderId = orderInfoSave.getProductOrderId();

            // The order id comes from the saved order when one exists, but amount, goods id,
            // subject and currency come from the current orderInfo.
            AnalyticsEvents.logPurchase(String.valueOf(orderInfo.getAmount()), pObjOrderId, accountId, orderInfo.getGoodsId(), orderInfo.getOrderSubject(), orderInfo.getSuggestCurrency(), purchase);

            PayManager.getInstance().removeOrder(accountId);
        } catch (Exception e) {
            String msg = StringDecoder.decode("", "") + e.getMessage();
            Log.e(StringDecoder.decode("", ""), msg);
        }
    }

    /**
     * Acts on the first purchase whose first sku equals the goods id and whose state is 1
     * (PURCHASED in the billing library) and that needs handling. If the list is null or empty, or
     * every match is already acknowledged while queryAllPurchases is false, it falls through to
     * checkSkuDetails and a new order.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // Only the first sku of each purchase is compared.
                if (purchase.getSkus().get(0).equals(orderInfo.getGoodsId())
                        && purchase.getPurchaseState() == 1) {
                    if (purchase.getAccountIdentifiers() != null &&
                            !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                        String accountId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        BGOrderInfo orderInfoSave = PayManager.getInstance().loadOrder(accountId);

                        if (orderInfoSave != null) {
                            orderInfo = orderInfoSave;
                        }
                    }

                    // The presenter takes over; the method returns with the loading dialog still
                    // shown.
                    if (queryAllPurchases) {
                        presenter.verifyPurchase(purchase, payChannel);
                        return;
                    }

                    if (!purchase.isAcknowledged()) {
                        if (purchase.getAccountIdentifiers() != null &&
                                !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                            presenter.verifyPurchase(purchase, payChannel);
                            return;
                        }
                        // Acknowledged without a callback, so the result is not awaited. The
                        // subscription is reported to the hub callback with true as the last flag,
                        // and the new payment is then failed.
                        PurchaseManager.INSTANCE.acknowledge(this, purchase, null);
                        String profileId = purchase.getAccountIdentifiers() != null
                                ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : null;
                        AnalyticsHub.SdkCallbacks.getSdkCallback().onGooglePlaySub(purchase.getSkus().get(0), profileId, purchase.isAutoRenewing(), true);
                        failPayment(StringDecoder.decode("", ""));
                        return;
                    }
                }
            }
        }
        checkSkuDetails();
    }

    @Override
    public void onPurchaseUpdated(Purchase purchase, final boolean consume) {
        // Subscriptions are acknowledged and everything else is consumed through
        // PaySuccessListener. In single-game mode, onPurchaseSuccess already reported success, so
        // both paths only close the page.
        if (PurchaseManager.INSTANCE.isSubscription(purchase)) {
            PurchaseManager.INSTANCE.acknowledge(this, purchase, new PurchaseManager.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean ack) {
                    if (!singleGame) {
                        handlePurchase(purchase, consume);
                        if (SdkManager.getInstance().getSdkCallback() != null) {
                            SdkManager.getInstance().getSdkCallback().onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), orderInfo.getGoodsId(), orderInfo.getExtrasParams());
                        }
                        // getOrCreateCallback is called without the null check used for
                        // getSdkCallback.
                        SdkManager.getInstance().getOrCreateCallback().onPaySuccessWithPurchase(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), consume, purchase);
                    }
                    finishPage();
                }

                @Override
                public void onError(@NotNull String message) {
                    if (singleGame) {
                        finishPage();
                    } else {
                        failPayment(message);
                    }
                }
            });
        } else {
            PurchaseManager.INSTANCE.consume(this, purchase, new PaySuccessListener(this, purchase, consume));
        }
    }

    @Override
    public void onPurchaseResult(Purchase purchase, ApiException2 result) {
        try {
            // Only positive codes go to handlePurchaseFailure; any exception there is logged so
            // the toast and the report below still run.
            if (result.getCode() > 0) {
                PurchaseManager.INSTANCE.handlePurchaseFailure(this, purchase, result.getCode());
            }
        } catch (Exception e) {
            String errorMessage = StringDecoder.decode("", "") + e.getMessage();
            Log.w(StringDecoder.decode("", ""), errorMessage);
        }

        String detail = result.getDetail();
        showLongToast(detail);
        DeviceUtils.logLongText(StringDecoder.decode("", ""), detail);
        // In single-game mode the page closes without calling onPayFailed.
        if (singleGame) {
            finishPage();
        } else {
            failPayment(detail);
        }
    }

    @Override
    public void onPurchaseError(String detail) {
        showLongToast(detail);
        DeviceUtils.logLongText(StringDecoder.decode("", ""), detail);
        failPayment(detail);
    }

    @Override
    public void onPurchaseFailed(@NotNull String skuId, @NotNull String qkOrderNo) {
        String msg = StringDecoder.decode("", "") + qkOrderNo;
        Log.d(StringDecoder.decode("", ""), msg);

        orderInfo.setQkOrderNo(qkOrderNo);

        dismissLoading();

        PayManager.getInstance().saveOrder(qkOrderNo);

        PurchaseManager.INSTANCE.startPurchase(this, skuId, UserSession.INSTANCE.getUserData().getUid(), qkOrderNo, new PurchaseManager.PurchaseListener() {
            @Override
            public void onPurchaseUserCancelled() {
                cancelPayment();
            }

            @Override
            public void onPurchaseSuccess(@NotNull Purchase purchase, @NotNull String qkOrderNo) {
                // The loading dialog reappears while the purchase is verified.
                showLoading("");
                PayManager.getInstance().saveOrder(qkOrderNo);

                // In single-game mode success is reported right away, before the presenter
                // verifies the purchase.
                if (singleGame) {
                    handlePurchase(purchase, false);

                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    if (SdkManager.getInstance().getSdkCallback() != null) {
                        SdkManager.getInstance().getSdkCallback().onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), orderInfo.getGoodsId(), orderInfo.getExtrasParams());
                    }
                    SdkManager.getInstance().getOrCreateCallback().onPaySuccessWithPurchase(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(),false, purchase);
                }

                presenter.verifyPurchase(purchase, payChannel);
            }

            @Override
            public void onPurchaseError(@NotNull String message) {
                failPayment(message);
            }
        });
        // Cleared as soon as the flow is launched, before any listener fires, so back presses
        // during the billing screen do not cancel.
        awaitingPayment = false;
    }

    /**
     * The boolean argument compares the order's sku type with a constant. A new order is created
     * only when the returned details match the goods id; otherwise the payment fails with a
     * message built around that id.
     */
    private void checkSkuDetails() {
        PurchaseManager.INSTANCE.querySkuDetails(this, orderInfo.getGoodsId(),
                orderInfo.getSkuType().equals(StringDecoder.decode("", "")),
                new PurchaseManager.ResultCallback<SkuDetails>() {
                    @Override
                    public void onSuccess(SkuDetails skuDetails) {
                        if (skuDetails != null && (skuDetails.getSku().equals(orderInfo.getGoodsId()))) {
                            presenter.createOrder(orderInfo, roleInfo);
                        } else {
                            String msg = StringDecoder.decode("", "") + orderInfo.getGoodsId() + StringDecoder.decode("", "");
                            failPayment(msg);
                        }
                    }

                    @Override
                    public void onError(@NotNull String message) {
                        // The error is moved to the UI thread so the toast and finishing run on
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLongToast(message);
                                failPayment(message);
                            }
                        });
                    }
                }
        );
    }

}
