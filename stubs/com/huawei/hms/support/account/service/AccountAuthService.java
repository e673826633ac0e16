// Stand-in for the account sign-in service.
package com.huawei.hms.support.account.service;

public interface AccountAuthService {
}
