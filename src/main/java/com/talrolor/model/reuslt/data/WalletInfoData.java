/*
 * Serializable holder of the wallet balance as a double, which is 0.0 when unset.
 */
package com.talrolor.model.reuslt.data;

import java.io.Serializable;

/**
 * wallet/info: {balance} in yuan.
 */
public class WalletInfoData implements Serializable {
    private double balance;

    public double getBalance() { return balance; }
}
