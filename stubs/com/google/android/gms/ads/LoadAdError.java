// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError: the failure the InterstitialAd
// stand-in reports.
package com.google.android.gms.ads;

public class LoadAdError {
}
