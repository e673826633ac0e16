// Stand-in for the sign-in service's request.
package com.huawei.hms.support.hwid.request;

import java.util.ArrayList;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams(new ArrayList<>());
    private final ArrayList<String> requested;

    public HuaweiIdAuthParams(ArrayList<String> requested) { this.requested = requested; }
    public ArrayList<String> getRequested() { return requested; }
}
