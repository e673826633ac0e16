// Stand-in for the billing service: it answers unpaid; only a test's own call records a paid purchase.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.*;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public static final int NOT_OWNED = 1;
    public static final List<InAppPurchaseData> paid = new ArrayList<>();

    /**
     * Echoes the requested ids back without any server lookup or product details.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) { return new Task<>(new ProductInfoResult(req.getProductIds(), req.getPriceType()), null); }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> owned = new ArrayList<>();
        for (InAppPurchaseData data : paid) {
            if (data.getKind() == req.getPriceType()) owned.add(data.toString());
        }
        return new Task<>(new OwnedPurchasesResult(owned), null);
    }

    /**
     * Repeats the owned list, whereas the real client returns the purchase history.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) { return obtainOwnedPurchases(req); }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent payPage = new Intent("com.huawei.hms.iap.PAY").putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType()).putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, payPage)), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (InAppPurchaseData data : paid) {
            if (data.getPurchaseToken().equals(req.getPurchaseToken())) {
                paid.remove(data);
                return new Task<>(new ConsumeOwnedPurchaseResult(data.toString()), null);
            }
        }
        return new Task<>(null, new ApiException(NOT_OWNED));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) { return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL)); }
}
