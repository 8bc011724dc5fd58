/*
 * Lays out children as a grid of equal-width cells with a fixed column count, and tracks which
 * text child is highlighted. onMeasure computes each visible child's cell position and width and
 * stores them in that child's own LayoutParams. onLayout places children only from those stored
 * values, so it relies on a measure pass having run first. The column count and spacings are set
 * once in initAttributes. The setViewClickBg overloads restyle every child and record the
 * highlighted position in selectIndex, which getSelectIndex and hasNoSelection read.
 */
package com.baidu.platformsdk.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platformsdk.marker.WidgetMarker;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

public class BDPFlowLayout extends ViewGroup implements WidgetMarker {

    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;
    public static final int ALIGN_NONE = -1;

    private Context mContext = null;

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int columnCount = 4;
    /**
     * Starts at 0, so before any setViewClickBg call the first position counts as selected and
     * hasNoSelection returns false; -1 means the last highlight request matched no child.
     */
    private int selectIndex = 0;

    public BDPFlowLayout(Context context) {
        super(context);
        // mContext must be assigned before initAttributes, which reads it.
        this.mContext = context;
        initAttributes();
    }

    public BDPFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttributes();
    }

    public BDPFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initAttributes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Adds one spacing before dividing so that columnCount cells minus the trailing gap fill
        // the width; e.g. width 1000, spacing 30, 4 columns: itemWidth = 1030 / 4 = 257 and
        // childWidth = 227, and 4 * 227 + 3 * 30 = 998.
        int itemWidth = (width + horizontalSpacing) / columnCount;
        int childWidth = itemWidth - horizontalSpacing;
        int count = getChildCount();
        int itemHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast holds because checkLayoutParams rejects any other type, so added children
            // get their params converted through generateLayoutParams.
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            // Ends up holding the last visible child's height, which the container height below
            // applies to every row.
            itemHeight = child.getMeasuredHeight();
            // Uses the raw index i, which also counts GONE children; e.g. with 4 columns, i = 5
            // lands in column 1, row 1, at x = 257 and y = height + verticalSpacing.
            layoutParams.setPosition((i % columnCount) * itemWidth, ((i / columnCount) * (child
                            .getMeasuredHeight() + verticalSpacing)));

            layoutParams.setWidth(childWidth);
            child.setMinimumWidth(childWidth);
        }

        // 计算最终容器的高度（没有子项时为0）
        int layoutHeight = count == 0 ? 0 : count % columnCount == 0 ? (count / columnCount) * itemHeight
                + ((count / columnCount) - 1) * verticalSpacing : (count / columnCount + 1)
                        * itemHeight + (count / columnCount) * verticalSpacing;

        // Example: 6 children of height 100, vertical spacing 20, 4 columns: 6 % 4 != 0, so height
        // = (1 + 1) * 100 + 1 * 20 = 220; 8 children give 2 * 100 + 1 * 20 = 220 too.
        setMeasuredDimension(width, layoutHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates come from onMeasure and are relative to this container, so l, t, r and b are
        // not needed; width is the stored cell width, height the child's measured height.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            child.layout(layoutParams.positionX, layoutParams.positionY, layoutParams.positionX
                    + layoutParams.itemWidth, layoutParams.positionY + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Returning false makes the framework pass foreign params through
     * generateLayoutParams(ViewGroup.LayoutParams), wrapping them in this class's LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int positionX;
        private int positionY;

        private int itemWidth;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setPosition(int x, int y) {
            this.positionX = x;
            this.positionY = y;
        }

        public void setWidth(int width) {
            this.itemWidth = width;
        }
    }

    private void initAttributes() {
        int screenSize = DisplayUtils.getScreenType(mContext);
        // Five columns only when getScreenType returns 1 and the screen is wider than 800; every
        // other case gets four.
        if (screenSize == 1)
            if (DisplayUtils.getScreenWidth(mContext) > 800) {
                columnCount = 5;
            } else {
                columnCount = 4;
            }
        else {
            columnCount = 4;
        }
        horizontalSpacing = DisplayUtils.dipToPx(mContext, 15);
        verticalSpacing = DisplayUtils.dipToPx(mContext, 10);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * Every child is cast to TextView, so all children must be TextViews or a ClassCastException
     * follows; if view is not a child, none is highlighted and selectIndex stays -1.
     */
    public void setViewClickBg(View view) {
        selectIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != view) {
                v.setBackgroundResource(ID.getDrawable(mContext, "bdp_paycenter_amount_no_selected_bg"));
                ((TextView) v).setTextColor(0xff333333);
            } else {
                selectIndex = i;
                v.setBackgroundResource(ID.getDrawable(mContext, "bdp_paycenter_amount_selected_bg"));
                ((TextView) v).setTextColor(0xffffffff);
            }
        }
    }

    /**
     * Same restyling by position: the matching child gets white text, the rest dark gray; an index
     * outside 0 to getChildCount() - 1 leaves none selected and selectIndex at -1.
     */
    public void setViewClickBg(int index) {
        selectIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (i != index) {
                v.setBackgroundResource(ID.getDrawable(mContext, "bdp_paycenter_amount_no_selected_bg"));
                ((TextView) v).setTextColor(0xff333333);
            } else {
                selectIndex = i;
                v.setBackgroundResource(ID.getDrawable(mContext, "bdp_paycenter_amount_selected_bg"));
                ((TextView) v).setTextColor(0xffffffff);
            }
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public boolean hasNoSelection() {
        return selectIndex == -1;
    }
}
