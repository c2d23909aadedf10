// Stand-in for com.google.android.gms.ads.AdError (ad service): an ad that failed; the stand-in never fails.
package com.google.android.gms.ads;

public class AdError {
}
