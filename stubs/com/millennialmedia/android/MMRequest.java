// Stand-in for the Millennial Media ad SDK: the targeting of an ad request.
package com.millennialmedia.android;

public class MMRequest {
}
