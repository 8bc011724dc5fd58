/*
 * Arranges children in a grid of three equal-width columns with no gaps, since horizontalSpacing
 * and verticalSpacing stay 0 in this class. onMeasure stores each visible child's cell position
 * and width in its LayoutParams and sizes the container from the row count. onLayout places
 * children only from those stored values, so it depends on the preceding measure pass. Rows break
 * after every third child whatever the children's content width.
 */
package com.baidu.platformsdk.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platformsdk.marker.WidgetMarker;

/**
 * 自动换行的LAYOUT
 */
public class BDPLineFeedLayout extends ViewGroup implements WidgetMarker {

    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int columnCount = 3;

    public BDPLineFeedLayout(Context context) {
        super(context);
        initAttributes();
    }

    public BDPLineFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    public BDPLineFeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // With zero spacing this is width / 3; e.g. width 900 gives 300-pixel cells, and child i =
        // 4 sits at x = 300, y = one child height.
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
            // The cast holds because checkLayoutParams rejects other types, so addView converts
            // params through generateLayoutParams.
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            // Holds the last visible child's height, which the height formula applies to every
            // row.
            itemHeight = child.getMeasuredHeight();
            layoutParams.setPosition((i % columnCount) * itemWidth, ((i / columnCount) * (child
                            .getMeasuredHeight() + verticalSpacing)));

            layoutParams.setWidth(childWidth);
            child.setMinimumWidth(childWidth);
        }

        // 计算最终容器的高度
        int layoutHeight = count % columnCount == 0 ? (count / columnCount) * itemHeight
                + ((count / columnCount) - 1) * verticalSpacing : (count / columnCount + 1)
                        * itemHeight + (count / columnCount) * verticalSpacing;

        // Example: 5 children of height 80 and no spacing: 5 % 3 != 0, so height = (1 + 1) * 80 +
        // 1 * 0 = 160; with no children and zero spacing the first branch yields 0.
        setMeasuredDimension(width, layoutHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // Positions come from onMeasure and are relative to this container, so l, t, r and b
            // are unused; width is the stored cell width, not the measured one.
            child.layout(layoutParams.positionX, layoutParams.positionY, layoutParams.positionX
                    + layoutParams.itemWidth, layoutParams.positionY + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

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

    /**
     * Per-child cell record written in onMeasure and read in onLayout; positionX, positionY and
     * itemWidth stay 0 until a measure pass runs.
     */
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
        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
