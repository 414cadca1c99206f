/*
 * Drives MainActivity under Robolectric: the launcher intent resolves to it, its grid lists the
 * gallery screen and a tap opens it exactly once, the share item sends a chooser, an xlarge screen
 * regrids after layout, destroying drops the grid, and photos decode as ARGB_8888.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Also checks that the manifest's launcher activity is MainActivity; setup runs create through
     * resume and makes it visible.
     */
    private ActivityController<MainActivity> launch() {
        final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void launcherListsTheGalleryAndATapOpensItOnce() {
        final MainActivity activity = launch().get();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        final TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals(context.getString(R.string.Gallery126827_activity_title), entry.getText().toString());
        // The test expects the content ad container hidden here.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        entry.performClick();
        assertEquals(Gallery126827.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second lookup finding nothing proves the tap started only one activity, even though it
        // went through the interstitial.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareItemSendsTheAppShareChooser() {
        final MainActivity activity = launch().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT, as DeviceFeatures.createShareIntent
        // builds it.
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Expected text: the app name, a space, then the store link formatted with the package
        // name.
        assertEquals("Werewolf Wallpapers https://play.google.com/store/apps/details?id="
                + context.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void largeScreenSpanCountIsRecomputedOnceLaidOut() {
        // Only created, so the recycler's size can be fixed before its first layout.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        final RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        // 480 px columns (the 960 px screen in two) fit 1280 px best as three
        recycler.setLayoutParams(new LinearLayout.LayoutParams(1280, 0, 1));
        controller.start().postCreate(null).resume().visible();
        // Runs the layout passes posted to the main looper before the span count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1280, recycler.getWidth());
        assertEquals(3, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void destroyedDashboardDropsItsEntries() {
        final ActivityController<MainActivity> controller = launch();
        final RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        // The recycler is kept from before destruction so the test can check what destroy leaves
        // behind.
        controller.pause().stop().destroy();
        assertEquals(0, recycler.getChildCount());
        // The layout manager is expected to drop its reference to the recycler on destroy.
        assertNull(((ColumnGridLayoutManager) recycler.getLayoutManager()).recyclerRef.get());
    }

    @Test
    public void photosDecodeAsArgb8888() throws Exception {
        final ImageView view = new ImageView(context);
        final String path = TestSupport.PHOTO_FOLDER + "werewolf_1.jpg";
        view.setTag(path);
        CaptionStore.getInstance(context).loadDrawable(path, new ThumbnailRequest(view, path));
        // Glide delivers the bitmap asynchronously, so the test idles until ThumbnailRequest has
        // set it.
        TestSupport.idleUntil(() -> view.getDrawable() != null);
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }
}
