// Stand-in for the sign-in service: no account is signed in unless a test's own call sets one.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public static final int SIGN_IN_REQUIRED = 1;
    public static AuthHuaweiId account;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) { this.params = params; }
    /**
     * Answers from the static account, not the device's signed-in account.
     */
    public Task<AuthHuaweiId> silentSignIn() { return new Task<>(account, account == null ? new ApiException(SIGN_IN_REQUIRED) : null); }

    public Task<Void> signOut() {
        account = null;
        return new Task<>(null, null);
    }

    public Intent getSignInIntent() { return new Intent("com.huawei.hms.hwid.SIGN_IN").putStringArrayListExtra("scopes", params.getRequested()); }
}
