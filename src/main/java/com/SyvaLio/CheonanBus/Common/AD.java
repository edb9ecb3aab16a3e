/*
 * Chooses and shows one banner ad inside a LinearLayout the caller supplies, using either the
 * AdMob or the AdFit SDK according to the "ad1" and "ad2" entries of the property map that set
 * fills. setAD1 is the public entry point: it clears the layout, picks a network, and then builds
 * and loads a banner view. When a banner fails to load, retryAd waits one second and rebuilds the
 * layout from the other slot, so repeated failures alternate between the "ad1" and "ad2" choices.
 * The AdMob SDK is started once per process, by whichever path reaches it first.
 */
package com.SyvaLio.CheonanBus.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Single shared instance returned by getInstance. The property map inherited from Obj holds the
 * slot settings, and adfit and admob each keep only the most recently created banner of their
 * kind.
 */
public class AD extends Obj{
    private static AD instance;
    private BannerAdView adfit;
    private AdView admob;

    // AdMob SDK 초기화 상태를 추적하기 위한 플래그
    private static final AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    private static final String ADFIT_KEY = "YOUR_ADFIT_CLIENT_ID";
    private static final String ADMOB_KEY = "YOUR_ADMOB_AD_UNIT_ID";
    private static final int RETRY_DELAY = 1000; // 1초 지연

    private AD() {
        // Private constructor to prevent direct instantiation
    }

    public static AD getInstance() {
        if (instance == null) {
            synchronized (AD.class) {
                if (instance == null) {
                    instance = new AD();
                }
            }
        }
        return instance;
    }

    /**
     * compareAndSet lets only the first call start the SDK, on a new background thread; every
     * later call returns at once, including the calls made by each show method. The completion
     * callback is empty, so loading a banner never waits for startup to finish.
     */
    public void initMobileAds(Context context) {
        // Ensure the initialization logic is executed only once
        if (sdkInitialized.compareAndSet(false, true)) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                MobileAds.initialize(context, initializationStatus -> {
                });
            });
        }
    }

    public void set(JSONObject response) {
        this.property = Common.JSONToHashMap(response);
    }
    public void setAD1(Activity activity, LinearLayout adLayout) {
        initMobileAds(activity.getApplicationContext());

        adLayout.removeAllViews();

        // getProperty returns an empty string for a missing key, so only an exact "admob" selects
        // AdMob. Any other value, or no setting at all, falls through to AdFit.
        if("admob".equals(getProperty("ad1"))) {
            showAdMob(activity, adLayout, true);
        } else {
            showAdFit(activity, adLayout, true);
        }
    }

    private void setAD2(Activity activity, LinearLayout adLayout) {
        initMobileAds(activity.getApplicationContext());
        adLayout.removeAllViews();

        if("admob".equals(getProperty("ad2"))) {
            showAdMob(activity, adLayout, false);
        } else {
            showAdFit(activity, adLayout, false);
        }
    }

    private void showAdFit(Activity activity, LinearLayout adLayout, boolean isAD1) {
        initMobileAds(activity.getApplicationContext());
        adfit = new BannerAdView(activity);
        adfit.setClientId(ADFIT_KEY);
        adfit.setVisibility(View.VISIBLE);
        adfit.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed(int errorCode) {
                retryAd(activity, adLayout, isAD1);
            }

            @Override
            public void onAdClicked() {

            }
        });

        adfit.loadAd();

        adLayout.addView(adfit);
    }

    private void showAdMob(Activity activity, LinearLayout adLayout, boolean isAD1) {
        initMobileAds(activity.getApplicationContext());
        admob = new AdView(activity);
        admob.setAdSize(AdSize.BANNER);
        admob.setAdUnitId(ADMOB_KEY);
        admob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                retryAd(activity, adLayout, isAD1);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        admob.loadAd(adRequest);

        adLayout.addView(admob);
    }

    /**
     * Example: slot 1 is set to admob and its banner fails, so after 1000 ms setAD2 runs on the UI
     * thread and shows whatever "ad2" names. If that banner also fails, setAD1 runs again. The
     * timer cancels itself after its single run, and setAD1 and setAD2 clear the layout before
     * they add the new banner.
     */
    private void retryAd(Activity activity, LinearLayout adLayout, boolean isAD1) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                activity.runOnUiThread(() -> {
                    if (isAD1) {
                        setAD2(activity, adLayout);
                    } else {
                        setAD1(activity, adLayout);
                    }
                });
            }
        }, RETRY_DELAY);
    }
}
