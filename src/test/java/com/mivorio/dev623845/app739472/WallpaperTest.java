/*
 * Robolectric tests for "set as wallpaper" from the index grid and from the viewer. With
 * WRITE_EXTERNAL_STORAGE granted, the photo's bytes are written under a free name in "Werewolf
 * Wallpapers" in the public Pictures folder and offered in a chooser of ACTION_ATTACH_DATA on a
 * MediaStore image. Without the permission, either a rationale dialog comes first, which requests
 * the permission only from its positive button, or the platform request is started and the export
 * waits for its result. When intents must resolve and none do, the wallpaper is set directly and a
 * toast follows the change broadcast. When a wallpaper picker exists, the picker is started. The
 * item is absent where the platform disallows setting wallpaper.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Group id of the wallpaper item, matched by pickFromContextMenu.
     */
    private static final int WALLPAPER_GROUP = 1;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the view and picks the item of the given group, as the system would. */
    static void pickFromContextMenu(final Activity activity, final View view, final int group) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // View.createContextMenu asks the view, its context-menu listener and then its parents to
        // add items, as a real long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // The first item with the group wins, so group ids must tell the items apart.
            if (item.getGroupId() == group) {
                // FEATURE_CONTEXT_MENU makes Activity route the item to onContextItemSelected.
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                return;
            }
        }
        // A missing item fails the test instead of silently doing nothing.
        throw new AssertionError("no item of group " + group);
    }

    private static File exportedFile(final String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Werewolf Wallpapers/" + name);
    }

    private static byte[] exported(final String name) throws IOException {
        try (FileInputStream in = new FileInputStream(exportedFile(name))) {
            return TestSupport.readAll(in);
        }
    }

    /**
     * Consumes the next started activity. The image URI must be the MediaStore images collection
     * followed by "/" and a row, and it is shown in the failure message.
     */
    private static void assertSetAsChooserOfMediaStoreImage(final Activity activity) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        final Uri image = attach.getData();
        assertTrue(image.toString(),
                image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void indexLongPressExportsThePhotoAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        final Gallery126827 activity = Robolectric.buildActivity(Gallery126827.class).setup().get();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);

        // Child index equals position, since the stub RecyclerView adds every item in order.
        pickFromContextMenu(activity, recycler.getChildAt(1), WALLPAPER_GROUP);
        assertArrayEquals(TestSupport.photoBytes(app, 1), exported("wallpaper.jpg"));
        assertSetAsChooserOfMediaStoreImage(activity);

        // wallpaper.jpg is taken now
        pickFromContextMenu(activity, recycler.getChildAt(3), WALLPAPER_GROUP);
        assertArrayEquals(TestSupport.photoBytes(app, 3), exported("wallpaper1.jpg"));
    }

    @Test
    public void indexRationaleAsksOnlyFromItsPositiveButton() {
        // The permission is not granted here, and the rationale is forced on, so the dialog
        // appears first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        final Gallery126827 activity = Robolectric.buildActivity(Gallery126827.class).setup().get();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);

        pickFromContextMenu(activity, recycler.getChildAt(0), WALLPAPER_GROUP);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button must leave no permission request behind.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        pickFromContextMenu(activity, recycler.getChildAt(0), WALLPAPER_GROUP);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must request with code 2, the code the viewer test later passes back
        // to onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void viewerAsksForPermissionAndGoesOnOnceGranted() throws Exception {
        final Gallery126827_Content activity = PhotoViewerTest.openViewerAt(2).get();
        // Without the grant, clicking must only request WRITE. No file is written yet.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(exportedFile("wallpaper.jpg").exists());
        // the platform's permission dialog, and no chooser
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        // null means nothing else was started, so no chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Robolectric does not answer permission requests, so the grant is made first and the
        // result is delivered by hand with the same request code 2. Any check of the permission in
        // that path then also sees it granted.
        shadowOf(app).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(TestSupport.photoBytes(app, 2), exported("wallpaper.jpg"));
        assertSetAsChooserOfMediaStoreImage(activity);
    }

    @Test
    public void withoutAnAttachDataHandlerThePickerOpensOrThePhotoIsWrittenDirectly() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With checkActivities on, starting an intent that no registered activity resolves fails,
        // so neither the chooser nor a wallpaper picker can open.
        shadowOf(app).checkActivities(true);
        final Gallery126827_Content activity = PhotoViewerTest.openViewerAt(1).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The shadow WallpaperManager keeps the system bitmap it was given, which is wrapped here
        // so showsPhoto can compare it with photo 1.
        assertTrue(TestSupport.showsPhoto(app, new BitmapDrawable(app.getResources(),
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)), 1));
        // The toast waits for the change broadcast, and two broadcasts must still give only one
        // toast. Idling delivers them on the main looper.
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        final ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        // Registering a picker with the DEFAULT category, which implicit activity starts require,
        // makes ACTION_SET_WALLPAPER resolve. The next click must then start it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperItemIsHiddenWhereThePlatformForbidsIt() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        final Gallery126827_Content activity = PhotoViewerTest.openViewerAt(0).get();
        // findItem gives null, so the item must be absent from the menu, not just invisible.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
    }
}
