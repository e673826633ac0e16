// Stand-in for the game services' client.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() { }
}
