/*
 * JUnit rule that starts a PlatformServer before each test and registers the test app's id and key
 * with it. It points ProtocolConfig at the server's URL through a system property and a refresh,
 * then initialises ProtocolContext with the Robolectric application. After each test it stops the
 * server.
 */
package com.baidu.platformsdk;

import android.content.Context;

import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;

import platformserver.PlatformServer;

/**
 * Starts the platform server's stand-in on loopback and points the SDK's protocol at it.
 */
public class ServerRule extends ExternalResource {
    public static final int APP_ID = 1001;
    public static final String APP_KEY = "app-key";

    public PlatformServer server;
    public Context context;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.start();
        server.registerApp(APP_ID, APP_KEY);
        System.setProperty(ProtocolConfig.SERVER_PROPERTY, server.getUrl());
        ProtocolConfig.refresh();
        // Clearing the cached token on both sides keeps a token from one test out of the next.
        ProtocolConfig.cachedToken = null;
        context = RuntimeEnvironment.getApplication();
        ProtocolContext.getInstance().init(context, APP_ID, APP_KEY, BDPlatformPassportContext.getInstance());
        // the SDK's one-call-a-second throttle keeps its times in static fields, which outlive one test
        for (String name : new String[]{"lastLoginTime", "lastChangeAccountTime", "lastPayTime"}) {
            Field field = BDPlatformSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            // -1000000 ms puts the last call far in the past, so a test's first login, change
            // account or pay passes the throttle.
            field.setLong(null, -1000000L);
        }
    }

    @Override
    protected void after() {
        server.stop();
        ProtocolConfig.cachedToken = null;
    }
}
