/*
 * Map from request path strings to com.google.ads.n handlers, filled at construction with three
 * entries.
 */
package unnamed;

import java.util.HashMap;

public final class UrlHandlerMap extends HashMap<String,com.google.ads.n> {

	public UrlHandlerMap() {
		super();
		put("/invalidRequest", new com.google.ads.v());
		put("/loadAdURL", new com.google.ads.w());
		put("/loadSdkConstants", new com.google.ads.x());
	}
	
}
