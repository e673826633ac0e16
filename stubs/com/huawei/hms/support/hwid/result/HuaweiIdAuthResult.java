// Stand-in for the sign-in page's result, in this stand-in's own JSON.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult() { }

    public HuaweiIdAuthResult(int statusCode, AuthHuaweiId huaweiId) {
        this.status = new Status(statusCode, null);
        this.huaweiId = huaweiId;
    }

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = new Status(o.getInt("statusCode"), null);
        JSONObject a = o.optJSONObject("huaweiId");
        huaweiId = a == null ? null : new AuthHuaweiId(a.optString("displayName"), a.optString("uid"),
                a.optString("unionId"), a.optInt("carrierId"), a.optString("email"));
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject o = new JSONObject().put("statusCode", status.getStatusCode());
        if (huaweiId != null) {
            o.put("huaweiId", new JSONObject().put("displayName", huaweiId.getDisplayName())
                    .put("uid", huaweiId.getUid()).put("unionId", huaweiId.getUnionId())
                    .put("carrierId", huaweiId.getCarrierId()).put("email", huaweiId.getEmail()));
        }
        return o.toString();
    }

    public Status getStatus() { return status; }
    public AuthHuaweiId getHuaweiId() { return huaweiId; }
}
