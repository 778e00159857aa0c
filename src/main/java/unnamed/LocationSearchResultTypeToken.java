/*
 * Gives Gson the generic type List of LocationSearchResult, since the subclass keeps the type
 * argument that plain generics lose at runtime.
 */
package unnamed;

import com.calmelin.swackett.models.LocationSearchResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class LocationSearchResultTypeToken extends TypeToken<List<LocationSearchResult>> {
	LocationSearchResultTypeToken(LocationSearchResponseHandler locationSearchResponseHandler) {
		super();
		this.handler = locationSearchResponseHandler;
	}

	final LocationSearchResponseHandler handler;
}
