/*
 * Drives Play Store in-app billing for one Activity. The constructor starts PlayStoreLoadTask,
 * bindBillingService binds the Play Store billing service through a BillingServiceConnection built
 * with this manager, and setBillingService stores the bound service. requestPurchase needs that
 * service; while it is null the user only sees a not-supported message. destroyService unbinds
 * when the Activity is done, and queryRestorePurchases runs RestorePurchasesTask.
 */
package com.calmelin.swackett;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Toast;

import com.calmelin.swackett.util.CryptoImpl;
import com.android.vending.billing.IInAppBillingService;

import unnamed.BillingServiceConnection;
import unnamed.PlayStoreLoadTask;
import unnamed.RestorePurchasesTask;

public class PlayStoreManager {
    private final static String logTag = PlayStoreManager.class.getSimpleName();

    /**
     * True only in a debug build with the purchase-test flag on; both are false as built, so it is
     * false.
     */
    public final static boolean TEST_MODE_ENABLED = BuildConfig.DEBUG && SwackettApplication.TEST_IN_APP_PURCHASES;

    private ServiceCompleteCallback serviceCallback;
    private Activity activity;
    private IInAppBillingService billingService;

    /**
     * Built with this manager so connection events can reach it.
     */
    private ServiceConnection serviceConnection = new BillingServiceConnection(this);

    public IInAppBillingService getService(){
        return billingService;
    }

    public static Activity getActivity(PlayStoreManager manager) {
        return manager.activity;
    }

    public static ServiceCompleteCallback getServiceCallback(PlayStoreManager manager) {
        return manager.serviceCallback;
    }

    public PlayStoreManager(Activity activity, ServiceCompleteCallback callback) {
        this.activity = activity;
        this.serviceCallback = callback;
        new PlayStoreLoadTask(this).execute();
    }

    /**
     * A SecurityException is ignored; billingService then stays null and purchases show the
     * not-supported message.
     */
    public static void bindBillingService(PlayStoreManager manager) {
        try {
            // The billing service is the Play Store's: a service intent must name its package.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            manager.activity.bindService(serviceIntent,
                    manager.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {

        }
    }

    public static void setBillingService(PlayStoreManager manager, IInAppBillingService service) {
        manager.billingService = service;
    }

    public static IInAppBillingService getBillingService(PlayStoreManager manager) {
        return manager.billingService;
    }

    /**
     * Errors such as unbinding a connection that was never bound are ignored.
     */
    public void destroyService(){
        try {
            if (serviceConnection != null) {
                activity.unbindService(serviceConnection);
            }
        } catch (Exception e){

        }
    }

    /**
     * The developer payload is "itemID:" followed by the hex MD5 of the user id followed by the
     * item id. For example, user 42 buying item "gold" sends "gold:" plus the MD5 hex of "42gold".
     * Billing API version 3 is used, with item type "inapp".
     */
    public void requestPurchase(String itemID, int requestCode){
        if (billingService == null) {
            String noService = activity.getResources().getString(R.string.billing_not_supported);
            Toast.makeText(activity, noService, Toast.LENGTH_LONG).show();
            return;
        } else {
            try {
                String accountID = Integer.toString(SwackettSettingsManager.getInstance().getUserId());
                String auth = CryptoImpl.createMD5StringAsHex(accountID + itemID);
                String payload = itemID + ":" + auth;
                Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), itemID, "inapp", payload);
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                // 0: OK, 7: item already owned
                if(response == 0){
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                    // The purchase flow reports back to the Activity's onActivityResult with
                    // requestCode; the flag values and fill-in intent are empty.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            requestCode, new Intent(),
                            Integer.valueOf(0), Integer
                                    .valueOf(0), Integer
                                    .valueOf(0));
                } else if (response == 7){
                    String ownsError = activity.getResources().getString(R.string.billing_item_already_owned);
                    Toast.makeText(activity, ownsError, Toast.LENGTH_LONG).show();

                    try {
                        // An item the store says is owned is recorded locally and the account
                        // saved; failures here are ignored and the message is shown either way.
                        SwackettSecureManager.getInstance().recordPurchase(itemID);
                        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
                        SwackettSecureManager.getInstance().saveAccount();
                    } catch (Throwable t) {

                    }
                } else {
                    String genericError = activity.getResources().getString(R.string.billing_generic_error);
                    Toast.makeText(activity, genericError, Toast.LENGTH_LONG).show();
                }
            } catch(Exception e) {
                // Any failure, including a remote error or a missing bundle, shows the generic
                // billing message.
                String genericError = activity.getResources().getString(R.string.billing_generic_error);
                Toast.makeText(activity, genericError, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void queryRestorePurchases(){
        new RestorePurchasesTask(this).execute();
    }

    public static abstract class ServiceCompleteCallback {
        public abstract void onServiceLoaded();
    }
}
