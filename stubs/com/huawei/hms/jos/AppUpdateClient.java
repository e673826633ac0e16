// Stand-in for the app store's update check: no update unless a test's own call offers a newer version.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static final int NO_UPGRADE_INFO = 0;
    public static final int HAS_UPGRADE_INFO = 1;
    public static ApkUpgradeInfo newerVersion;

    /**
     * Answers from newerVersion at once instead of asking the store.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent info = new Intent().putExtra("status", newerVersion == null ? NO_UPGRADE_INFO : HAS_UPGRADE_INFO);
        if (newerVersion != null) info.putExtra("updatesdk_update_info", newerVersion);
        callBack.onUpdateInfo(info);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isSilent) {
        new AlertDialog.Builder(context).setTitle("Update")
                .setMessage("Version " + info.getVersion() + " is available.")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
