/*
 * Robolectric tests for the photo viewer, Gallery126827_Content, opened through an intent whose
 * "index_position" extra selects the starting page. One test checks that the pager starts there
 * and that each page shows the title, caption and photo at that index of the resource arrays. The
 * other checks that the captions menu item hides captions on every built page and that this
 * survives recreation. ShareTest and WallpaperTest also use the static helpers openViewerAt and
 * page.
 */
package com.mivorio.dev623845.app739472;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and visible, so the pager and its pages exist on return.
     * The controller is returned, not just the activity, so a caller can recreate it.
     */
    static ActivityController<Gallery126827_Content> openViewerAt(final int position) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery126827_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery126827_Content.class, intent).setup();
    }

    /**
     * Reads the page through the adapter's fragments list, so it works only for positions the
     * pager has already built, which here are the current page and the pages next to it.
     */
    static View page(final Gallery126827_Content activity, final int position) {
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    /**
     * Title and caption are checked against the string arrays at the same index, so the arrays and
     * the pages must share one order. The photo is checked only once a drawable has arrived.
     */
    private void assertPageShowsPhoto(final Gallery126827_Content activity, final int position) throws Exception {
        final View page = page(activity, position);
        assertEquals(context.getResources().getStringArray(R.array.Gallery126827_photo_titles)[position],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        final TextView caption = page.findViewById(R.id.caption);
        assertEquals(context.getResources().getStringArray(R.array.Gallery126827_photo_captions)[position],
                caption.getText().toString());
        assertTrue(caption.isShown());
        final ImageView photo = page.findViewById(R.id.photo);
        TestSupport.idleUntil(() -> photo.getDrawable() != null);
        assertTrue(TestSupport.showsPhoto(context, photo.getDrawable(), position));
    }

    @Test
    public void viewerOpensAtTheIndexPositionAndPagesOn() throws Exception {
        final Gallery126827_Content activity = openViewerAt(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertPageShowsPhoto(activity, 2);

        activity.pager.setCurrentItem(3);
        // Idling runs the page change's posted work before page 3 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertPageShowsPhoto(activity, 3);
    }

    @Test
    public void captionsToggleOnEveryPageAndStayToggledAfterRecreation() {
        final ActivityController<Gallery126827_Content> controller = openViewerAt(2);
        // One click must hide the caption on page 2 and also on page 3, which is built but not on
        // screen.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, page(controller.get(), 2).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 3).findViewById(R.id.caption).getVisibility());

        // The recreated activity must come back on page 2 with captions still hidden.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        final Gallery126827_Content recreated = controller.get();
        assertEquals(2, recreated.pager.getCurrentItem());
        assertEquals(View.GONE, page(recreated, 2).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(recreated, 3).findViewById(R.id.caption).getVisibility());

        // A second click shows the captions again. Page 1 is checked so that both neighbours of
        // page 2 are covered.
        assertTrue(shadowOf(recreated).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(recreated, 2).findViewById(R.id.caption).getVisibility());
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.caption).getVisibility());
    }
}
