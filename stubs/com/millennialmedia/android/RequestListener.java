// Stand-in for the Millennial Media ad SDK: the callbacks of an ad request. The stand-in never calls them.
package com.millennialmedia.android;

public interface RequestListener {
    void requestFailed(MMAd ad, MMException error);

    void requestCompleted(MMAd ad);

    void onSingleTap(MMAd ad);

    void MMAdRequestIsCaching(MMAd ad);

    void MMAdOverlayLaunched(MMAd ad);

    void MMAdOverlayClosed(MMAd ad);
}
