/*
 * Stand-in for the MSA OAID SDK's identifier holder (the SDK is not to be had here).
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
