/*
 * TabHost content factory that hands back a newly built blank View for each tab, created from the
 * Context given at construction; the activity reference is only stored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.calmelin.swackett.ui.TabMainFragmentActivity;

// Supplies an empty placeholder view as the content of each tab.
public final class EmptyTabContentFactory implements TabHost.TabContentFactory
{
   public EmptyTabContentFactory( TabMainFragmentActivity activity, Context context )
   {
      this.activity = activity;
      
      this.context = context;
   }
   @Override
   public final View createTabContent( String tag )
   {
      // The tag is ignored, so each tab gets its own new View, and zero minimum sizes mean the
      // placeholder adds no minimum size to the tab's content area.
      View v = new View( this.context );
      v.setMinimumWidth( 0 );
      v.setMinimumHeight( 0 );
      return v;
   }
   
   final TabMainFragmentActivity activity;
   
   private final Context context;
}
