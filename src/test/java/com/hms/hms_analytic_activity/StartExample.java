/*
 * Walks once through the activity's entry points in the order a game's scripts would call them,
 * printing each outcome instead of asserting it. The order is: sign-in through the page, sign-out,
 * then product, owned and record queries for price types 0 to 2, then a cancelled purchase of
 * 0001, then a consume. It reuses start() and signInResult() from the tests.
 */
package com.hms.hms_analytic_activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Starts the game's activity from the launcher and calls each entry point as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * String.valueOf lets null values print as null.
     */
    static void print(Object... words) {
        System.out.println(String.join(" ", java.util.Arrays.stream(words).map(String::valueOf).toList()));
    }

    @Test
    public void run() throws Exception {
        HmsAnalyticActivity a = HmsAnalyticActivityTest.start();
        print("started:", a.getLocalClassName());
        a.signIn(id -> print("signed in:", id), () -> print("sign-in failed"));
        IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        print("sign-in page, request", page.requestCode, page.intent.getExtras());
        // -1 is RESULT_OK, and status 0 signs in, printing union-1.
        a.onActivityResult(page.requestCode, -1, HmsAnalyticActivityTest.signInResult(0));
        a.signOut(() -> print("signed out"), () -> print("sign-out failed"));
        for (int type = 0; type < 3; type++) {
            a.obtainProductInfo(type, r -> print("products:", r.getPriceType(), r.getProductIds()), e -> print(e));
            a.obtainOwnedPurchases(type, r -> print("owned:", r.getInAppPurchaseDataList()), e -> print(e));
            a.obtainOwnedPurchaseRecord(type, r -> print("record:", r.getInAppPurchaseDataList()), e -> print(e));
        }
        a.createPurchaseIntentReq("0001", 0, r -> r.getStatus().startResolutionForResult(a, 6666), e -> print(e),
                info -> print("pay result code:", info.getReturnCode()));
        page = shadowOf(a).getNextStartedActivityForResult();
        print("pay page, request", page.requestCode, page.intent.getExtras());
        // 0 is RESULT_CANCELED; the empty intent has no returnCode, so the toast is expected to
        // read user cancel.
        a.onActivityResult(page.requestCode, 0, new Intent());
        print("toast:", ShadowToast.getTextOfLatestToast());
        a.ConsumeOwnedPurchase("{\"purchaseToken\":\"t1\"}", r -> print("consumed:", r.getConsumePurchaseData()), e -> print("consume failed:", e));
    }
}
