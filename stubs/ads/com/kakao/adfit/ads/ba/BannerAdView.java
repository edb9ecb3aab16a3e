// Stand-in for Kakao AdFit's BannerAdView (the SDK is not served here): a plain placeholder banner
// that contacts no ad service and reports itself loaded.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends TextView {
    private AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
        setText("AdFit");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.parseColor("#ffe812"));
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public void setClientId(String clientId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        post(() -> adListener.onAdLoaded());
    }
}
