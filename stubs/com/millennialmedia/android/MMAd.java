// Stand-in for the Millennial Media ad SDK: an ad placement. No ad is ever loaded.
package com.millennialmedia.android;

public interface MMAd {
}
