/*
 * Adds nothing to the full-screen native ad view; only the class name differs.
 */
package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeInterstitialRewarded extends AdMobNativeFullScreenInterstitial2 {
    public AdMobNativeInterstitialRewarded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
