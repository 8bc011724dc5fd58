/*
 * Draws a horizontal strip of marketing texts supplied by a MarqueeAdapter, scrolls it leftwards,
 * and reports which text is tapped or paused on. setAdapter copies the texts and clears measured,
 * onMeasure then measures their widths once, and draw places each text relative to offsetX. scroll
 * is a self-rescheduling loop on a main-looper Handler: it moves offsetX by scrollStep on each
 * tick and pauses for DELAY_MS whenever a text reaches the left edge. Each text occupies its width
 * plus textPadding, and draw, scroll and onTouchEvent all use this same layout to map an offset or
 * a tap position to a text index.
 */
package com.baidu.platformsdk.pay.cashier.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.utils.DisplayUtils;

/**
 * 营运活动跑马灯，负责向用户显示营销活动信息
 * 点击跑马灯时回调对应的地址
 */
public class MarqueeTextView extends View {

    private static final int NO_COLOR = -1;
    private static final int DELAY_MS = 5000;
    private static final int FRAME_INTERVAL_MS = 33;
    private static final int SCROLL_STEP_DP = 30;

    /** 滚动偏移量 */
    private float offsetX;
    /** 营销内容总长度（含间距） */
    private float totalWidth;
    /** 字体高度 */
    private float fontHeight;
    /** 营销活动信息集合 */
    private MarqueeAdapter adapter;
    /** 每个滑动步数 */
    private float scrollStep;
    /** 营销活动信息各自的长度 */
    private float[] textWidths;
    /** 字体抗锯齿笔触 */
    private Paint paint;
    /** 事件处理 */
    private Handler handler;
    /** 营销活动信息 */
    private String[] texts;
    /** 可视区域宽度 */
    private int contentWidth = 0;
    /** 营销文案间距 */
    private int textPadding = 300;
    /** 背景 */
    private int backgroundColor = NO_COLOR;
    /**
     * Set by measureTexts and cleared by setAdapter, so widths are measured once per adapter
     * rather than on every layout pass.
     */
    private boolean measured = false;
    private boolean animating;
    /** 上次点击时间 */
    private long lastClickTime;
    /** 跑马点击回调 */
    private OnClickTextCallback clickCallback;
    /** 跑马灯停留在某个跑马灯上的回调 */
    private OnStopTextCallback stopCallback;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init();
    }

    private void init() {
        if (ProtocolConfig.orientation == 0) {
            // The gap between texts is the screen width for the current orientation minus 120dp,
            // the same value onMeasure uses for contentWidth.
            textPadding = ProtocolConfig.widthPrimary - DisplayUtils.dipToPx(getContext(), 120.0f);
        } else {
            textPadding = ProtocolConfig.widthSecondary - DisplayUtils.dipToPx(getContext(), 120.0f);
        }
        handler = new Handler(getContext().getMainLooper());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setLinearText(true);
        setTextSize(DisplayUtils.dipToPx(getContext(), 13.0f));
        setTextColor(-28087);
        computeScrollStep();
    }

    public void setAdapter(MarqueeAdapter adapter) {
        // A null or empty adapter clears the texts and stops scrolling. Otherwise the texts are
        // copied here, so later changes in the adapter are not seen until setAdapter is called
        // again, and textWidths holds zeros until the next onMeasure.
        if (adapter != null && adapter.getSize() != 0) {
            this.adapter = adapter;
            String[] itemTexts = new String[this.adapter.getSize()];
            for (int itemIndex = 0; itemIndex < this.adapter.getSize(); itemIndex++) {
                itemTexts[itemIndex] = this.adapter.getContent(itemIndex);
            }
            this.texts = new String[itemTexts.length];
            System.arraycopy(itemTexts, 0, this.texts, 0, itemTexts.length);
            this.textWidths = new float[this.texts.length];
            measured = false;
        } else {
            resetContent();
            stopScroll();
        }
    }

    /**
     * 分析跑马灯是否可点击
     *
     * @param indexPosition 跑马灯位置
     * @return 是否可以点击
     */
    private boolean canClickItem(int indexPosition) {
        return adapter.canClick(indexPosition);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This relies on setAdapter having filled texts and textWidths. The height is 1.5 font
        // heights, which leaves room below the baseline that draw places at 1.1 font heights.
        if (!measured) {
            if (ProtocolConfig.orientation == 0) {
                contentWidth = ProtocolConfig.widthPrimary - DisplayUtils.dipToPx(getContext(), 120.0f);
            } else {
                contentWidth = ProtocolConfig.widthSecondary - DisplayUtils.dipToPx(getContext(), 120.0f);
            }
            measureTexts();
        }
        // View宽度要保持满屏，如果内容长度超屏，则按原长度处理
        setMeasuredDimension(contentWidth > (int) totalWidth ? contentWidth : (int) totalWidth, (int) (fontHeight * 1.5f));
    }

    /**
     * 测量内容宽度
     */
    private void measureTexts() {
        totalWidth = 0.0F;
        int textIndex = 0;
        while (textIndex < textWidths.length) {
            textWidths[textIndex] = paint.measureText(texts[textIndex]);
            totalWidth += textWidths[textIndex];
            totalWidth += textPadding;
            textIndex++;
        }
        // Each text adds one padding and the last one is removed: widths 100 and 200 with padding
        // 300 give 100+300+200+300-300 = 600.
        totalWidth -= textPadding;
        fontHeight = getFontHeight();
        measured = true;
    }

    /**
     * 获取字体高度
     *
     * @return 字体高度
     */
    public float getFontHeight() {
        // 用于计算文字的宽度和高度
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height; ascent -12.3 and
        // descent 3.2 give 15.5, rounded up to 16.
        return (float) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 背景不为默认色，直接设置背景
        if (backgroundColor != NO_COLOR) {
            canvas.drawColor(backgroundColor);
        }
        // 画营销活动信息
        if (texts != null) {
            int textIndex = 0;
            while (textIndex < texts.length) {
                // 营销活动滑动的偏移量
                float beginOffset = offsetX;
                // Text i starts at offsetX plus the widths before it, and the translate after each
                // text adds one more padding per index. With widths 100 and 200 and padding 300,
                // the second text lands at offsetX + 400.
                for (int i = 0; i < textIndex; i++) {
                    beginOffset += textWidths[i];
                }
                Paint textPaint = new Paint();
                textPaint.set(paint);
                canvas.drawText(texts[textIndex], beginOffset, fontHeight * 1.1f, textPaint);
                // 根据内容间间距，实行平移
                canvas.translate(textPadding, 0.0F);
                textIndex++;
            }
        }
    }

    /**
     * 触摸监听事件，根据抬起位置判断点击的营销文案并回调
     *
     * @param event 事件
     * @return 是否处理完毕该事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Taps within one second of the last handled tap are ignored.
                if (System.currentTimeMillis() - lastClickTime > 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    float sumWidth = 0;
                    // Each text owns its width plus the padding after it, while the last text owns
                    // only its width, and the tap x is shifted into content coordinates by
                    // subtracting offsetX. With widths 100 and 200, padding 300, offsetX 0 and a
                    // tap at 350, the first sum is 400 > 350, which selects text 0; a tap beyond
                    // totalWidth matches nothing.
                    for (int i = 0; i < textWidths.length; i++) {
                        sumWidth += textWidths[i];
                        if (i != textWidths.length - 1) {
                            sumWidth += textPadding;
                        }
                        // 根据点击位置设置回调
                        if (sumWidth > event.getX() - offsetX) {
                            if (null != clickCallback && canClickItem(i)) {
                                clickCallback.onClickText(i, adapter.getUrl(i));
                            }
                            break;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:

        }
        // Returning true claims every gesture, and since super.onTouchEvent is never called,
        // ordinary click listeners on this view do not fire.
        return true;
    }

    /**
     * 滚动营销文案
     */
    public void scroll() {
        float scaleOffsetX = 0;
        if (handler != null) {
            boolean showPosition = true;
            try {
                // 根据不同情况，显示营销文案位置
                if (0 < -offsetX + scrollStep && 0 >= -offsetX) {
                    if (null != stopCallback) {
                        stopCallback.onStopText(0, adapter.getUrl(0));
                    }
                } else {
                    boolean found = false;
                    // Each boundary is widths 0..i plus i+1 paddings, which is exactly where draw
                    // puts text i+1 at the left edge. Since offsetX moves by scrollStep per tick,
                    // a boundary falls in the window [-offsetX, -offsetX + scrollStep) on one tick
                    // per pass. The last boundary, totalWidth, still pauses but reports no text.
                    for (int i = 0; i < textWidths.length; i++) {
                        scaleOffsetX += textWidths[i];
                        if (i != textWidths.length - 1) {
                            scaleOffsetX += textPadding;
                        }
                        if (scaleOffsetX < -offsetX + scrollStep && scaleOffsetX >= -offsetX) {
                            found = true;
                            if (i + 1 < texts.length && null != stopCallback) {
                                stopCallback.onStopText(i + 1, adapter.getUrl(i + 1));
                            }
                            break;
                        }
                    }
                    showPosition = found;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果显示位置，停顿等待DELAY_MS
            // 未显示位置，画布滚动过程中，更新画布
            if (showPosition) {
                postInvalidate();
                // Stepping before the pause moves the window past the boundary just matched, so
                // the next call does not pause on it again.
                offsetX -= scrollStep;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll();
                    }
                }, DELAY_MS);
            } else {
                offsetX -= scrollStep;
                if (-offsetX > totalWidth) {
                    // Once the whole strip has passed the left edge, text 0 restarts at
                    // contentWidth and enters again from the right.
                    offsetX = contentWidth;
                }
                postInvalidate();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll();
                    }
                }, FRAME_INTERVAL_MS / 4);
            }
        }
    }

    /**
     * 停止滚动并复位偏移
     */
    public void stopScroll() {
        // Unlike pauseScroll, this also resets offsetX to the start; both remove messages with
        // what 0 from the handler.
        offsetX = 0;
        postInvalidate();
        handler.removeMessages(0);
    }

    /**
     * 画布滚动暂停，保留营销文案
     */
    public void pauseScroll() {
        postInvalidate();
        handler.removeMessages(0);
    }

    /**
     * 清空营销文案
     */
    private void resetContent() {
        offsetX = 0;
        texts = null;
    }


    /**
     * 滑动步数计算
     */
    private void computeScrollStep() {
        // At density 2 this is 2 * 30 / 66, about 0.91 px per tick, or roughly 114 px per second
        // at 8 ms ticks.
        scrollStep = getContext().getResources().getDisplayMetrics().density * SCROLL_STEP_DP / 66.0F;
    }

    protected void setUnderLine(Paint painter) {
        // setFlags replaces all flags, so the given paint keeps only underlining and loses
        // anti-aliasing.
        painter.setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 设置营销文案字体大小
     * @param fontSize 字体大小
     */
    public void setTextSize(int fontSize) {
        paint.setTextSize(fontSize);
    }

    /**
     * 设置营销文案颜色
     * @param textColorId 文字颜色
     */
    public void setTextColor(int textColorId) {
        paint.setColor(textColorId);
    }

    /**
     * 设置营销文案间间距
     * @param textPadding 文案间距
     */
    public void setTextPadding(int textPadding) {
        // draw, taps and pauses use the new value at once, but totalWidth keeps the old one until
        // setAdapter clears measured and the view is measured again.
        this.textPadding = textPadding;
    }

    /**
     * 设置背景色
     * @param backgroundColor 背景色
     */
    public void setDrawBackGround(int backgroundColor) {
        // NO_COLOR is -1, which is also opaque white as an int, so passing white turns the fill
        // off.
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置跑马灯点击回调
     */
    public void setOnClickTextCallback(OnClickTextCallback callback) {
        clickCallback = callback;
    }

    /**
     * 设置跑马灯停留回调
     */
    public void setOnStopTextCallback(OnStopTextCallback callback) {
        stopCallback = callback;
    }

    /**
     * 跑马灯点击回调
     */
    public interface OnClickTextCallback {
        /**
         * 跑马灯点击回调事件
         * @param indexPosition 跑马灯位置
         * @param url 跑马灯地址
         */
        void onClickText(int indexPosition, String url);
    }

    /**
     * 跑马灯停留回调
     */
    public interface OnStopTextCallback {
        /**
         * 跑马灯停留等待回调事件
         * @param indexPosition 跑马灯位置
         * @param url 跑马灯地址
         */
        void onStopText(int indexPosition, String url);
    }
}
