// Stand-in for the Millennial Media ad SDK: a failed ad request.
package com.millennialmedia.android;

public class MMException extends Exception {
}
