/*
 * Loads drawables by resource id from the held Context through ContextCompat, which also covers
 * older Android versions.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceHelper {

    public Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public final Drawable getDrawable(int drawable) {
        return ContextCompat.getDrawable(context ,drawable);
    }

}
