/*
 * Bridges Android Java code into the game's Lua scripts: each androidTolua method names a Lua
 * global function and passes it one string through Cocos2dxLuaJavaBridge. Setters keep the device
 * parameters, a pending game-room jump and the activity in static fields shared by all callers.
 * Most calls are wrapped in a Runnable that the activity or its surface view queues, so the Lua
 * function runs later and not before the method returns. setActivity must come before any method
 * that posts a Runnable, since they all dereference m_AppActivity.
 */
package com.gartetor.org;

import android.util.Log;

import com.baidu.ssphz.AppActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Helper {
	/**
	 * androidToluaSetParam reads these three fields only when its queued Runnable runs, so
	 * setParam has to be called first.
	 */
	static String s_device;
	static String s_channel;
	static String s_version;
	static int    s_luaFuncId;
    /**
     * Null until setActivity is called, so a posting method called earlier throws
     * NullPointerException.
     */
    static AppActivity m_AppActivity = null;
    /**
     * Pending room to jump to; the empty string means nothing is pending.
     */
    static String s_gameroom = "";

	public static void setParam(String device,String channel,String version)
	{
		s_device = device;
		s_channel = channel;
		s_version = version;
    }

    public static void setJumpGameRoom(String data)
    {
        s_gameroom = data;
    }

	public static void setLuaFuncId(int luaFunc)
	{
		s_luaFuncId = luaFunc;
	}
	public static void setActivity(AppActivity activity)
	{
		m_AppActivity = activity;
	}

	public static void androidToluaSetParam ()
	{

		m_AppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The fields are read here, when the Runnable runs. A setParam call made after
				// posting but before this runs is what Lua receives.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setDeviceId", s_device);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setChannel", s_channel);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setVersion", s_version);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setLoginMode", "17");
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setMoregame", "0");
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setGameName", "跑胡子全集");
			}
		});
		// Logged as soon as the Runnable is queued, before any of the Lua calls have run.
		Log.i("sshd", "发送有更新");
	}

	public static void androidToluaSetOpenId(final String openId)
	{
		m_AppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setOpenId", openId);
			}
		});
		
	}
	public static void androidToluaSetTokenAppId(final  String token,final String appKey)
	{
		m_AppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setAccessToken", token);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setAppKey", appKey);
			}
		});
		
	}
 	public static void androidToluasetSDKSwicthLogin(final String data)
 	{
 		Log.i("sshd","切换账号返回大厅");
 		m_AppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setSDKSwicthLogin", data);
			}
		});
 	}
	public static void androidToluaSetSDKLoginOver(final String data)
	{
		// Posts through the surface view's queueEvent rather than runOnGLThread, but the Lua call
		// is still deferred and not made on the caller's thread.
		m_AppActivity.getSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setSDKLoginOver", data);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setswitchSDKAccountLoginOver", data);
			}
		});
	}

	public static void androidToluasetSetPayResult(final String data)
	{
		Log.i("sshd",data);
		m_AppActivity.getSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setPayResult", data);
			}
		});
	}

	public static void androidToluasetSetWeShareResult(final String data)
	{
		m_AppActivity.getSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setWeShareResult", data);
			}
		});
	}


	public static void setLuaCallback(AppActivity context)
	{
		m_AppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("luaFuncT", "success");
			}
		});
		
	}

    /**
     * Unlike the other methods, calls Lua directly on whichever thread invokes it, with no
     * Runnable.
     */
    public static void androidToluasetJumpGameRoom()
    {
        Log.i("sshd","androidToluasetJumpGameRoom:"+s_gameroom);
        // Delivers each stored room once: a non-empty value is sent and then cleared. For example,
        // after setJumpGameRoom("12") the first call passes "12" to jumpGameRoom, and the next
        // call sends nothing until a new room is stored.
        if(!"".equals(s_gameroom))
        {
            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("jumpGameRoom", s_gameroom);
            s_gameroom = "";
        }
    }
    public static void androidToluaADClose(final String data)
    {
        Log.i("sshd","androidToluaADClose:"+data);
        m_AppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("closeAdNoctice", data);
            }
        });
    }

	public static void  androidToluasetRewardAD()
	{
		Log.i("sshd","androidToluasetRewardAD：激励视频奖励");
		m_AppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// All three ad calls pass an empty string, so Lua tells the outcomes apart only by
				// which function is called.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("RewardAD", "");
			}
		});
	}
	 public static void  androidToluasetFailedAD()
	 {
	 	Log.i("sshd","androidToluasetFailedAD：激励视频加载失败");
	 	m_AppActivity.runOnGLThread(new Runnable() {
	 		@Override
	 		public void run() {
	 			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("FailedAD", "");
	 		}
	 	});
	 } 
	  public static void  androidToluasetSuccessAD()
	  {
	  	Log.i("sshd","androidToluasetSuccessAD：激励视频加载 成功");
	  	m_AppActivity.runOnGLThread(new Runnable() {
	  		@Override
	  		public void run() {
	  			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SuccessAD", "");
	  		}
	  	});
	  }   
	

}
