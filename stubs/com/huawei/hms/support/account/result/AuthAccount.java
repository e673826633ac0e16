// Stand-in for a signed-in account as the account page hands it back.
package com.huawei.hms.support.account.result;

import java.io.Serializable;

public class AuthAccount implements Serializable {
    private final String idToken;

    public AuthAccount(String idToken) { this.idToken = idToken; }
    public String getIdToken() { return idToken; }
}
