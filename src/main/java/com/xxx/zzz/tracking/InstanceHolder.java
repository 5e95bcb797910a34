/*
 * Declares the tracker calls for linking a profile identity, recording a purchase and recording a
 * registration, plus a shared Holder singleton exposed as HOLDER.
 */
package com.xxx.zzz.tracking;

import com.android.billingclient.api.Purchase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InstanceHolder {
        /**
         * Interface fields are implicitly public static final, so every implementer sees this same
         * Holder.
         */
        @NotNull final Holder HOLDER = Holder.INSTANCE;

        // the tracker calls the analytics fan-out makes (KochavaTracker)
        void registerIdentityLinks(@NotNull String profileName, @NotNull String subProfileName, @NotNull String profileUID);

        void trackPurchase(@NotNull String transactionId, @NotNull String customProfileId, @NotNull String orderPaymentDate,
                           @NotNull String publicPackageTitle, double packagePrice, @NotNull String currencyCode, @Nullable Purchase purchase);

        void trackRegistration(@NotNull String actionTitle, @NotNull String methodType, @NotNull String profileUID);

        /**
         * The private constructor leaves INSTANCE as the only Holder; it holds no state.
         */
        final class Holder {
                static final Holder INSTANCE = new Holder();
                private Holder() {
                }
        }
}
