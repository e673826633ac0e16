// Stand-in for the sign-in service's request builder.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class HuaweiIdAuthParamsHelper {
    private final ArrayList<String> requested;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) { requested = new ArrayList<>(params.getRequested()); }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopes) {
        for (Scope scope : scopes) requested.add(scope.getScopeUri());
        return this;
    }

    public HuaweiIdAuthParamsHelper setId() { requested.add("id"); return this; }
    public HuaweiIdAuthParamsHelper setUid() { requested.add("uid"); return this; }
    public HuaweiIdAuthParamsHelper setIdToken() { requested.add("idToken"); return this; }
    public HuaweiIdAuthParams createParams() { return new HuaweiIdAuthParams(requested); }
}
