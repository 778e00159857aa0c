/*
 * Asks the Play Store billing service, in the background, for details of the products the activity
 * has not licensed, and rebuilds the activity's edition list from them. Each entry's product id
 * and price become one edition, and the ad-free product also updates the ads price shown. The
 * task's result is null on success or a failure message otherwise.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.calmelin.swackett.models.PlayStoreEdition;
import com.calmelin.swackett.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class PurchaseQueryTask extends AsyncTask
{
    
    final SettingsActivity activity;
    
  
		private PurchaseQueryTask(SettingsActivity paramSettingsActivity)
		{
	
			activity = paramSettingsActivity;    
		
		
		}

		/**
		 * Delegates to the private constructor, and the byte value is ignored.
		 */
		PurchaseQueryTask(SettingsActivity paramSettingsActivity, byte paramByte)
		{
			this(paramSettingsActivity);
		}
		
		@Override
	protected final Object doInBackground(Object[] arrayOfObject)
    {
	    
	    return queryPurchases();
    	
    }

  
    
   
    
    private String queryPurchases()
    {
      String str1 = "Failed to read purchases. Please try again.";
      try
      {

        Bundle localBundle1 = SettingsActivity.buildUnlicensedItemBundle();
        // Asks version 3 of the billing API for the details of the in-app products listed in the
        // bundle.
        Bundle localBundle2 = SettingsActivity.getPlayStoreManager(activity).getService().getSkuDetails(3, this.activity.getPackageName(), "inapp", localBundle1) ;
        int i = localBundle2.getInt("RESPONSE_CODE");
        // A response code of 0 takes the success path; any other code is appended to the message,
        // so 6 gives "Failed to read purchases. Please try again. (6)".
        if (i == 0)
        {
          ArrayList localArrayList = localBundle2.getStringArrayList("DETAILS_LIST");
           // Clearing the list first keeps repeated queries from duplicating editions.
           SettingsActivity.getPlayStoreEditions(activity).clear();
          Iterator localIterator = localArrayList.iterator();
            while (true)
            {
              if (!localIterator.hasNext())
              {
                return null;
                
              }
              JSONObject localJSONObject = new JSONObject((String)localIterator.next());
              String str3 = localJSONObject.getString("productId");
              String str4 = localJSONObject.getString("price");
              PlayStoreEdition localPlayStoreEdition = new PlayStoreEdition();
              localPlayStoreEdition.editionName = str3;
              localPlayStoreEdition.editionPrice = str4;
               SettingsActivity.getPlayStoreEditions(activity).add(localPlayStoreEdition);
              if ("com.calmelin.swackett.iphone.upgrade.adfree".equals(str3))
                SettingsActivity.showAdsPrice(activity, localJSONObject);
              
            }              
          } else  {
          String str5 = "Failed to read purchases. Please try again. (" + i + ")";
          str1 = str5;
        }
      }
      catch (Exception localException)
      {
        
      }
	
	// Any exception, including a JSON parse failure partway through the list, ends here with the
	// generic message, and editions added before it stay in the list.
	return str1;
      
    }

	
}
