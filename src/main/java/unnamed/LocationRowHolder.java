package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Caches a row's radio and label so they are looked up only once per inflated row.
 */
public final class LocationRowHolder
{
	private LocationRowHolder()
	{
		
	}
	
	// Package-visible constructor used by the adapter.
	LocationRowHolder(byte unused)
	{
		this();
	}
	public RadioButton radio;
	public TextView label;
}
