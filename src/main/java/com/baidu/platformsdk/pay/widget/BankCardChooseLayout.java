/*
 * Shows a vertical list of bank cards, one row per BankCardInfo, with at most one row checked at a
 * time. setData rebuilds the rows and checks the first, and tapping a row or calling setSelectItem
 * moves the check mark. Selection lives only in each row's CheckBox, because ItemView overrides
 * setSelected and isSelected to write and read it. getSelected and getSelectedIndex scan the rows
 * in order and report the first checked one.
 */
package com.baidu.platformsdk.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.marker.WidgetMarker;
import com.baidu.platformsdk.pay.coder.BankCardInfo;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardChooseLayout extends LinearLayout implements WidgetMarker {

    /**
     * Rows in display order; an index here is the position used by setSelectItem and returned by
     * getSelectedIndex.
     */
    private List<ItemView> items;

    public BankCardChooseLayout(Context context) {
        super(context);
        initView();
    }

    public BankCardChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        items = new ArrayList<BankCardChooseLayout.ItemView>();
    }

    public void setData(List<BankCardInfo> list) {
        // A null or empty list is ignored, leaving the previous rows and selection in place.
        if (list != null && list.size() > 0) {
            removeAllViews();
            items.clear();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; this one instance, with its 8 dp top
            // margin, is shared by every row after the first, so the first row sits flush at the
            // top.
            LayoutParams layoutParams = new LayoutParams(-1, -2);
            layoutParams.setMargins(0, DisplayUtils.dipToPx(getContext(), 8), 0, 0);
            for (int i = 0; i < list.size(); i++) {
                BankCardInfo info = list.get(i);
                ItemView itemView = new ItemView(getContext());
                itemView.setData(info);
                itemView.setId(i);
                if (i == 0) {
                    itemView.setSelected(true);
                }
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateSelection((ItemView) v);
                    }
                });
                items.add(itemView);

                if (i != 0) {
                    addView(itemView, layoutParams);
                } else {
                    addView(itemView);
                }
            }
        }
    }

    /**
     * Checks the tapped row and unchecks all others; a row not held in items would leave every row
     * unchecked.
     */
    private void updateSelection(ItemView selectedItem) {
        if (items == null || items.size() == 0) {
            return;
        }

        for (ItemView itemView : items) {
            if (itemView == selectedItem) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

    /**
     * A negative position is ignored, but a position at or past the end unchecks every row, after
     * which getSelected returns null and getSelectedIndex returns -1.
     */
    public void setSelectItem(int position) {
        if (items == null || items.size() == 0) {
            return;
        }

        if (position < 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            ItemView itemView = items.get(i);
            if (i == position) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

    /**
     * 得到选中的银行卡信息
     */
    public BankCardInfo getSelected() {
        if (items == null || items.size() == 0) {
            return null;
        }
        for (ItemView itemView : items) {
            if (itemView.isSelected()) {
                // The tag is the BankCardInfo stored by ItemView.setData.
                return (BankCardInfo) itemView.getTag();
            }
        }
        return null;
    }

    /**
     * 得到选中的序号
     */
    public int getSelectedIndex() {
        if (items == null || items.size() == 0) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    private class ItemView extends LinearLayout {
        TextView titleView;
        CheckBox checkBox;

        /**
         * Inflates the row layout without a parent, then adds it filling this row; the CheckBox is
         * made non-clickable so taps reach the row's click listener instead of toggling the box on
         * their own.
         */
        public ItemView(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(
                    ID.getLayout(context, "bdp_paycenter_view_bank_card_item"), null);
            setGravity(Gravity.CENTER_VERTICAL);
            titleView = (TextView) view.findViewById(ID.getId(context,
                    "bdp_paycenter_tv_card_name"));
            checkBox = (CheckBox) view.findViewById(ID.getId(context,
                    "bdp_paycenter_cb_select"));
            checkBox.setClickable(false);

            addView(view, new LayoutParams(-1, -1));
        }

        public void setData(BankCardInfo info) {
            setTag(info);
            // The format string receives the bank name and the card number as its two arguments.
            titleView.setText(getContext().getString(
                    ID.getString(getContext(), "bdp_paycenter_bank_card_choose"), info.getBankName(), info
                            .getCardNumber()));
            checkBox.setChecked(false);
        }

        /**
         * Does not call super, so the view's own selected state is untouched and only the CheckBox
         * records selection.
         */
        @Override
        public void setSelected(boolean selected) {
            checkBox.setChecked(selected);
        }

        @Override
        public boolean isSelected() {
            return checkBox.isChecked();
        }
    }
}
