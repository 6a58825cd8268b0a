// Stand-in for the Millennial Media ad SDK: a full-screen ad. fetch() never loads anything and never
// calls the listener back, so no ad ever shows. Each fetch is only written to the log (tag
// "MMInterstitial"), so a run can see that an ad was asked for.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public class MMInterstitial implements MMAd {
    public MMInterstitial(Context context) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setApid(String apid) {
    }

    public void setListener(RequestListener listener) {
    }

    public void fetch() {
        Log.i("MMInterstitial", "fetch");
    }

    public boolean display() {
        return false;
    }
}
