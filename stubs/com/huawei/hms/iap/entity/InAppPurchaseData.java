// Stand-in for the billing service's purchase, read from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final String json;
    private final String purchaseToken;
    private final int kind;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.json = json;
        purchaseToken = o.getString("purchaseToken");
        kind = o.optInt("kind");
    }

    public String getPurchaseToken() { return purchaseToken; }
    public int getKind() { return kind; }

    @Override
    public String toString() { return json; }
}
