package com.baidu.platformsdk.utils;

/**
 * 标记接口：实现类（含JS桥接方法）不参与混淆
 */
public interface BDNoProguard {
}
