// Stand-in for Kakao AdFit's AdListener (the SDK is not served here).
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
