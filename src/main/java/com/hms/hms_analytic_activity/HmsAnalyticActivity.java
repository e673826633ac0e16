/*
 * Connects a Unity game activity to Huawei Mobile Services for app init, update checks, account
 * sign-in and sign-out, and in-app purchases. On creation it initialises the games client and
 * starts an update check, whose callback may show an update dialog. Sign-in tries a silent sign-in
 * first and falls back to a sign-in screen. That screen's result, like the purchase screen's,
 * comes back through onActivityResult, which routes by request code to callbacks stored earlier by
 * signIn or createPurchaseIntentReq. The purchase query and consume methods build request objects
 * and attach the caller's listeners directly to the IAP task.
 */
package com.hms.hms_analytic_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.ArchivesClient;
import com.huawei.hms.jos.games.GameScopes;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.unity3d.StringCallBack;
import com.unity3d.UnityCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import static android.content.ContentValues.TAG;

public class HmsAnalyticActivity extends UnityPlayerActivity {

    private AccountAuthService service;
    /**
     * Set by signIn and read both by the silent sign-in listener and by the request code 7777
     * branch of onActivityResult; it receives the union ID on success.
     */
    private StringCallBack signInSuccessCallback;
    /**
     * Set by signIn and invoked through signInFailed when the sign-in screen returns no data, an
     * empty result or a non-zero status.
     */
    private UnityCallBack signInFailCallback;
    private ArchivesClient archivesClient;
    private String archiveId = "";
    /**
     * Static handle to the most recently created instance, assigned in onCreate; the
     * owned-purchase queries build their IAP client from it rather than from this.
     */
    public static Activity currentActivity;
    /**
     * Holds the listener for one purchase screen result between createPurchaseIntentReq and
     * onActivityResult; it is cleared after delivery so a later result never reaches an earlier
     * caller.
     */
    private OnSuccessListener<PurchaseResultInfo> intentResultOnSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;
        super.onCreate(savedInstanceState);
        init();
        checkUpdate();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6666 is the purchase screen result. When data is null the method returns
        // after the toast, so the stored listener is neither called nor cleared.
        if (requestCode == 6666) {
            Log.e("IAP", "createPurchaseIntent, onActivityResult requestCode: " + requestCode);
            if (null == data) {
                Toast.makeText(HmsAnalyticActivity.this, "error", Toast.LENGTH_SHORT).show();
                return;
            }
            IapClient iapClient = Iap.getIapClient(HmsAnalyticActivity.this);
            PurchaseResultInfo purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data);
            if(intentResultOnSuccessListener==null){
                Toast.makeText(HmsAnalyticActivity.this, "error intentResultOnSuccessListener==null", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The listener receives the parsed result before the toasts below, whatever its
                // return code.
                intentResultOnSuccessListener.onSuccess(purchaseResultInfo);
                intentResultOnSuccessListener=null;
            }

            // The toasts only inform the user: success, cancel and already-owned each get their
            // own message, and any other code shows a generic failure.
            int returnCode = purchaseResultInfo.getReturnCode();
            switch (returnCode) {
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    Toast.makeText(HmsAnalyticActivity.this, "user ORDER_STATE_SUCCESS", Toast.LENGTH_SHORT).show();
                    break;
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // User cancel payment
                    Toast.makeText(HmsAnalyticActivity.this, "user cancel", Toast.LENGTH_SHORT).show();
                    break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // The user has already owned this product
                    Toast.makeText(HmsAnalyticActivity.this, "you have owned the product", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Other error codes
                    Toast.makeText(HmsAnalyticActivity.this, "Pay failed", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 8888) {
            // Request code 8888 only logs whether an ID token came back, or the failure status
            // code; no callback is invoked.
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                Log.i(TAG, "idToken present: " + (authAccount.getIdToken() != null));
            } else {
                Log.e(TAG, "sign in failed : " + ((ApiException) authAccountTask.getException()).getStatusCode());
            }
        }
        // Request code 7777 is the fallback sign-in screen started from signIn's failure listener;
        // because the request codes differ, only one branch runs for any result.
        if (requestCode == 7777) {
            if (data == null) {
                signInFailed();
                return;
            }
            // The sign-in result arrives as JSON in this extra; a missing or empty string counts
            // as failure.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                signInFailed();
                return;
            }
            try {
                HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
                // Status code 0 is treated as success, and as in the silent path the union ID is
                // what Unity receives.
                if (0 == signInResult.getStatus().getStatusCode()) {
                    Log.i(TAG, "signIn success");
                    if (signInSuccessCallback != null) {
                        signInSuccessCallback.onSuccess(signInResult.getHuaweiId().getUnionId());
                    }
                } else {
                    signInFailed();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Stores both callbacks before starting, because they are read later from asynchronous
     * listeners and from onActivityResult. Silent sign-in runs first. On an ApiException the
     * interactive sign-in screen is launched with request code 7777, while any other exception
     * reaches neither callback.
     */
    public void signIn(StringCallBack OnSuccess,
                       UnityCallBack OnFail) {
        this.signInSuccessCallback = OnSuccess;
        this.signInFailCallback = OnFail;
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(this, this.getHuaweiIdParams()).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                                      public void onSuccess(AuthHuaweiId huaweiId) {
                                          Log.i(TAG, "silentsignIn success");
                                          Log.i(TAG, "display:" + huaweiId.getDisplayName());
                                          Log.e(TAG, "onSuccess:getUid: " + huaweiId.getUid());
                                          Log.e(TAG, "onSuccess:getUnionId: " + huaweiId.getUnionId());
                                          Log.e(TAG, "onSuccess:getCarrierId: " + huaweiId.getCarrierId());
                                          Log.e(TAG, "onSuccess:tostring: " + huaweiId.toString());
                                          Log.e(TAG, "onSuccess:getEmail: " + huaweiId.getEmail());
                                          if (signInSuccessCallback != null) {
                                              // Only the union ID is passed on; the other account
                                              // fields are just logged.
                                              signInSuccessCallback.onSuccess(huaweiId.getUnionId());
                                          }
                                      }
                                  }
        ).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Log.i(TAG, "signIn failed:" + ((ApiException) e).getStatusCode());
                    Log.i(TAG, "start getSignInIntent");
                    HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(HmsAnalyticActivity.this, HmsAnalyticActivity.this.getHuaweiIdParams());
                    HmsAnalyticActivity.this.startActivityForResult(authService.getSignInIntent(), 7777);
                }
            }
        });


    }


    /**
     * Reports failure by calling the fail callback's onSuccess method; does nothing if no fail
     * callback is stored.
     */
    private void signInFailed() {
        if (signInFailCallback != null)
            signInFailCallback.onSuccess();
    }

    /**
     * Signs out with the same auth parameters as sign-in and reports the outcome through onSuccess
     * of the matching callback; both callbacks must be non-null when the task completes.
     */
    public void signOut(UnityCallBack OnSuccess,
                        UnityCallBack OnFail) {
        Task<Void> signOutTask = HuaweiIdAuthManager.getService(this, this.getHuaweiIdParams()).signOut();
        signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                OnSuccess.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                OnFail.onSuccess();
            }
        });
    }
    /**
     * Builds the auth parameters shared by signIn, its fallback screen and signOut: the default
     * game request plus the DRIVE_APP_DATA scope, asking for the ID, UID and ID token.
     */
    public HuaweiIdAuthParams getHuaweiIdParams() {

        List<Scope> list = new ArrayList<>();
        list.add(GameScopes.DRIVE_APP_DATA);
        return (new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)).setScopeList(list).setId().setUid().setIdToken().createParams();
    }

    private void init() {
        JosAppsClient appsClient = JosApps.getJosAppsClient(this);
        appsClient.init();
    }

    /**
     * The result arrives in UpdateCallBack, which shows the update dialog when an upgrade
     * description is present.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(HmsAnalyticActivity.this).checkAppUpdate(HmsAnalyticActivity.this, new UpdateCallBack(HmsAnalyticActivity.this));
    }

    /**
     * Fetches product details for the fixed product IDs that createProductInfoReq chooses from
     * priceType; the caller's listeners are attached unchanged.
     */
    public  void obtainProductInfo(int priceType,
                                  OnSuccessListener<ProductInfoResult> successListener,
                                   OnFailureListener failureListener) {
        Log.e("IAP", "obtainProductInfo !!!!");
        Task<ProductInfoResult> task = Iap.getIapClient(this).obtainProductInfo(createProductInfoReq(priceType));
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }


    /**
     * Lists the user's current purchases of the given price type; it uses the static
     * currentActivity, so onCreate must have run first.
     */
    public void obtainOwnedPurchases(int priceType,
                                    OnSuccessListener<OwnedPurchasesResult> successListener,
                                    OnFailureListener failureListener) {

        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(currentActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    /**
     * Same request shape as obtainOwnedPurchases, but asks for the purchase history record
     * instead.
     */
    public void obtainOwnedPurchaseRecord(int priceType,
                                     OnSuccessListener<OwnedPurchasesResult> successListener,
                                     OnFailureListener failureListener) {

        OwnedPurchasesReq ownedPurchaseRecordReq = new OwnedPurchasesReq();
        ownedPurchaseRecordReq.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(currentActivity).obtainOwnedPurchaseRecord(ownedPurchaseRecordReq);
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }
/**
 * Stores intentResultOnSuccessListener before creating the purchase intent, so the result parsed
 * later for request code 6666 can be delivered to it. Calling again before that result arrives
 * replaces the earlier listener. successListener receives the intent result itself.
 */
public void createPurchaseIntentReq(String id, int priceType,
                                    OnSuccessListener<PurchaseIntentResult> successListener,
                                    OnFailureListener failureListener,
                                    OnSuccessListener<PurchaseResultInfo> intentResultOnSuccessListener
                                    ) {
    Log.e("IAP", "call createPurchaseIntent");
    this.intentResultOnSuccessListener=intentResultOnSuccessListener;
    Task<PurchaseIntentResult> task =  Iap.getIapClient(this).createPurchaseIntent(createPurchaseIntentReq(priceType,id));
    task.addOnSuccessListener(successListener)
            .addOnFailureListener(failureListener);

}
    /**
     * Public entry point that consumes a purchase using this activity as context;
     * consumePurchaseData is the purchase data JSON from which the token is read.
     */
    public void ConsumeOwnedPurchase(String consumePurchaseData,
                                     OnSuccessListener<ConsumeOwnedPurchaseResult> successListener,
                                     OnFailureListener failureListener) {
        consumeOwnedPurchase(HmsAnalyticActivity.this, consumePurchaseData,successListener,failureListener);
    }

    private  void consumeOwnedPurchase(Context context, String inAppPurchaseData,
                                       OnSuccessListener<ConsumeOwnedPurchaseResult> successListener,
                                       OnFailureListener failureListener) {
        Log.i("IAP", "call consumeOwnedPurchase");
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context)
                .consumeOwnedPurchase(createConsumeOwnedPurchaseReq(inAppPurchaseData));
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    /**
     * Maps priceType to product IDs: 0 gives two IDs, 1 and 2 give one each, and any other value
     * leaves the list empty, so priceType 5, for example, requests no products.
     */
    private ProductInfoReq createProductInfoReq(int priceType) {
        ProductInfoReq req = new ProductInfoReq();
        // priceType: 0: consumable; 1: non-consumable; 2: subscription
        req.setPriceType(priceType);
        ArrayList<String> productIdList = new ArrayList<>();


        if (priceType == 0) {
            productIdList.add("0001");

            productIdList.add("0004");
        } else if (priceType == 1) {

            productIdList.add("0002");
        } else if (priceType == 2) {

            productIdList.add("0003");
        }

        req.setProductIds(productIdList);
        return req;
    }

    /**
     * Takes price type then product ID, the reverse of the public createPurchaseIntentReq's order;
     * the developer payload is always the fixed string "test".
     */
    private PurchaseIntentReq createPurchaseIntentReq(int pricetype,String productid ) {
        PurchaseIntentReq req = new PurchaseIntentReq();

        req.setProductId(productid);
        req.setPriceType(pricetype);
        req.setDeveloperPayload("test");
        return req;
    }

    /**
     * Parses the purchase data JSON and copies only its purchase token into the request; on a JSON
     * error the request is returned without a token.
     */
    private ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            req.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
        } catch (JSONException e) {
            Log.e("IAP", "createConsumeOwnedPurchaseReq JSONExeption");
        }
        return req;
    }

    private OwnedPurchasesReq createOwnedPurchaseReq(String inAppPurchaseData) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // priceType: 0：consumable；1：non-consumable；2：subscription
        req.setPriceType(1);
        return req;
    }

    /**
     * Shows the update dialog for the given upgrade info, passing isSilent straight through to the
     * update client.
     */
    public void checkUpdatePop(boolean isSilent, ApkUpgradeInfo info) {
        JosApps.getAppUpdateClient(HmsAnalyticActivity.this).showUpdateDialog(HmsAnalyticActivity.this, info, isSilent);
    }

    /**
     * Holds the activity weakly so that a pending update check does not keep it alive after it is
     * destroyed.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private WeakReference<HmsAnalyticActivity> weakMainActivity;

        private UpdateCallBack(HmsAnalyticActivity activity) {
            weakMainActivity = new WeakReference<HmsAnalyticActivity>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                HmsAnalyticActivity activity = null;
                if (weakMainActivity != null && weakMainActivity.get() != null) {
                    activity = weakMainActivity.get();
                }
                // Status and failure details fall back to 999 when the extras are absent; whether
                // the dialog appears depends only on the activity and the upgrade info.
                int status = intent.getIntExtra("status", 999);
                int rtnCode = intent.getIntExtra("failcause", 999);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                ApkUpgradeInfo upgradeInfo = null;
                if (info instanceof ApkUpgradeInfo) {
                    upgradeInfo = (ApkUpgradeInfo) info;
                }

                // The dialog is shown non-silently, and only when the activity is still alive and
                // the extra is an ApkUpgradeInfo.
                if (activity != null && upgradeInfo != null)
                    activity.checkUpdatePop(false, upgradeInfo);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }

    /**
     * callCrash and throwCrash form a two-frame call chain that ends in a NullPointerException.
     */
    private static void callCrash(){
        throwCrash();
    }
    private static void throwCrash() {
        throw new NullPointerException();
    }

    /**
     * Takes no arguments, so it is not a JVM entry point; callers invoke it directly to trigger
     * the crash.
     */
    public static void main(){
        JavaCrash();
    }

    // Deliberately crashes on the UI thread (used to test crash reporting)
    private static void JavaCrash() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                 // This Runnable's run is called directly, so it executes on the new thread and
                 // only posts the crash to the UI thread through Unity's current activity.
                 new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                callCrash();
                            }
                        });
                    }
                 }.run();


            }
        }).start();
    }
}
