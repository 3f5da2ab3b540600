/*
 * A full-screen native ad view with nothing of its own; only its name differs.
 */
package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeOnResume extends AdMobNativeFullScreenInterstitial2 {
    public AdMobNativeOnResume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
