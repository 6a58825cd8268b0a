// Stand-in for the Millennial Media ad SDK: a full-screen ad. fetch() never loads anything and never
// calls the listener back, so no ad ever shows.
package com.millennialmedia.android;

import android.content.Context;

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
    }

    public boolean display() {
        return false;
    }
}
