// Stand-in for the Millennial Media ad SDK: initialising it does nothing.
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {
    public static void initialize(Context context) {
    }
}
