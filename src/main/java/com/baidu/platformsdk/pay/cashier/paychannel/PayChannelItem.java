/*
 * A single payment-channel card: a FrameLayout that inflates a card layout and exposes setters for
 * its icon, title, activity mark and separator. setContentResource loads the icon by id and greys
 * it out when the channel is not clickable, and setMarkResource shows or hides the mark.
 * PayChannelListLayout creates one of these per channel and tags it with that channel.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;

public class PayChannelItem extends FrameLayout {
    private Context context;

    private ImageView markView;
    private ImageView icon;
    private TextView titleText;
    private View separator;

    public PayChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayChannelItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors end here, so the card content exists whichever way the view is created.
     */
    private void init(Context context) {
        this.context = context;

        View root = LayoutInflater.from(this.context).inflate(
                ID.getLayout(this.context, "bdp_paycenter_paymode_item_card"),
                null);

        // The inflated root is added as the only child, matching the parent's width and wrapping
        // its height.
        addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        markView = (ImageView) root.findViewById(ID.getId(
                this.context, "bdp_paycenter_iv_payment_ic_mark"));
        // INVISIBLE rather than GONE keeps the mark's space reserved in the layout.
        markView.setVisibility(View.INVISIBLE);
        icon = (ImageView) root.findViewById(ID.getId(
                this.context, "bdp_paycenter_iv_payment_icon"));
        titleText = (TextView) root.findViewById(ID.getId(
                this.context, "bdp_paycenter_tv_payment_text"));

        separator = root.findViewById(ID.getId(
                this.context, "bdp_paycenter_iv_payment_sep"));
    }

    /**
     * 设置支付渠道图标和说明文字
     */
    public void setContent(Drawable drawable, String resIds) {
        icon.setImageDrawable(drawable);
        titleText.setText(resIds);
    }

    public void setContentResource(int drawable, String resIds,
            boolean clickable) {
        // clickable only changes how the icon is drawn; the click listener itself is attached by
        // the caller.
        icon.setImageDrawable(loadIcon(drawable, clickable));
        
        titleText.setText(resIds);
    }

    private Drawable loadIcon(int drawable, boolean clickable) {
        // an icon name that no resource has (0) shows no icon, as setImageResource(0) does in the channel list
        if (drawable == 0) {
            return null;
        }
        // Drawables loaded from the same resource share state; the mutate below gives this copy
        // its own state, so greying it leaves the same icon elsewhere unchanged.
        Drawable d = context.getResources().getDrawable(drawable);
        if (!clickable) {
            //置灰
            d.mutate();
            ColorMatrix cm = new ColorMatrix();  
            // Saturation 0 reduces every pixel to its grey level while keeping its alpha.
            cm.setSaturation(0);  
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
            d.setColorFilter(f); 
        }

        return d;
    }

    public void setMarkResource(int markdrawable) {
        // 0 is the "no mark" value; the view is then hidden but keeps its space, as it does at
        // creation.
        if (markdrawable != 0) {
            markView.setImageResource(markdrawable);
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.INVISIBLE);
        }
    }

    public void hideSeparator() {
        separator.setVisibility(View.GONE);
    }
}
