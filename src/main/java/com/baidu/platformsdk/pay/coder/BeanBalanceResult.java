/*
 * Immutable wrapper passing an AccountBalance as a request result; the balance is fixed at
 * construction and may be null.
 */
package com.baidu.platformsdk.pay.coder;

import com.baidu.platformsdk.pay.model.AccountBalance;

public class BeanBalanceResult {
    private final AccountBalance accountBalance;

    public BeanBalanceResult(AccountBalance accountBalance) {
        this.accountBalance = accountBalance;
    }

    public AccountBalance getAccountBalance() {
        return accountBalance;
    }
}
