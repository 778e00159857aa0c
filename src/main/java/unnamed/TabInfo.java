/*
 * Plain holder for one tab: its title, the Fragment class to create, that fragment's argument
 * Bundle, and a fragment field left null until other code assigns it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calmelin.swackett.ui.TabMainFragmentActivity;

public final class TabInfo
{
   public TabInfo( TabMainFragmentActivity activity, String title, Class clazz, Bundle args )
   {
      this.activity = activity;
      
      this.title = title;
      this.fragmentClass = clazz;
      this.args = args;
   }
   
   public String title;
   
   public Bundle args;
   
   public Fragment fragment;
   
   public Class<?> fragmentClass;
   
   final TabMainFragmentActivity activity;
}
