/*
 * On onConfirm from a DialogHelper dialog, removes every WebView cookie. From Android 5.1 (API 22)
 * it uses the asynchronous CookieManager calls; on older releases it uses the older remove calls
 * wrapped in CookieSyncManager.
 */
package app.settings;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

public class ClearCookiesAction implements DialogHelper.DataClearCallback {
    public final MoreSettingsActivity activity;

    public ClearCookiesAction(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The host activity is only needed as the Context for CookieSyncManager on older releases.
        Activity hostActivity = activity.activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Passing null skips the completion callback, and flush then writes the cookie store
            // to persistent storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Older WebViews need the sync manager around the removal
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(hostActivity);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }
}
