// Stand-in for the Facebook SDK's sharer and its result (the vendor SDK is not served).
package com.facebook.share;

public interface Sharer {

    final class Result {

        private Result() {
        }
    }
}
