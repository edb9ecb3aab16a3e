// Stand-in for Google AdMob's LoadAdError (the SDK is not served here).
package com.google.android.gms.ads;

public class LoadAdError {
}
