/*
 * Stand-in for Tencent MTA's start-up exception (the analytics SDK is not to be had here).
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
