/*
 * Builds the payment-channel picker for the cashier. It inflates one layout and fills a ListView
 * with the source's channel list. It also renders a one-entry recommended block and an "other
 * channels" block as PayChannelListLayout rows. The constructor fixes the order: the source and
 * recommend flag are stored, the root view is inflated, child views are looked up, and only then
 * are the two blocks added, because those steps write into views that must already be found.
 * refresh rebuilds both blocks and decides whether the other channels sit behind a fold toggle.
 * Tapping a ListView row records it as selectedChannel, redraws the rows and hands the channel to
 * the change-view listener.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.pay.cashier.PaymodeViewController;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台切换视图
 */
@SuppressLint("NewApi")
public class CashierChannelViewController {
    private Context context;
    private ViewController parentController;
    private PaymodeViewController.OnChangeViewListener changeViewListener;

    /**
     * Supplies both the channel list and the recommended ("fast") channel, and answers which
     * channels are enabled.
     */
    private PayChannelSource channelSource;

    private View rootView;
    private ListView channelListView;

    private LinearLayout adapterLayout;

    /**
     * The list object the source returned at creation; the ListView adapter and its click handler
     * both read it by position.
     */
    private List<PayChannel> channels;

    /**
     * Compared by reference in getView to decide which row is checked and highlighted.
     */
    private PayChannel selectedChannel;

    // 仅推荐支付方式时的UI
    private View recommendView;
    private LinearLayout recommendContent;

    // 仅其他支付方式时的UI
    private View payModeView;

    // 仅推荐+其他支付方式时的UI
    private View channelTipLayout;
    private TextView selectTipsText;
    private ImageView selectImage;

    private PayChannelListLayout recommendList;
    private PayChannelListLayout otherList;

    private int columns = 2;
    /**
     * Set from hasFastChannel in setup and afterwards only ever cleared in updateRecommend. Once
     * the fast channel is found missing or disabled, later refreshes keep the other channels
     * expanded.
     */
    private boolean showRecommend;

    /**
     * Tracks whether adapterLayout is showing; the fold toggle branches on it, and only
     * showChannelList and hideChannelList change it.
     */
    private boolean unfolded = false;

    private PaychannelAdapter channelAdapter;

    public CashierChannelViewController(ViewController parent, PayChannelSource channelSource,
            PaymodeViewController.OnChangeViewListener changeViewListener) {
        this.parentController = parent;
        this.changeViewListener = changeViewListener;
        this.context = parentController.getContext();
        // Fixes two columns for both channel blocks; setup must run first because createListView
        // reads channelSource.
        setup(channelSource, 2);
        // Must come before bindViews, because every lookup there goes through the rootView
        // inflated here.
        createListView();
        bindViews();
        addRecommendList();
        addOtherList();
    }

