/*
 * Stand-in for the newer support-v4's ActivityCompat, taking the place of r7's, which lacks the
 * runtime permission calls: the members this app calls, passed on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(final Activity activity, final String[] permissions,
            final int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(final Activity activity,
            final String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
