/*
 * Wrapper for key 9 whose setters each store the value in a field and forward it to the loader
 * through invokeLoaderMethod, giving the method name, its parameter types and the argument.
 */
package com.wq.rx.sdk.rds;

import com.wq.rx.sdk.Interfaces.ViewInterface;

/**
 * description：定义视频接口
 */
public class RewardView extends ViewInterface {
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private String extra;

    public RewardView() {
        super.init(ViewModel.getModel(9));
    }

    public void setUserId(String userid) {
        userId = userid;
        invokeLoaderMethod("setUserId", new Class[]{String.class}, new Object[]{userid});
    }

    public void setRewardName(String name) {
        rewardName = name;
        invokeLoaderMethod("setRewardName", new Class[]{String.class}, new Object[]{name});
    }

    public void setRewardAmount(int rewardamount) {
        rewardAmount = rewardamount;
        // int.class is the primitive type, so the lookup matches a loader setRewardAmount taking
        // int, not Integer.
        invokeLoaderMethod("setRewardAmount", new Class[]{int.class}, new Object[]{rewardamount});
    }

    public void setExtra(String extra) {
        this.extra = extra;
        invokeLoaderMethod("setExtra", new Class[]{String.class}, new Object[]{extra});
    }
}
