/*
 * Runs the launcher activity as a JUnit test so that Robolectric can build it, then prints its
 * title and the text of each shown TextView under the content view. main turns the test result
 * into the exit code.
 */
package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric and prints what its
 * screen shows. Run with `mvn -q test-compile exec:java`.
 */
public class Launch {

    public static void main(final String[] args) {
        // JUnitCore runs Start with its RobolectricTestRunner, which sets up the Android
        // environment the activity needs.
        final Result result = JUnitCore.runClasses(Start.class);
        for (final org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread is not a daemon.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {

        @Test
        public void launch() throws Exception {
            final Context context = RuntimeEnvironment.getApplication();
            final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws when the launcher component is not an Activity.
            final Class<? extends Activity> type =
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            System.out.println("== " + activity.getTitle());
            // android.R.id.content holds what setContentView set, so printing starts there.
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }

        /**
         * Walks depth-first in child order. A TextView is printed, indented two spaces, only when
         * it and its ancestors are visible, and any other view that is not a group is skipped.
         */
        private static void print(final View view) {
            if (view instanceof TextView && view.isShown()) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
