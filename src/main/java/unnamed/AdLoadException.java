/*
 * Checked exception that carries a detail message and the com.google.ads.internal.c instance it
 * was thrown for.
 */
package unnamed;

public final class AdLoadException extends Exception {
  final com.google.ads.internal.c adManager;
  
  public AdLoadException(com.google.ads.internal.c am,String detail) {
    super(detail);
    adManager=am;
  }
}
