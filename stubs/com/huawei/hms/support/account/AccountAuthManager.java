// Stand-in for the account sign-in service: reads the account page's result.
package com.huawei.hms.support.account;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

import java.io.Serializable;

public class AccountAuthManager {
    public static final int NO_ACCOUNT = 1;

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        Serializable account = data == null ? null : data.getSerializableExtra("account");
        if (account instanceof AuthAccount) return new Task<>((AuthAccount) account, null);
        return new Task<>(null, new ApiException(NO_ACCOUNT));
    }
}
