/*
 * Robolectric tests for sharing a photo from the index grid and from the viewer, through both its
 * menu item and a long press on the photo. Each share must start a chooser wrapping an ACTION_SEND
 * of image/jpeg whose stream URI is PROVIDER plus the asset folder plus the photo's file name.
 * Reading that URI back through the ContentResolver must give that type, the file name, the
 * asset's size and the asset's exact bytes. A URI for a path that is not an asset must fail to
 * open with the app's own message.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Expected stream URIs are this prefix, then TestSupport.PHOTO_FOLDER, then the entry of
     * Gallery126827_photo_files at the photo's index, compared as exact strings.
     */
    private static final String PROVIDER = "content://com.mivorio.dev623845.app739472.provider.FileAssetProvider/";
    /**
     * Group id that pickFromContextMenu matches. The first context item with this group is chosen.
     */
    private static final int SHARE_GROUP = 3;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Reads the shared photo back as another app would, and checks it is photo k. */
    private void assertSharesPhoto(final Activity activity, final int position) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call of this helper
        // consumes one share. That is why the viewer test can share twice and check each share in
        // turn.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        final String file = app.getResources().getStringArray(R.array.Gallery126827_photo_files)[position];
        assertEquals(PROVIDER + TestSupport.PHOTO_FOLDER + file, uri.toString());

        // From here the URI is used only through the ContentResolver, so type, query and stream
        // are checked as another app would see them.
        final ContentResolver resolver = app.getContentResolver();
        final byte[] photo = TestSupport.photoBytes(app, position);
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's length in bytes, not merely be present.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(photo, TestSupport.readAll(in));
        }
    }

    @Test
    public void photoSharedFromTheIndexReadsBackByteForByte() throws Exception {
        final Gallery126827 activity = Robolectric.buildActivity(Gallery126827.class).setup().get();
        // The stub RecyclerView adds one child per item in adapter order, so child 2 is the photo
        // at position 2.
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        WallpaperTest.pickFromContextMenu(activity, recycler.getChildAt(2), SHARE_GROUP);
        assertSharesPhoto(activity, 2);
    }

    @Test
    public void photoSharedFromTheViewerReadsBackByteForByte() throws Exception {
        final Gallery126827_Content activity = PhotoViewerTest.openViewerAt(1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertSharesPhoto(activity, 1);

        // The long press on the viewer's photo must give the same share as the menu item.
        WallpaperTest.pickFromContextMenu(activity,
                PhotoViewerTest.page(activity, 1).findViewById(R.id.photo), SHARE_GROUP);
        assertSharesPhoto(activity, 1);
    }

    @Test
    public void pathThatIsNotAnAssetFailsWithTheAppsMessage() throws Exception {
        // This path lies outside the photo folder, so it names no asset.
        final Uri missing = Uri.parse(PROVIDER + "Gallery126827/missing.jpg");
        // Reaching fail means the stream opened. The expected message is unable_to_open_file
        // formatted with the Uri itself.
        try (InputStream in = app.getContentResolver().openInputStream(missing)) {
            fail("opened " + missing);
        } catch (final FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // The query must still return a cursor, just without a SIZE column; getColumnIndex gives
        // -1 for an absent column.
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