    private void createListView() {
        rootView = LayoutInflater.from(context).inflate(
                ID.getLayout(context, "bdp_paycenter_layout_channel_new"),
                null);
        
        channelListView = (ListView) rootView.findViewById(ID.getId(context, "bdp_lv_paychannel"));
        channels = channelSource.getChannelList();
        channelAdapter = new PaychannelAdapter();
        channelListView.setAdapter(channelAdapter);
        // This class measures the list only here, so its height matches the channel count at
        // creation.
        measureListHeight(channelListView);
        
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Guards the position lookup below against an empty list.
                if (channels == null || channels.isEmpty()) {
                    return;
                }
                selectedChannel = channels.get(position);
                // setSelectedChannel also notifies the adapter, so the check mark and background
                // move to the tapped row before the listener runs.
                setSelectedChannel(selectedChannel);
                channelAdapter.notifyDataSetChanged();
                if (changeViewListener != null) {
                    // The first argument is always null from this picker; only the chosen channel
                    // is passed on.
                    changeViewListener.gotoCashierView(null, selectedChannel);
                }
                
            }
        });
        
    }

    private void bindViews() {
    	recommendView = rootView
                .findViewById(ID.getId(context, "bdp_paycenter_layout_recommend_payment"));
        recommendContent = (LinearLayout) rootView
                .findViewById(ID.getId(context, "bdp_paycenter_layout_recommend_content"));

        payModeView = rootView
                .findViewById(ID.getId(context, "bdp_paycenter_layout_paymode"));

        channelTipLayout = rootView.findViewById(ID.getId(context,
                "bdp_paycenter_channel_tip_layout"));
        selectTipsText = (TextView) rootView.findViewById(ID.getId(context,
                "bdp_paycenter_channel_select_tips"));
        selectImage = (ImageView) rootView.findViewById(ID.getId(context,
                "bdp_paycenter_channel_select_image"));

        adapterLayout = (LinearLayout) rootView.findViewById(ID.getId(context,
                "bdp_paycenter_channel_adapter_layout"));

    }

    private void setup(PayChannelSource channelSource, int columns) {
        this.channelSource = channelSource;
        this.columns = columns;

        // hasFastChannel only seeds the flag; updateRecommend later rechecks that the fast channel
        // exists and is enabled.
        showRecommend = channelSource.hasFastChannel();
    }

    public void refresh() {
        if (recommendList != null) {
            recommendList.refresh();
        }
        if (otherList != null) {
            otherList.refresh();
        }

        // Both blocks re-read their adapter's count and enabled state, then the folded or expanded
        // layout is chosen again.
        updateRecommend();
    }

    private void updateRecommend() {
        // 推荐支付项不可用
        if (channelSource.getFastChannel() == null
                || !channelSource.isChannelEnabled(channelSource.getFastChannel())) {
            showRecommend = false;
        }

        // With a usable fast channel, the other channels start folded under the tip row, which
        // becomes a toggle; each refresh folds them again.
        if (showRecommend) {
            // 流程 推荐+其他支付方式
            hideChannelList();
            setFoldable(true);
            selectImage.setImageResource(ID.getDrawable(context,
                    "bdp_account_icon_unfold_selector"));
        } else {
            showChannelList();
            setFoldable(false);
            // Without a recommendation nothing can be folded, so the arrow is hidden and the list
            // stays open.
            selectImage.setVisibility(View.GONE);
        }
    }

    private void setFoldable(boolean foldable) {
        // Passing false only clears clickability; a listener attached on an earlier call stays on
        // the view.
        channelTipLayout.setClickable(foldable);
        if (foldable) {
            channelTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // unfolded mirrors adapterLayout's visibility, so each tap flips between the
                    // two states.
                    if (!unfolded) {
                        showChannelList();
                    } else {
                        hideChannelList();
                    }
                }
            });
        }
    }

    private void showChannelList() {
        adapterLayout.setVisibility(View.VISIBLE);
        // The arrow icon is swapped together with the visibility and the unfolded flag, so the
        // three stay in step.
        selectImage.setImageResource(ID.getDrawable(context, "bdp_account_icon_fold_selector"));
        unfolded = true;
    }

    private void hideChannelList() {
        adapterLayout.setVisibility(View.GONE);
        selectImage.setImageResource(ID.getDrawable(context, "bdp_account_icon_unfold_selector"));
        unfolded = false;
    }

    private void addRecommendList() {
        // Keyed on getFastChannel rather than showRecommend, so the recommended block is built
        // even when the fast channel is disabled. Its item is then greyed and gets no click
        // listener, through PayChannelAdapter.isClickable.
        if (channelSource.getFastChannel() != null) {
            // 仅推荐支付方式 || 推荐支付+其他支付方式
            recommendList = new PayChannelListLayout(context);

            // The single fast channel is wrapped in a one-element list so it can reuse the
            // list-layout row building.
            List<PayChannel> ch = new ArrayList<PayChannel>();
            ch.add(channelSource.getFastChannel());

            recommendList.setAdapter(new PayChannelAdapter(context, ch, columns,
                    channelSource));
            recommendContent.addView(recommendList, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            recommendView.setVisibility(View.VISIBLE);

            // The tip text depends on whether a recommendation exists, so the two branches pick
            // different strings.
            selectTipsText.setText(StringUtils.get(context,
                    "bdp_paycenter_recommend_pay_other_mode_select"));
        } else {
            // 仅其他支付方式
            selectTipsText.setText(StringUtils.get(context,
                    "bdp_paycenter_pay_mode_select"));

            recommendView.setVisibility(View.GONE);
        }
    }

    private void addOtherList() {
        // A null or empty channel list hides the whole other-methods section and leaves otherList
        // null; refresh and updateSelectedItem check for that null.
        if (channelSource.getChannelList() != null && !channelSource.getChannelList().isEmpty()) {
            otherList = new PayChannelListLayout(context);
            otherList.setAdapter(new PayChannelAdapter(context, channelSource.getChannelList(), columns, channelSource));

            adapterLayout.addView(otherList, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            payModeView.setVisibility(View.VISIBLE);
        } else {
            payModeView.setVisibility(View.GONE);
        }
    }
    
    public void updateSelectedItem(PayChannel channel) {
        if (channel == null) {
            return;
        }

        PayChannelItem item = null;

        // The recommended block is searched first, so a channel present in both blocks only has
        // its recommended item updated. Items are matched by reference, so the caller must pass
        // the same PayChannel instance the source supplied.
        if (recommendList != null) {
            item = recommendList.findItemByChannel(channel);
        }

        if (item == null && otherList != null) {
            item = otherList.findItemByChannel(channel);
        }

        if (item != null) {
            // Only the activity mark is refreshed; the icon, name and clickability stay as they
            // were built.
            item.setMarkResource(PayChannelResources.getActivityMarkRes(context, channel));
        }
    }

    public View getRootView() {
        if (rootView == null) {
            createListView();
        }
        return rootView;
    }
    
    /**
	 * 重新设置listview高度。
	 */
	public void measureListHeight(ListView list) {
		// Sizes the list to its full content so every row is visible without the list scrolling.
		// Each row view is built fresh and measured unconstrained (measure(0, 0) is an UNSPECIFIED
		// spec), the heights are summed and the dividers between rows are added. Example: three
		// rows of 120px with a 2px divider give 360 + 2 × 2 = 364px.
		ListAdapter adapter = list.getAdapter();
		// Without an adapter the layout height is left untouched.
		if (adapter != null) {
			int count = adapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				// A null convertView makes the adapter build a new row each time, so the rows on
				// screen are not reused for measuring.
				View view = adapter.getView(i, null, list);
				view.measure(0, 0);
				totalHeight += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = list.getLayoutParams();
			// Math.max keeps an empty list at zero divider height: a count of 0 gives max(0, -1) =
			// 0.
			lp.height = totalHeight + (list.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			list.setLayoutParams(lp);

		}
	}
	
	public PayChannel getSelectedChannel() {
		return selectedChannel;
	}

	public void setSelectedChannel(PayChannel selectedChannel) {
		this.selectedChannel = selectedChannel;
		// Redraws the rows so the check mark and background follow the new value.
		channelAdapter.notifyDataSetChanged();
	}

	/**
	 * Caches a row's subviews on the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {

		private ImageView icon;
		private TextView nameText;
		private TextView offerText;
		private ImageView markIcon;
		private TextView extraText;
		private CheckBox checkBox;

	}
	
	private class PaychannelAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads the shared channels field; the adapter keeps no copy of its own.
			return channels.size();
		}

		@Override
		public PayChannel getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id changes whenever entries before it are added or
			// removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their holder is stored as the tag; recycled rows get the
			// holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						ID.getLayout(context, "bdp_paycenter_paymode_item"), null);
				holder = new ViewHolder();
				holder.markIcon = (ImageView) convertView.findViewById(ID.getId(
						context, "bdp_paycenter_iv_payment_ic_mark"));
				holder.icon = (ImageView) convertView.findViewById(ID.getId(
						context, "bdp_paycenter_iv_payment_icon"));
				holder.nameText = (TextView) convertView.findViewById(ID.getId(
						context, "bdp_paycenter_tv_payment_text"));
				holder.offerText = (TextView) convertView.findViewById(ID.getId(
						context, "bdp_paycenter_tv_specialofferdesc_text"));
				holder.checkBox = (CheckBox) convertView.findViewById(ID
						.getId(context, "bdp_checkbox_paychannel"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field below is set in both branches because a recycled row still shows the
			// previous position's text, mark and check state.
			PayChannel payChannel = channels.get(position);
			holder.icon.setImageResource(ID.getDrawable(context, getPayChannelIconRes(position)));
			holder.nameText.setText(getPayChannelName(position));
			String offerDesc = getSpecialOfferDesc(position);
			// Offer text is shown only when it is non-empty; otherwise the view is GONE and takes
			// no space.
			if (!TextUtils.isEmpty(offerDesc)) {
				holder.offerText.setText(offerDesc);
				holder.offerText.setVisibility(View.VISIBLE);
			} else {
				holder.offerText.setVisibility(View.GONE);
			}
			int activityMark = getPayChannelActivityMarkRes(position);
			// 0 means this channel has no mark, so the icon is hidden rather than left showing an
			// old image.
			if (activityMark != 0) {
				holder.markIcon.setImageResource(activityMark);
				holder.markIcon.setVisibility(View.VISIBLE);
			} else {
				holder.markIcon.setVisibility(View.GONE);
			}
			// The row is checked only when selectedChannel is this very list entry, compared by
			// reference.
			if (payChannel == getSelectedChannel()) {
				holder.checkBox.setChecked(true);
				convertView.setBackgroundColor(Color.parseColor("#dbf1ff"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.checkBox.setChecked(false);
			}
			return convertView;
		}
		
	
        /**
         * 支付方式Icon Res
         */
        public String getPayChannelIconRes(int position) {
            // Maps the channel type to a drawable name; getView turns that name into an id through
            // ID.getDrawable.
            return PayChannelResources.getIconResName(channels.get(position).getType());
        }

        /**
         * 支付方式名称
         */
        public String getPayChannelName(int position) {
            return channels.get(position).getName();
        }

        /**
         * 某些支持的特殊信息描述
         */
        public String getSpecialOfferDesc(int position) {
            return channels.get(position).getSpecialOfferDesc();
        }

        /**
         * 银行活动icon标识
         */
        public int getPayChannelActivityMarkRes(int position) {
            // Returns a drawable id, with 0 meaning none, which getView checks before showing the
            // mark.
            return PayChannelResources.getActivityMarkRes(context, channels.get(position));
        }

        /**
         * 支付方式分组
         */
        public PayChannel getPayChannelGroup(int position) {
            return channels.get(position);
        }


	}

}
