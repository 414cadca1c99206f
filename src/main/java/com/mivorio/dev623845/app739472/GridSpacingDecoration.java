package com.mivorio.dev623845.app739472;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Equal spacing around grid items: half the spacing on each side, so neighbours are the whole
 * spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(final Context context, final float dp) {
        // Halved before rounding. For example, 8 dp at density 2 is 16 px, so each side gets 8 px
        // and neighbours are 16 px apart.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
