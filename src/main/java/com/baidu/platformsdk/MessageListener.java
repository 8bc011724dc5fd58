package com.baidu.platformsdk;

/**
 * 游戏消息监听器
 *
 */
public interface MessageListener {

    /**
     * 消息回调
     * @param msgId 消息id，用于标识条消息
     * @param msg 消息内容，用于显示给用户
     */
    public void onMessageCallback(int msgId, String msg);
	
}
