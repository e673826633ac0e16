// Stand-in for the billing service's answer to a product query.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<String> productIds;
    private final int priceType;

    public ProductInfoResult(List<String> productIds, int priceType) {
        this.productIds = productIds;
        this.priceType = priceType;
    }

    public List<String> getProductIds() { return productIds; }
    public int getPriceType() { return priceType; }
}
