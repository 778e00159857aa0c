/*
 * Implements com.google.ads.util.f by returning com.google.ads.internal.a.a() from b().
 */
package unnamed;

public final class AdSignalProvider implements com.google.ads.util.f {
  @Override
  public Object b() {
    return com.google.ads.internal.a.a();
  }
}
