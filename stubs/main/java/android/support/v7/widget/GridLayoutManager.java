/*
 * Stand-in for recyclerview-v7's GridLayoutManager, which no registry reachable here serves: rows
 * of spanCount items; a new span count lays the view out again.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private int spanCount;

    public GridLayoutManager(final Context context, final int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(final int spanCount) {
        // Accepts counts below 1; the library throws.
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public int getSpanCount() {
        return spanCount;
    }
}
