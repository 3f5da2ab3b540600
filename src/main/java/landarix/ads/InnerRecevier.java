package landarix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS; its "reason" tells when the user leaves the app with Home
 * or Recents.
 */
public class InnerRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            AdManager.getInstance().onUserLeftApp();
        }
    }
}
