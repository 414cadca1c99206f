/*
 * Chooses how many columns a grid RecyclerView shows. On large screens it raises the count so each
 * cell stays close to the width it would have if the whole screen were split into the requested
 * count. The view is held weakly from onAttachedToWindow until onDetachedFromWindow. If the view
 * has no width yet, computeSpanCount registers a SpanUpdateListener that recomputes after layout.
 * Every change passes through setSpanCount, which copies the value into spanCount.
 */
package com.mivorio.dev623845.app739472;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Starts empty, so computeSpanCount returns the requested count unchanged until a view is
     * attached.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    protected int spanCount;

    public ColumnGridLayoutManager(final Context context, final int columns) {
        super(context, columns);
    }

    /**
     * Returns allowedSpanCount unchanged when no view is held, the view has zero width, or the
     * screen is not large. Example: screen 1200 px, allowedSpanCount 3, view 1600 px gives
     * itemWidth 400. With 3 columns a cell is 533 (diff 133), with 4 it is 400 (diff 0, best), and
     * with 5 it is 320 (diff 80, worse than the previous 0). The loop stops and 4 is returned.
     */
    protected final int computeSpanCount(final int allowedSpanCount) {
        final RecyclerView recycler = recyclerRef.get();
        if (recycler == null) {
            return allowedSpanCount;
        } else if (recycler.getWidth() == 0) {
            // A width of 0 means layout has not happened yet, so the listener repeats this
            // calculation once the view has a real width.
            addOnGlobalLayoutListener(recycler);
            return allowedSpanCount;
        }

        final Context context = recycler.getContext();
        int spanCount;

        if (ScreenUtils.isLargeScreen(context)) {
            final int viewWidth = recycler.getWidth();
            final int itemWidth = ScreenUtils.getScreenWidth(context) / allowedSpanCount;

            // see what's the best fit in the range [allowedSpanCount, allowedSpanCount + 8]
            int minDiff = Integer.MAX_VALUE;
            spanCount = allowedSpanCount;
            int spanDiff;
            int prevDiff = Integer.MAX_VALUE;
            for (int i = 0; i < 9; i++) {
                int current = allowedSpanCount + i;
                spanDiff = Math.abs((viewWidth / current) - itemWidth);
                // On a tie the smaller count is kept, because only a strictly smaller diff
                // replaces the best so far.
                if (spanDiff < minDiff) {
                    minDiff = spanDiff;
                    spanCount = current;
                } else if (spanDiff > prevDiff) {
                    // as soon as we start getting worse, stop trying
                    break;
                }
                prevDiff = spanDiff;
            }
        } else {
            spanCount = allowedSpanCount;
        }

        return spanCount;
    }

    @SuppressWarnings("deprecation")
    private void addOnGlobalLayoutListener(final RecyclerView recycler) {
        final ViewTreeObserver observer = recycler.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new SpanUpdateListener(recycler));
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recycler) {
        super.onAttachedToWindow(recycler);

        // The reference must be set before computing, or computeSpanCount would see no view and
        // return the count unchanged.
        recyclerRef = new WeakReference<>(recycler);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView recycler,
            final RecyclerView.Recycler oldRecycler) {
        super.onDetachedFromWindow(recycler, oldRecycler);

        // release reference to avoid memory leak
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(final int count) {
        super.setSpanCount(count);
        // Keeps the field in step with the superclass, so later recomputations start from the last
        // applied count.
        spanCount = count;
    }

    /**
     * Runs once: on the first layout callback it unregisters itself, then applies a freshly
     * computed span count.
     */
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdateListener(final RecyclerView view) {
            this.recyclerView = view;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            final View view = recyclerView;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                final ViewTreeObserver obs = view.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            } else {
                final ViewTreeObserver obs = view.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }

            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
