/*
 * Turns requests into android.os.Message objects for the Handler given to init, or forwards them
 * to Helper, MethodCom and LogcatHelper. Each posting method takes a message from mHandler, sets
 * what to an AppConstants code, puts any data in obj or arg1, and sends it. The handler then does
 * the work later on its own thread. init must run first because every posting method dereferences
 * mHandler. The methods that parse numeric strings throw NumberFormatException on text that is not
 * a number.
 */
package com.gartetor.org;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.ssphz.AppActivity;
import com.baidu.ssphz.LogcatHelper;
import com.gartetor.org.common.AppConstants;
import com.gartetor.org.common.MethodCom;
import com.gartetor.org.pay.PayMessage;

public class HelperAndroid
{
    static String s_device;
    static String s_channel;
    static String s_version;
    public static AppActivity m_Activity = null;
    /**
     * Null until init runs, so a posting method called before that throws NullPointerException.
     */
    public static Handler mHandler = null;
    public static String orderID = "";


    /**
     * activity must be an AppActivity, or the cast throws ClassCastException.
     */
    public static void init(Handler handler, Activity activity)
    {
        mHandler = handler;
        m_Activity = (AppActivity) activity;
    }
    public static void jniGetDevice(String deviceID, int channelID)
    {
        // Lua receives the values last stored with Helper.setParam, delivered through Helper's
        // queued Runnable.
        Helper.androidToluaSetParam();
    }

