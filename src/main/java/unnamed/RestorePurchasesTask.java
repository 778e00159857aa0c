/*
 * Works in two halves. doInBackground pages through the billing service's getPurchases replies and
 * returns every owned sku, or null on any problem. onPostExecute turns that result into account
 * records and a single toast. The manager supplies both the service and the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.calmelin.swackett.PlayStoreManager;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSecureManager;

import java.util.ArrayList;

/**
 * Reads the items the store says are owned (in the background) and records each on the account
 * (on the UI thread), then tells the user how it went.
 */
public final class RestorePurchasesTask extends AsyncTask {
    final PlayStoreManager manager;

    public RestorePurchasesTask(PlayStoreManager playStoreManager) {
        this.manager = playStoreManager;
    }

    /**
     * Returns the owned skus, or null when the store could not be asked.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        IInAppBillingService service = PlayStoreManager.getBillingService(this.manager);
        if (service == null) {
            return null;
        }
        ArrayList<String> owned = new ArrayList<String>();
        String packageName = PlayStoreManager.getActivity(this.manager).getPackageName();
        // A null token asks for the first page; each reply's token, if present, asks for the next.
        String continuationToken = null;
        try {
            do {
                Bundle purchases = service.getPurchases(3, packageName, "inapp", continuationToken);
                if (purchases == null || purchases.getInt("RESPONSE_CODE") != 0) {
                    // One bad page discards the skus of earlier pages, so a partial list is never
                    // returned.
                    return null;
                }
                ArrayList<String> items = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                if (items != null) {
                    owned.addAll(items);
                }
                continuationToken = purchases.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null);
        } catch (Exception e) {
            // Any exception from the service gives the same null as a bad reply.
            return null;
        }
        return owned;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Activity activity = PlayStoreManager.getActivity(this.manager);
        int message;
        if (result == null) {
            // The service is checked again here. Null means billing was never bound; otherwise the
            // store answered badly or threw.
            message = PlayStoreManager.getBillingService(this.manager) == null
                    ? R.string.billing_not_supported : R.string.billing_generic_error;
        } else if (((ArrayList) result).isEmpty()) {
            message = R.string.restore_nothing_owned;
        } else {
            // For example, pages holding two skus and one sku give a list of three, each recorded
            // before the single restore_purchases_sent toast.
            for (Object sku : (ArrayList) result) {
                SwackettSecureManager.getInstance().recordPurchase((String) sku);
            }
            message = R.string.restore_purchases_sent;
        }
        Toast.makeText(activity, activity.getResources().getString(message), Toast.LENGTH_LONG).show();
    }
}
