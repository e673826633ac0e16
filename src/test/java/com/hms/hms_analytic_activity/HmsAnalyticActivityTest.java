/*
 * Robolectric tests that launch the game's activity from its launcher entry and drive its sign-in,
 * billing, update and crash entry points against stubbed services. Callbacks append to got, and
 * Task runs its listeners at once, so each test can compare values and their order right after its
 * calls. Service state lives in static fields that reset() clears. Request codes tell the pages
 * apart: 7777 is sign-in, 8888 the account page and 6666 payment.
 */
package com.hms.hms_analytic_activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HmsAnalyticActivityTest {
    /**
     * Its union id, union-1, is what a successful signIn is expected to pass back.
     */
    private static final AuthHuaweiId PLAYER = new AuthHuaweiId("Player", "u1", "union-1", 0, "p@example.com");
    private final List<Object> got = new ArrayList<>();

    /** Starts the activity that the manifest's launcher entry names, as Android does. */
    static HmsAnalyticActivity start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The cast throws ClassCastException if the launcher activity is not an
        // HmsAnalyticActivity.
        return (HmsAnalyticActivity) Robolectric.buildActivity(type, launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    /**
     * Builds the sign-in page's answer as HuaweiIdAuthResult JSON for PLAYER; status 0 yields
     * union-1 and status 1 a failure.
     */
    static Intent signInResult(int status) throws Exception {
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", new HuaweiIdAuthResult(status, PLAYER).toJson());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    /**
     * Static service state would otherwise carry accounts, purchases or update offers from one
     * test into the next.
     */
    @Before
    public void reset() {
        HuaweiIdAuthService.account = null;
        IapClient.paid.clear();
        AppUpdateClient.newerVersion = null;
    }

    /**
     * No dialog appears while no update is offered; once 2.0 is offered, a second start shows a
     * dialog naming it.
     */
    @Test
    public void startChecksForUpdate() throws Exception {
        assertSame(start(), UnityPlayer.currentActivity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppUpdateClient.newerVersion = new ApkUpgradeInfo("2.0");
        start();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0"));
    }

    /**
     * Runs the main looper's queue until work queued by main() throws from a method named
     * throwCrash; the timeout ends the test if it never does.
     */
    @Test(timeout = 10000)
    public void crashThrowsOnUiThread() throws Exception {
        start();
        HmsAnalyticActivity.main();
        NullPointerException e = assertThrows(NullPointerException.class, () -> {
            while (true) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertEquals("throwCrash", e.getStackTrace()[0].getMethodName());
    }

    /**
     * With no stored account, the drive app-data scope is requested under 7777. The results trace
     * as: null data fails, a non-JSON extra fails, status 0 gives union-1 and status 1 fails. The
     * id must not be logged.
     */
    @Test
    public void signInPageResults() throws Exception {
        HmsAnalyticActivity a = start();
        a.signIn(got::add, () -> got.add("fail"));
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(7777, page.requestCode);
        assertTrue(page.intent.getStringArrayListExtra("scopes").contains("games.drive.appdata"));
        a.onActivityResult(7777, Activity.RESULT_OK, null);
        a.onActivityResult(7777, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", ""));
        a.onActivityResult(7777, Activity.RESULT_OK, signInResult(0));
        a.onActivityResult(7777, Activity.RESULT_OK, signInResult(1));
        assertEquals(List.of("fail", "fail", "union-1", "fail"), got);
        assertFalse(logs("ContentValues").stream().anyMatch(m -> m.contains("union-1")));
    }

    /**
     * A stored account signs in without opening a page; signOut clears it, so the next signIn
     * opens 7777 and adds nothing.
     */
    @Test
    public void silentSignInThenSignOut() throws Exception {
        HmsAnalyticActivity a = start();
        HuaweiIdAuthService.account = PLAYER;
        a.signIn(got::add, () -> got.add("fail"));
        a.signOut(() -> got.add("out"), () -> got.add("fail"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        a.signIn(got::add, () -> got.add("fail"));
        assertEquals(List.of("union-1", "out"), got);
        assertEquals(7777, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    /**
     * A cancelled null result makes AccountAuthManager's parse fail with code 1, which is logged
     * as the status.
     */
    @Test
    public void accountResultLogsIdTokenOrStatus() throws Exception {
        HmsAnalyticActivity a = start();
        a.onActivityResult(8888, Activity.RESULT_OK, new Intent().putExtra("account", new AuthAccount("token")));
        a.onActivityResult(8888, Activity.RESULT_CANCELED, null);
        assertTrue(logs("ContentValues").containsAll(List.of("idToken present: true", "sign in failed : 1")));
    }

    /**
     * IapClient echoes each request, which shows the ids asked for per type: 0 gets 0001 and 0004,
     * 1 gets 0002 and 2 gets 0003.
     */
    @Test
    public void productInfoByPriceType() throws Exception {
        HmsAnalyticActivity a = start();
        for (int type = 0; type < 3; type++) a.obtainProductInfo(type, r -> got.add(r.getPriceType() + " " + r.getProductIds()), got::add);
        assertEquals(List.of("0 [0001, 0004]", "1 [0002]", "2 [0003]"), got);
    }

    @Test
    public void ownedPurchasesAndRecordByPriceType() throws Exception {
        HmsAnalyticActivity a = start();
        // With nothing paid yet, the record is empty. After a kind-1 purchase, type 0 still finds
        // none, while the type 1 owned and record queries find one each.
        a.obtainOwnedPurchaseRecord(1, r -> got.add(r.getInAppPurchaseDataList()), got::add);
        IapClient.paid.add(new InAppPurchaseData("{\"purchaseToken\":\"t1\",\"kind\":1}"));
        a.obtainOwnedPurchases(0, r -> got.add(r.getInAppPurchaseDataList()), got::add);
        a.obtainOwnedPurchases(1, r -> got.add(r.getInAppPurchaseDataList().size()), got::add);
        a.obtainOwnedPurchaseRecord(1, r -> got.add(r.getInAppPurchaseDataList().size()), got::add);
        assertEquals(List.of(List.of(), List.of(), 1, 1), got);
    }

    /**
     * The pay page carries the activity's payload, test. An empty intent lacks returnCode, so
     * IapClient reads it as cancel and the toast says user cancel; a null intent shows error. Only
     * one value reaches got.
     */
    @Test
    public void buyStartsPayPageAndShowsOutcome() throws Exception {
        HmsAnalyticActivity a = start();
        a.createPurchaseIntentReq("0002", 1, r -> r.getStatus().startResolutionForResult(a, 6666), got::add, got::add);
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(6666, page.requestCode);
        assertEquals("Bundle[{priceType=1, productId=0002, developerPayload=test}]", page.intent.getExtras().toString());
        a.onActivityResult(6666, Activity.RESULT_CANCELED, new Intent());
        assertEquals("user cancel", ShadowToast.getTextOfLatestToast());
        a.onActivityResult(6666, Activity.RESULT_CANCELED, null);
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, got.size());
    }

    /**
     * The first consume removes the paid t1 and the second fails as not owned. Non-JSON input is
     * logged under IAP and still reaches the failure callback.
     */
    @Test
    public void consumeReadsTokenFromJson() throws Exception {
        HmsAnalyticActivity a = start();
        IapClient.paid.add(new InAppPurchaseData("{\"purchaseToken\":\"t1\",\"kind\":0}"));
        for (String json : new String[] {"{\"purchaseToken\":\"t1\"}", "{\"purchaseToken\":\"t1\"}", "not json"}) {
            a.ConsumeOwnedPurchase(json, r -> got.add("consumed"), e -> got.add("failed"));
        }
        assertEquals(List.of("consumed", "failed", "failed"), got);
        assertTrue(logs("IAP").contains("createConsumeOwnedPurchaseReq JSONExeption"));
    }
}
