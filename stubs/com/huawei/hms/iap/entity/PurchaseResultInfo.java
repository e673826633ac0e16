// Stand-in for the pay page's outcome.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) { this.returnCode = returnCode; }
    public int getReturnCode() { return returnCode; }
}
