// Stand-in for androidx.core.content.ContextCompat: hands on to the platform Context.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Drawable getDrawable(Context context, int id) {
        // Needs API 21; ContextCompat also serves older API levels.
        return context.getDrawable(id);
    }
}
