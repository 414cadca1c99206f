/*
 * Checks the gallery index and ThumbnailRequest: every photo file gets a cell showing its photo, a
 * tap opens the content screen at that position, and a loaded thumbnail lands only on a view still
 * tagged for it.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void indexShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
        final Gallery126827 activity = Robolectric.buildActivity(Gallery126827.class).setup().get();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        final int count = context.getResources().getStringArray(R.array.Gallery126827_photo_index_files).length;
        // Every file must have a cell laid out as a child of the recycler in the test's window.
        assertEquals(count, recycler.getChildCount());
        for (int i = 0; i < count; i++) {
            final ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails load asynchronously, so each cell is waited for before its photo is
            // compared with the i-th file.
            TestSupport.idleUntil(() -> thumbnail.getDrawable() != null);
            assertTrue("cell " + i, TestSupport.showsPhoto(context, thumbnail.getDrawable(), i));
        }

        recycler.getChildAt(2).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery126827_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra; -1 would mean the extra is
        // missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // Only one activity started for the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadedThumbnailGoesOnlyToTheViewStillWaitingForIt() {
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        final ImageView recycled = new ImageView(context);
        // A recycled view now waits for b.jpg, so a late a.jpg result must leave both its drawable
        // and its tag alone.
        recycled.setTag("b.jpg");
        new ThumbnailRequest(recycled, "a.jpg").onDrawableLoaded(drawable);
        assertNull(recycled.getDrawable());
        assertEquals("b.jpg", recycled.getTag());

        // A matching path sets the drawable and clears the tag, ending the wait.
        new ThumbnailRequest(recycled, "b.jpg").onDrawableLoaded(drawable);
        assertEquals(drawable, recycled.getDrawable());
        assertNull(recycled.getTag());
    }
}
