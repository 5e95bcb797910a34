// Stand-in for TalkingData's virtual item tracking.
package com.tendcloud.tenddata;

public final class TDGAItem {
    private TDGAItem() {
    }

    /**
     * Only kept in memory here; the real SDK uploads it.
     */
    public static void onUse(String item, int number) {
        TalkingDataGA.record("item_use", item, TalkingDataGA.values("number", number));
    }

    public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
        TalkingDataGA.record("item_purchase", item,
                TalkingDataGA.values("number", number, "price", priceInVirtualCurrency));
    }
}
