/*
 * Stand-in for recyclerview-v7's RecyclerView, which no registry reachable here serves. It keeps
 * what this app calls: it binds every item of its adapter at once (item views are not recycled),
 * lays them out in rows of the layout manager's span count with the item decorations' offsets,
 * scrolls vertically by touch, and tells its layout manager when it is attached and detached.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Recycler recycler = new Recycler();
    private final int touchSlop;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int contentHeight;
    private float lastTouchY;
    private boolean dragging;

    public RecyclerView(final Context context) {
        this(context, null);
    }

    public RecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(final Adapter adapter) {
        swapAdapter(adapter, true);
    }

    /** Item views are never recycled here, so the old adapter's views always go. */
    @SuppressWarnings("unchecked")
    public void swapAdapter(final Adapter adapter, final boolean removeAndRecycleExistingViews) {
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            for (int position = 0; position < adapter.getItemCount(); position++) {
                final ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    public void setLayoutManager(final LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        if (isAttachedToWindow()) {
            layoutManager.onAttachedToWindow(this);
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Every item is laid out anyway, so there is nothing to spare. */
    public void setHasFixedSize(final boolean hasFixedSize) {
    }

    public void addItemDecoration(final ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, recycler);
        }
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        final int width = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        contentHeight = arrange(r - l, true);
        scrollTo(0, getScrollY());
    }

    /**
     * Measures the items in rows of the span count, each in its column less its decoration
     * offsets, and places them when place is true. Returns the height of all rows.
     */
    private int arrange(final int width, final boolean place) {
        // The layout is done here, not by the layout manager as in RecyclerView. Only a
        // GridLayoutManager's span count is read, and any other manager gives one column.
        final int spanCount = layoutManager instanceof GridLayoutManager
                ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
        final int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount;
        final Rect offsets = new Rect();
        final Rect itemOffsets = new Rect();
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (i % spanCount == 0) {
                rowTop += rowHeight;
                rowHeight = 0;
            }
            offsets.setEmpty();
            for (final ItemDecoration decoration : decorations) {
                itemOffsets.setEmpty();
                decoration.getItemOffsets(itemOffsets, child, this);
                offsets.left += itemOffsets.left;
                offsets.top += itemOffsets.top;
                offsets.right += itemOffsets.right;
                offsets.bottom += itemOffsets.bottom;
            }
            final LayoutParams params = child.getLayoutParams();
            child.measure(
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                            offsets.left + offsets.right, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            offsets.top + offsets.bottom, params.height));
            if (place) {
                final int left = getPaddingLeft() + (i % spanCount) * columnWidth + offsets.left;
                final int top = rowTop + offsets.top;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, offsets.top + child.getMeasuredHeight() + offsets.bottom);
        }
        return rowTop + rowHeight + getPaddingBottom();
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // Scrolls the view itself, with x ignored and y clamped between 0 and the rows' height
        // minus the view's height. RecyclerView's scrollTo instead only logs a warning, and its
        // scrolling moves the children.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        trackDrag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        trackDrag(event);
        return true;
    }

    /** A vertical move past the touch slop starts a drag, which scrolls the rows with the finger. */
    private void trackDrag(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = lastTouchY - event.getY();
                if (dragging || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    scrollBy(0, (int) dy);
                    lastTouchY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(final View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        public void onAttachedToWindow(final RecyclerView view) {
        }

        public void onDetachedFromWindow(final RecyclerView view, final Recycler recycler) {
        }
    }

    /** Holds nothing: item views are not recycled here. */
    public static final class Recycler {
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent) {
        }
    }
}
