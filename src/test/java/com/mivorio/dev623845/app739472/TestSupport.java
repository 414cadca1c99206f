/*
 * Helpers that several tests share. idleUntil polls the main looper until a condition holds.
 * photoBytes reads a bundled photo from assets using the same file-name array the app's pages and
 * shares use. showsPhoto decides whether a drawable is that photo by comparing a single pixel with
 * the decoded asset.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What several tests need: waiting for Glide, and reading the bundled photos. */
final class TestSupport {

    /**
     * Asset folder of the photos. It is also the path part of the provider URIs that ShareTest
     * expects.
     */
    static final String PHOTO_FOLDER = "Gallery126827/gallery_739472_623845_126827/";

    private TestSupport() {
    }

    /** Glide loads on its own threads and answers on the main looper. */
    static void idleUntil(final BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each round, so one already true costs nothing. Otherwise
        // it waits at most 500 rounds of idle plus 10 ms, about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    static byte[] photoBytes(final Context context, final int position) throws IOException {
        final String file = context.getResources().getStringArray(R.array.Gallery126827_photo_files)[position];
        try (InputStream in = context.getAssets().open(PHOTO_FOLDER + file)) {
            return readAll(in);
        }
    }

    static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads to the end without closing the stream; callers close it with try-with-resources.
        in.transferTo(out);
        return out.toByteArray();
    }

    /** True when the drawable shows the photo: the placeholders are one solid colour each. */
    static boolean showsPhoto(final Context context, final Drawable drawable, final int position)
            throws IOException {
        final byte[] bytes = photoBytes(context, position);
        // Only pixel (8, 8) is compared, so both bitmaps must be at least 9 by 9. A drawable that
        // is not a BitmapDrawable always gives false.
        final int expected = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(8, 8);
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getPixel(8, 8) == expected;
    }
}
