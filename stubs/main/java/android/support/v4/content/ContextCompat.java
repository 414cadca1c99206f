/*
 * Stand-in for the newer support-v4's ContextCompat (r7 has none): the permission check this app
 * calls, passed on to the platform.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(final Context context, final String permission) {
        return context.checkSelfPermission(permission);
    }
}