    public static void checkUpdate()
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.VERSION_CHECK;
        mHandler.sendMessage(msg);
    }

    public static void setProxy(String proxy)
    {
    }

    public static void jniSetFeedBack(String user, String qq)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.FEED_BACK;
        // obj carries both strings as a two-element array, with user at index 0 and qq at index 1.
        msg.obj = new String[]{user, qq};
        mHandler.sendMessage(msg);
    }

    public static void jniSetFeedBackQQ(String index,String openId,String jqq)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.FEED_BACKQQ;
        msg.obj = jqq;
        mHandler.sendMessage(msg);
    }

    public static void setJniSdkLogin(String strType, int nFunId)
    {
    	// The Lua function id is stored even when the login type is unknown and no message is
    	// sent.
    	Helper.setLuaFuncId(nFunId);

        // Maps the type to a handler code: "5" gives LOGIN_WX, "0" LOGIN_BD, "4" LOGIN_QQ and "2"
        // LOGIN_360. Any other number returns before sending, and text that is not a number throws
        // NumberFormatException.
        int nLoginType = Integer.parseInt(strType);
        Message msg = mHandler.obtainMessage();

        switch (nLoginType)
        {
            case 5:
            	msg.what = AppConstants.LOGIN_WX;
                break;
            case 0:
                msg.what = AppConstants.LOGIN_BD;
                break;
            case 4:
                msg.what = AppConstants.LOGIN_QQ;
                break;
            case 2:
                msg.what = AppConstants.LOGIN_360;
                break;
            default:
                return;
        }
        mHandler.sendMessage(msg);
    }

    public static void jniDoShare(String content, String stype)
    {
    	// 1 is QQ_SHARE, 2 WX_SHARE and 3 WX_YAOQING. Any other type returns with nothing sent.
    	int shareType = Integer.parseInt(stype);
        Message msg = mHandler.obtainMessage();
        Log.e("", "shareType=" + shareType);

        switch (shareType)
        {
            case 1:
                msg.what = AppConstants.QQ_SHARE;
                break;
            case 2:
                msg.what = AppConstants.WX_SHARE;
                break;
            case 3:
                msg.what = AppConstants.WX_YAOQING;
                break;
            default:
                return;
        }
        msg.obj=content;
        mHandler.sendMessage(msg);

    }

    public static void JniOpenWeb(String WebUrl)
    {
        Log.i("sshd",WebUrl);
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.OPEN_VIEW;
        msg.obj=WebUrl;
        mHandler.sendMessage(msg);
    }



    public static void setJavaButtonStatistics(String value){

        // Only the listed values are logged. Every other number leaves the switch with no effect,
        // and text that is not a number throws NumberFormatException.
        int statistic = Integer.parseInt(value);
        switch(statistic){
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
            case 30:
            case 31:
            case 32:
            case 33:
            case 50:
            case 51:
                Log.e("HelperAndroid", "value=" + value);
                break;

        }
    }

    public static void jniDoPay(String orderID,  String smspoint, String iapId, String productDesc, String goodName,
                                String rebate)
    {
        Log.i("sshd","支付");
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.WP_PAY;
        // A single PayMessage carries the order to the handler, filled as follows: iapId becomes
        // payCode, productDesc becomes userId, orderID becomes orderInfo and goodName becomes
        // price.
        PayMessage wpay = new  PayMessage();
        wpay.payCode = iapId;
        wpay.userId = productDesc;
        wpay.orderInfo = orderID;
        wpay.price = goodName;
        msg.obj = wpay;
        mHandler.sendMessage(msg);

    }

    public static void startVoice(String name,String longTime)
    {
        Log.i("hmjd","开始录音");
        Message msg = mHandler.obtainMessage();
        // Voice recording reuses PayMessage as its payload, with the name in uri and the maximum
        // length, still as a string, in maxTime.
        PayMessage wpay = new  PayMessage();
        msg.what = AppConstants.START;
        wpay.uri = name;
        wpay.maxTime = longTime;
        msg.obj = wpay;
        mHandler.sendMessage(msg);
    }

    public static void cancelVoice()
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.CANCEL;
        mHandler.sendMessage(msg);
    }

    public static void overVoice()
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.SEND;
        mHandler.sendMessage(msg);
    }

    public static String androidGetLocation()
    {
        Log.i("sshd","androidGetLocation");
        // Falls back to "-1|-1" when AppActivity.locationStr is null or shorter than two
        // characters. For example, "" or "5" yield "-1|-1", while "ab" is returned unchanged.
        String locationInfo = "-1|-1";
        if(AppActivity.locationStr!= null && AppActivity.locationStr.length() >= 2)
        {
            locationInfo = AppActivity.locationStr;
        }
        return locationInfo;
    }

    //去下载新的应用版本
    public static void gotoDownloadAPK()
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.DOWNLOAD_APK;
        mHandler.sendMessage(msg);
    }

    public static void jniGetJumpGameRoom()
    {
        Log.i("sshd","jniGetJumpGameRoom");
        // Lua's jumpGameRoom runs on this calling thread, because Helper calls it directly without
        // posting.
        Helper.androidToluasetJumpGameRoom();
    }
    public static void systemKeyBack()
    {
    	Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.KEYBACK_BAIDU;
        mHandler.sendMessage(msg);
    }


    public static void jniCopyText(String textInfo)
    {
    	 // The clipboard, image and page or click statistics calls go straight to
    	 // MethodCom.INSTANCE on the calling thread without using mHandler.
    	 MethodCom.INSTANCE.setContentClipboard( textInfo);
    }

    public static void jniCopyImage(String imgName)
    {
        MethodCom.INSTANCE.copyImage(imgName);
    }

    public static void jnionPageStartTD(String key)
    {
        MethodCom.INSTANCE.onPageStartTD(key);
    }

    public static void jnionPageEndTD(String key)
    {
        MethodCom.INSTANCE.onPageEndTD(key);
    }

    public static void jnionClickable(String key)
    {
        MethodCom.INSTANCE.onClickable(key);
    }

    public static void jnionGoldBank(String memType, String curGold, String orderId, String orderAmount)
    {
        MethodCom.INSTANCE.onGoldBank(memType, curGold, orderId, orderAmount);
    }

    public static void setLogStart()
    {
        // Starts LogcatHelper for the context returned by AppActivity.getContext(). LogUpload
        // below asks the handler to do the upload, passing the user id in obj.
        LogcatHelper.getInstance(AppActivity.getContext()).start();
    }

    public static void LogUpload(String userid)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.LOG_UPLOAD;
        msg.obj=userid;
        mHandler.sendMessage(msg);
    }


    public static void jniOpenGame(String gameName, String strDirection)
    {
        Log.i("sshd","jniopengame");
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.OPEN_URL;
        msg.obj = gameName;
        // arg1 holds the parsed direction, so strDirection must be an integer string or this
        // throws NumberFormatException before anything is sent.
        msg.arg1 = Integer.parseInt(strDirection);
        mHandler.sendMessage(msg);
    }

    public static void openSdkAD(String adId)
    {
        int adid = Integer.parseInt(adId);
        Message msg = mHandler.obtainMessage();
        // Only id 2 sets what to AD_JILI and obj to the id string. Any other id still sends the
        // message with what and obj left as obtained.
        switch (adid)
        {
            case 2:
                msg.what = AppConstants.AD_JILI;
                msg.obj = adId;
                break;
            default:
                break;

        }
        mHandler.sendMessage(msg);
    }

    public static void setSplashADState(String state)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = AppConstants.SET_SPLASH;
        msg.obj = state;
        mHandler.sendMessage(msg);

    }

}
