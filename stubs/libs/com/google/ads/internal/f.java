// Stand-in for an obfuscated internal of the legacy AdMob SDK (a listener holder with a connection
// factory type), which can't be had: a() does nothing.
package com.google.ads.internal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class f {
    public void a() {
    }

    public interface a {
        HttpURLConnection a(URL url) throws IOException;
    }
}
