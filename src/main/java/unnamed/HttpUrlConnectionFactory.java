/*
 * Opens a connection for the URL and casts it to HttpURLConnection; a URL whose protocol gives
 * another connection type makes the cast throw ClassCastException.
 */
package unnamed;

import com.google.ads.internal.f;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUrlConnectionFactory implements f.a {
  @Override
  public HttpURLConnection a(URL u) throws IOException {
    return (HttpURLConnection) u.openConnection();
  }
}
