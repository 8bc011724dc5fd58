package com.baidu.platformsdk.marker;

/**
 * 标记接口：SDK自定义控件，可在布局文件中直接引用
 */
public interface WidgetMarker {
}
