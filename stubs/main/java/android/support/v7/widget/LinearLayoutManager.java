/*
 * Stand-in for recyclerview-v7's LinearLayoutManager, which no registry reachable here serves: one
 * item a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(final Context context) {
    }
}
