/*
 * Stand-in for the Facebook sign-in SDK: the app only initialises it at launch. The sign-in
 * service itself is not rebuilt; this plain stand-in does nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
