/*
 * When run, stops and destroys the object from c.a(adManager) if there is one, makes a series of
 * calls on c.c(adManager), and ends by handing it the stored request.
 */
package unnamed;

import com.google.ads.internal.c;

public final class AdRefreshTask implements Runnable {
  final com.google.ads.internal.c adManager;
  final com.google.ads.c adRequest;
  
  public AdRefreshTask(com.google.ads.internal.c am,com.google.ads.c r) {
    adManager=am;
    adRequest=r;
  }
  
  @Override
  public void run() {
    if(c.a(adManager)!=null) {
      c.a(adManager).stopLoading();
      c.a(adManager).destroy();
    } 
    c.c(adManager).a(c.b(adManager)); 
    if(c.d(adManager)!=null) {
      c.c(adManager).h().k.a().b(c.d(adManager));
    }
    c.c(adManager).a(adRequest);
  }
}
