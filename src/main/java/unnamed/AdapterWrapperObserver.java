/*
 * Relays invalidation and change events it observes to the AdapterWrapper, so observers of the
 * wrapper are told whenever this observer is.
 */
package unnamed;

import android.database.DataSetObserver;

import com.commonsware.cwac.adapter.AdapterWrapper;

public final class AdapterWrapperObserver extends DataSetObserver {
  final AdapterWrapper adapterWrapper;
  
  public AdapterWrapperObserver(AdapterWrapper wrapper) {
    adapterWrapper=wrapper;
  }

  @Override
  public void onInvalidated() {
    adapterWrapper.notifyDataSetInvalidated();
  }
  
  @Override
  public void onChanged() {
    adapterWrapper.notifyDataSetChanged();
  }
}
