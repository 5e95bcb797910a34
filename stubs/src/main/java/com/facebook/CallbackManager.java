// Stand-in for the Facebook SDK's callback manager (the vendor SDK is not served). The login and share
// stand-ins answer at once, so no activity result is ever waited for here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
