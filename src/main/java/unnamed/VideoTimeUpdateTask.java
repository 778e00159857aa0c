/*
 * Calls f() on a video view every 250 ms until that view is garbage-collected. The view is held
 * weakly, so this task does not keep it alive, and the loop ends on the first run that finds it
 * gone. start() schedules the first run.
 */
package unnamed;

import android.os.Handler;

import com.google.ads.internal.AdVideoView;

import java.lang.ref.WeakReference;

public final class VideoTimeUpdateTask implements Runnable {
  private WeakReference<AdVideoView> viewRef;
  private Handler handler;
  
  public VideoTimeUpdateTask(AdVideoView view) {
    viewRef=new WeakReference<AdVideoView>(view);
    // new Handler() binds to the constructing thread's Looper, so every run happens on that
    // thread.
    handler=new Handler();
  }
  
  @Override
  public void run() {
    AdVideoView view=viewRef.get();
    if (view == null) {
      com.google.ads.util.b.d("The video must be gone, so cancelling the timeupdate task.");
      return;
    }
    view.f();
    handler.postDelayed(this,250L);
  }

  public void start() {
    handler.postDelayed(this,250L);
  }

}
