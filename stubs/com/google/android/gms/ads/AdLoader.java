// Stand-in for the ad network's AdLoader, which is not rebuilt here. A load answers on the main
// looper: with no connected network it reports a failed load, else it hands over a NativeAd made
// from the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored in this stub; the real AdLoader sends it to the ad network, and
     * whether an ad arrives depends on the network's answer, not only on the device's connection.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity = (ConnectivityManager)
                        builder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    builder.adListener.onAdFailedToLoad(new LoadAdError(2, "No network connection"));
                } else {
                    builder.nativeAdListener.onNativeAdLoaded(new NativeAd(builder.adUnitId));
                }
            }
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeAdListener;
        AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
