/*
 * Mutable holder of three integer version numbers, read and written only through its getters and
 * setters, which apply no checks or defaults; a field never set reads as 0.
 */
package com.baidu.platformsdk.wxpay;

/**
 * 微信支付插件的版本：插件SDK版本、插件应用版本（0为未安装）、微信版本（0为未安装）
 */
public class BDPWXPayVersion
{

	private int weiXinPlugInSDKVersion;

	private int weiXinPlugInVersion;

	private int weiXinVersion;

	public int getWeiXinPlugInSDKVersion()
	{
		return weiXinPlugInSDKVersion;
	}

	public void setWeiXinPlugInSDKVersion(int weiXinPlugInSDKVersion)
	{
		this.weiXinPlugInSDKVersion = weiXinPlugInSDKVersion;
	}

	public int getWeiXinPlugInVersion()
	{
		return weiXinPlugInVersion;
	}

	public void setWeiXinPlugInVersion(int weiXinPlugInVersion)
	{
		this.weiXinPlugInVersion = weiXinPlugInVersion;
	}

	public int getWeiXinVersion()
	{
		return weiXinVersion;
	}

	public void setWeiXinVersion(int weiXinVersion)
	{
		this.weiXinVersion = weiXinVersion;
	}
}
