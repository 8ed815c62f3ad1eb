/*
 * An item decoration for lists using a LinearLayoutManager: it reserves a gap after each item and,
 * when built with a color, paints a filled rectangle into that gap. getItemOffsets sizes the gaps
 * by adapter position, adding extra space before the first item and replacing the last gap with
 * end space. onDraw then draws one rectangle just past every attached child except the last
 * attached one. The orientation chooses whether gaps and rectangles sit below items or to their
 * right. setFirstItemSpace and setLastItemSpace change only the offsets, which RecyclerView reads
 * on its next layout pass.
 */
package com.galravex.login.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView ItemDecoration
 *
 */
public class RecycleViewLinearDivider extends RecyclerView.ItemDecoration {

    /**
     * Any value other than VERTICAL or HORIZONTAL passed to a constructor falls back to VERTICAL.
     */
    private final int mOrientation;
    /**
     * Gap thickness along the scroll axis: a height for vertical lists and a width for horizontal
     * ones.
     */
    private final int mDividerHeight;
    /**
     * Stays null with the two-argument constructor, so that constructor only reserves space and
     * paints nothing.
     */
    private Paint mPaint;
    private boolean mDrawDivider = false;
    private int mFirstItemSpace;
    private int mLastItemSpace;
    /**
     * Insets that shorten each painted rectangle at its two ends across the scroll axis (left and
     * right for vertical, top and bottom for horizontal). Only the five-argument constructor sets
     * them; otherwise they are 0.
     */
    private int mDividerSpace1;
    private int mDividerSpace2;


    /**
     * Offsets-only variant: mDrawDivider stays false, so onDraw skips painting.
     */
    public RecycleViewLinearDivider(int orientation, int dividerHeight) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            this.mOrientation = LinearLayoutManager.VERTICAL;
        } else {
            this.mOrientation = orientation;
        }
        this.mDividerHeight = dividerHeight;
    }

    public RecycleViewLinearDivider(int orientation, int dividerHeight, int dividerColor) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            this.mOrientation = LinearLayoutManager.VERTICAL;
        } else {
            this.mOrientation = orientation;
        }
        this.mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        mDrawDivider = true;
    }

    public RecycleViewLinearDivider(int orientation, int dividerHeight, int dividerColor, int space1, int space2) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            this.mOrientation = LinearLayoutManager.VERTICAL;
        } else {
            this.mOrientation = orientation;
        }
        this.mDividerHeight = dividerHeight;
        this.mDividerSpace1 = space1;
        this.mDividerSpace2 = space2;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        mDrawDivider = true;
    }
    public void setFirstItemSpace(int fisrtItemSpace) {
        this.mFirstItemSpace = fisrtItemSpace;
    }

    public void setLastItemSpace(int lastItemSpace) {
        this.mLastItemSpace = lastItemSpace;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Requires an adapter to be set on the RecyclerView, because the item count comes from it.
        int count = parent.getAdapter().getItemCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            if (position==0) {
                // Example with first space 8, last space 16, divider 2 and three items: item 0
                // gets top 8 and bottom 2, item 1 gets bottom 2, and item 2 gets bottom 16. A
                // single-item list gets top 8 and bottom 16, with no divider.
                outRect.set(0, mFirstItemSpace, 0, position == count - 1 ? mLastItemSpace : mDividerHeight);
            }else if(position==count-1) {
                outRect.set(0, 0, 0, mLastItemSpace);
            }else {
                outRect.set(0, 0, 0, mDividerHeight);
            }

        } else {
            if (position==0) {
                // Same rules as the vertical branch, mirrored to the left and right edges.
                outRect.set(mFirstItemSpace, 0, position == count - 1 ? mLastItemSpace : mDividerHeight, 0);
            }else if(position==count-1) {
                outRect.set(0, 0, mLastItemSpace, 0);
            }else {
                outRect.set(0, 0, mDividerHeight, 0);
            }
        }
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only the color constructors set this flag, so painting happens only when a Paint exists.
        if (mDrawDivider) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

    }


    /**
     * The rectangle spans the list's inner width, shrunk by the two space insets. For example, a
     * width of 1080 with no padding and insets of 32 paints from x 32 to 1048. Its top is the
     * child's bottom plus its bottom margin, and its height is mDividerHeight, matching the bottom
     * offset reserved in getItemOffsets.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + mDividerSpace1;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - mDividerSpace2;
        final int childSize = parent.getChildCount();
        // The loop stops before the last attached child, so no rectangle is drawn after it even
        // when more adapter items exist beyond the screen.
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    /**
     * Horizontal mirror of drawVertical: the rectangle spans the inner height, shrunk by the two
     * insets, and starts at the child's right edge plus its right margin.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop() + mDividerSpace1;
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - mDividerSpace2;
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


}
