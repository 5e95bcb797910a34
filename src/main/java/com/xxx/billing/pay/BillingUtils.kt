/*
 * Tells whether a Play Billing result reports success, where response code 0 means OK.
 */
@file:JvmName("BillingUtils")

package com.xxx.billing.pay

import com.android.billingclient.api.BillingResult

fun isBillingOk(r: BillingResult): Boolean = r.getResponseCode() == 0
