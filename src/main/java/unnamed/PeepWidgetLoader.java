/*
 * Receives a loaded slot bitmap, marks the widget LOADED_PEEP, keeps a copy on the service and
 * saves it to a file whose URI the service records. It then pushes RemoteViews twice to every
 * widget of the service's provider: first with the image set from an empty parsed URI, then after
 * applyViewsForService fills the views for the stored slot indices. The service's bitmap is
 * cleared between the two pushes, once the file has been written.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.widgets.PeepWidgetUpdateService;

public final class PeepWidgetLoader extends PeepLoaderManager.PeepLoaderReceiver {
    private final Integer[] slotIndices;
    final PeepWidgetUpdateService service;

    public PeepWidgetLoader(PeepWidgetUpdateService service, Integer[] slotIndices) {
        this.service = service;
        this.slotIndices = slotIndices;
    }

    @Override
    public final void onLoadedSlot(Bitmap bitmap, String error) {
        // The RemoteViews is built before the checks below, so an early return simply discards it.
        RemoteViews remoteViews = new RemoteViews(this.service.getApplicationContext().getPackageName(), this.service.getLayoutId());
        // A missing bitmap or any error string returns before the state changes, leaving the
        // widget and service untouched.
        if (bitmap == null || error != null) return;
        PeepWidgetUpdateService.setState(this.service, PeepWidgetState.LOADED_PEEP);
        try {
            PeepWidgetUpdateService.setPeepBitmap(this.service, Bitmap.createBitmap(bitmap));
        }
        catch (Throwable throwable) {
            // keep the previous bitmap if the copy fails
        }
        // If the copy above failed, whatever bitmap the service already held is what gets saved
        // here.
        PeepWidgetUpdateService.setImageUri(this.service, PeepWidgetUpdateService.saveBitmapForService(this.service, PeepWidgetUpdateService.getPeepBitmap(this.service)));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.service.getApplicationContext());
        // updateAppWidget with a ComponentName updates every instance of that widget provider at
        // once.
        ComponentName componentName = new ComponentName(this.service.getApplicationContext(), this.service.getWidgetProvider());
        remoteViews.setUri(2131099799, "setImageURI", Uri.parse(""));
        appWidgetManager.updateAppWidget(componentName, remoteViews);
        // The bitmap is dropped from the service only after its file URI was recorded, so later
        // view updates rely on the URI.
        PeepWidgetUpdateService.setPeepBitmap(this.service, null);
        // The slot indices are unboxed to an int array before the views for those slots are
        // applied.
        PeepWidgetUpdateService.applyViewsForService(this.service, remoteViews, PeepWidgetUpdateService.toIntArray(this.slotIndices));
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }
}
