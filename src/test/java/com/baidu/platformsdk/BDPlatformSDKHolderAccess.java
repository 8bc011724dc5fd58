package com.baidu.platformsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.platformsdk.account.authenticate.AuthenticateH5Controller;

import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Reaches the package-level entry points that BDPlatformSDK's public calls go through.
 */
public class BDPlatformSDKHolderAccess {

    public static void authenticate(android.content.Context context, boolean forLogin, ICallback<Void> callback) {
        BDPlatformSDKHolder.getInstance().authenticatePrivate(context, forLogin, callback);
    }

    /** The JS bridge the real-name page's web view was given, or null. */
    public static AuthenticateH5Controller.JSBridge bridgeOf(Activity activity) {
        if (activity == null) {
            return null;
        }
        WebView webView = find(activity.getWindow().getDecorView());
        if (webView == null) {
            return null;
        }
        ShadowWebView shadow = shadowOf(webView);
        return (AuthenticateH5Controller.JSBridge) shadow.getJavascriptInterface("BaiDuMobileGameJsBridge");
    }

    /** The first web view in this view, or null. */
    public static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
