/*
 * Mutable holder with public fields that parsers fill directly.
 */
package com.baidu.platformsdk.protocol;

/**
 * 服务器应答的解析结果
 */
public class ParseResult<K, V> {
    public K message;
    public String errorMessage;
    public V result;
}
