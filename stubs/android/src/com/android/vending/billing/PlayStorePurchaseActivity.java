// Stand-in for the Google Play Store's purchase screen: the activity behind the BUY_INTENT
// PendingIntent that PlayStore hands out and that the billing library's ProxyBillingActivity opens
// with startIntentSenderForResult. It has the store settle its order and returns the answer as its
// result: the buyer does not pay (RESULT_CANCELED, RESPONSE_CODE USER_CANCELED), unless the store was
// installed with a Buyer that pays (RESULT_OK with the purchase data). With no store installed it
// returns no data, which the billing library reports as an error.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PlayStorePurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayStore store = PlayStore.installed();
        if (store != null) {
            Intent result = store.settle(getIntent().getStringExtra(PlayStore.EXTRA_ORDER_ID));
            boolean paid = result.getIntExtra("RESPONSE_CODE", PlayStore.USER_CANCELED) == PlayStore.OK;
            setResult(paid ? RESULT_OK : RESULT_CANCELED, result);
        }
        finish();
    }
}
