package unnamed;

import com.google.ads.internal.c;

/**
 * Lookup by ordinal. Unfilled entries stay 0 and match no case label.
 */
public final class AdStateSwitchMap {

	// maps each constant of c.d to its switch case label
	public static final int[] $SwitchMap$com$google$ads$internal$c$d = new int[c.d.values().length];

	static {
		// a constant missing at runtime is simply left unmapped
		try {
			// The array length is fixed from c.d.values() when the class loads.
			$SwitchMap$com$google$ads$internal$c$d[c.d.ONLINE_SERVER_REQUEST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$google$ads$internal$c$d[c.d.ONLINE_USING_BUFFERED_ADS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$google$ads$internal$c$d[c.d.OFFLINE_USING_BUFFERED_ADS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$google$ads$internal$c$d[c.d.OFFLINE_EMPTY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
	
}
