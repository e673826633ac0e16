// Stand-in for the billing service's order outcomes.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 1;
    public static final int ORDER_PRODUCT_OWNED = 2;
}
