// Stand-in for the billing service's purchase result: its status holds the pay page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) { this.status = status; }
    public Status getStatus() { return status; }
}
