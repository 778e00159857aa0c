// Stand-in for the Play Store's purchase screen, which can't be had: it closes at once and reports
// the purchase as not completed (cancelled, RESPONSE_CODE 1, no purchase data).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInBuyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Play, this never gives RESULT_OK with purchase data and a signature.
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        finish();
    }
}
