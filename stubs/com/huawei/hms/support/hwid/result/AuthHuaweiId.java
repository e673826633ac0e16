// Stand-in for a signed-in account of the sign-in service.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String displayName, uid, unionId, email;
    private final int carrierId;

    public AuthHuaweiId(String displayName, String uid, String unionId, int carrierId, String email) {
        this.displayName = displayName;
        this.uid = uid;
        this.unionId = unionId;
        this.carrierId = carrierId;
        this.email = email;
    }

    public String getDisplayName() { return displayName; }
    public String getUid() { return uid; }
    public String getUnionId() { return unionId; }
    public int getCarrierId() { return carrierId; }
    public String getEmail() { return email; }
}
