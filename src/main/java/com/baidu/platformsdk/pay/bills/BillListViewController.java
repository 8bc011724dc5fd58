/*
 * Shows a server-side bill list one page at a time inside a view controller. onCreateView inflates
 * the layout and keeps the list, empty-text and close views, which onInitView then uses, so
 * onCreateView must run first. The inner adapter asks for each page with the protocol command
 * given at construction, turns the reply's List array into rows, and keeps paging while HasMore is
 * 1. The default constructor uses CMD_BEAN_CONSUME_LIST, and subclasses swap the command, the
 * title and the amount strings.
 */
package com.baidu.platformsdk.pay.bills;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.widget.AmazingListView;
import com.baidu.platformsdk.widget.NdListItemHolder;
import com.baidu.platformsdk.widget.PaginationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 百度币消费记录，按页从服务器加载，新的在前
 */
public class BillListViewController extends ViewController implements View.OnClickListener {
    /**
     * Rows asked for per request, sent as the PageSize string alongside the page number.
     */
    static final int PAGE_SIZE = 10;

    private final short command;
    private final String titleRes;
    /**
     * String resource name used as a format and filled with the row's Amount text.
     */
    private final String amountRes;
    private AmazingListView listView;
    private TextView txtEmpty;
    private View imgClose;

    public BillListViewController(ViewControllerManager manager) {
        this(manager, ProtocolTag.CMD_BEAN_CONSUME_LIST, "bdp_bill_bean_title", "bdp_bill_bean_amount");
    }

    /**
     * @param amountRes 金额的格式，参数为服务器给出的数额
     */
    protected BillListViewController(ViewControllerManager manager, short command, String titleRes, String amountRes) {
        super(manager);
        this.command = command;
        this.titleRes = titleRes;
        this.amountRes = amountRes;
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_bill_list"), null);
        ((TextView) view.findViewById(ID.getId(activity, "txt_title"))).setText(StringUtils.get(activity, titleRes));
        listView = (AmazingListView) view.findViewById(ID.getId(activity, "list_bill"));
        txtEmpty = (TextView) view.findViewById(ID.getId(activity, "txt_empty"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        imgClose.setOnClickListener(this);
        BillAdapter adapter = new BillAdapter(activity);
        listView.setAdapter(adapter);
        // Loading begins only after the adapter is attached to the list.
        adapter.startLoad();
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this listener, so any click here closes the screen.
        finishActivityFromController();
    }

    private class BillAdapter extends PaginationAdapter<JSONObject, JSONObject> {

        BillAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onNextPageRequested(int page) {
            // Both numbers go as strings, so page 2 sends Page "2" and PageSize "10"; the reply
            // code then decides between onReceiveSuccess and onReceiveFail.
            ActionHelper.send(getContext(), command, ActionHelper.body("Page", String.valueOf(page),
                    "PageSize", String.valueOf(PAGE_SIZE)), new ICallback<JSONObject>() {
                @Override
                public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                    if (resultCode == 0) {
                        onReceiveSuccess(data);
                    } else {
                        onReceiveFail();
                    }
                }
            });
        }

        @Override
        protected List<JSONObject> parse(JSONObject data) {
            List<JSONObject> bills = new ArrayList<JSONObject>();
            // A missing or non-array List yields an empty page instead of an error.
            JSONArray array = data.optJSONArray("List");
            for (int i = 0; array != null && i < array.length(); i++) {
                bills.add(array.optJSONObject(i));
            }
            return bills;
        }

        @Override
        protected boolean hasMorePage(JSONObject data) {
            // optInt gives 0 when HasMore is absent, so paging stops unless the server sends
            // exactly 1.
            return data.optInt("HasMore") == 1;
        }

        @Override
        protected void onEmptyView(boolean show) {
            txtEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        protected View inflateView() {
            return LayoutInflater.from(getContext()).inflate(ID.getLayout(getContext(), "bdp_item_bill"), null);
        }

        @Override
        protected NdListItemHolder initHolder(View view) {
            BillHolder holder = new BillHolder();
            holder.initView(view);
            return holder;
        }

        @Override
        protected void bindData(int position, JSONObject bill, NdListItemHolder holder) {
            BillHolder billHolder = (BillHolder) holder;
            billHolder.txtTitle.setText(bill.optString("Title"));
            // Amount is passed into the format as text, so its unit and decimals come from the
            // server.
            billHolder.txtAmount.setText(StringUtils.get(getContext(), amountRes, bill.optString("Amount")));
            // Time is read as milliseconds since the epoch and shown as year-month-day hour:minute
            // in the device's default time zone; a missing Time gives 0, the epoch itself.
            billHolder.txtTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bill.optLong("Time"))));
            billHolder.txtStatus.setText(bill.optString("StatusDesc"));
        }

        /**
         * Only the status text is cleared when a row is released; the other fields are overwritten
         * on the next bind.
         */
        @Override
        protected void unbindData(NdListItemHolder holder) {
            ((BillHolder) holder).txtStatus.setText("");
        }
    }

    /**
     * Caches the four text views of one bill row so binding does no view lookups.
     */
    private static class BillHolder extends NdListItemHolder {
        TextView txtTitle;
        TextView txtAmount;
        TextView txtTime;
        TextView txtStatus;

        @Override
        public void initView(View view) {
            Context context = view.getContext();
            txtTitle = (TextView) view.findViewById(ID.getId(context, "txt_title"));
            txtAmount = (TextView) view.findViewById(ID.getId(context, "txt_amount"));
            txtTime = (TextView) view.findViewById(ID.getId(context, "txt_time"));
            txtStatus = (TextView) view.findViewById(ID.getId(context, "txt_status"));
        }
    }
}
