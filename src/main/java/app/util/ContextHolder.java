/*
 * Keeps an Android Context in a public field for later use.
 */
package app.util;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}
