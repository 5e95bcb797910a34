// Stand-in for the Tapjoy SDK's placement (the SDK is not served): with no connected session a content
// request fails, as the SDK's does before connect.
package com.tapjoy;

public class TJPlacement {

    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the entry point, which the Tapjoy SDK keeps.
     */
    public void setEntryPoint(TJEntryPoint entryPoint) {
    }

    public void requestContent() {
        if (listener != null) {
            Tapjoy.post(() -> listener.onRequestFailure(this, new TJError(-1, Tapjoy.NOT_CONNECTED)));
        }
    }
}
