package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.models.PeepSet;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.widgets.PeepHeadWidgetUpdateService;

import java.util.Locale;

/**
 * Takes a loaded slot image, crops it by spine side and edition, saves it and pushes it into the
 * head widget.
 */
public final class PeepHeadSlotLoader extends PeepLoaderManager.PeepLoaderReceiver {
    private final PeepSet peepSet;
    private final int slotIndex;
    private final Integer[] slotIndices;
    final PeepHeadWidgetUpdateService service;

    public PeepHeadSlotLoader(PeepHeadWidgetUpdateService service, PeepSet peepSet, int slotIndex, Integer[] slotIndices) {
        this.service = service;
        this.peepSet = peepSet;
        this.slotIndex = slotIndex;
        this.slotIndices = slotIndices;
    }

    @Override
    public final void onLoadedSlot(Bitmap bitmap, String string2) {
        int n = 180;
        int n2 = 0;
        int n3 = 150;
        RemoteViews remoteViews = new RemoteViews(this.service.getApplicationContext().getPackageName(), this.service.getLayoutId());
        // No bitmap, or a non-null string2, ends the call with the widget and state left as they
        // were.
        if (bitmap == null) return;
        {
            if (string2 != null) return;
            PeepHeadWidgetUpdateService.setState(this.service, PeepHeadState.LOADED_PEEP);
            // Without a spine side the whole width is taken, in the same half-scale units as the
            // crops below.
            int n4 = bitmap.getWidth() / 2;
            PeepSlot.SpinePos spinePos = ((PeepSlot) this.peepSet.getPeepSlots().get(this.slotIndex)).getSpinePos();
            int n5 = bitmap.getHeight();
            boolean bl = this.peepSet.getEditionName().toLowerCase(Locale.US).contains("floyd_android");
            // the crop region depends on the spine side and the edition
            int n6 = 0;
            // The crop values below are in half-scale units and are doubled at createBitmap. For
            // RIGHT they reach y and width through n6 and n4 in the else branch.
            if (spinePos == PeepSlot.SpinePos.RIGHT) {
                if (bl) {
                    n2 = 28;
                    n6 = 150;
                    n4 = 180;
                } else {
                    n2 = 46;
                    n4 = 151;
                    n6 = 10;
                }
            }
            // Worked example for LEFT on a non-floyd edition: x 108, y 10, width 170, then doubled
            // to 216, 20, 340.
            if (spinePos == PeepSlot.SpinePos.LEFT) {
                if (bl) {
                    n2 = 103;
                } else {
                    n2 = 108;
                    n = 170;
                    n3 = 10;
                }
            } else {
                n3 = n6;
                n = n4;
            }
            // The height keeps a 280:320 ratio to the width. For width 170: 280 * 170 / 320 =
            // 148.75, truncated to 148, then doubled to 296.
            int n7 = (int) (280.0f * (n * 1.0f / 320.0f));
            // The doubled region must lie inside the source bitmap, or createBitmap throws
            // IllegalArgumentException.
            PeepHeadWidgetUpdateService.setPeepBitmap(this.service, Bitmap.createBitmap(bitmap, (int) (n2 * 2.0f), (int) (n3 * 2.0f), (int) (n * 2.0f), (int) (n7 * 2.0f)));
            // The crop is saved to a file, and that file's URI is what the widget shows.
            PeepHeadWidgetUpdateService.setImageUri(this.service, PeepHeadWidgetUpdateService.saveBitmapForService(this.service, PeepHeadWidgetUpdateService.getPeepBitmap(this.service)));
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.service.getApplicationContext());
            ComponentName componentName = new ComponentName(this.service.getApplicationContext(), this.service.getWidgetProvider());
            // The image is first pointed at an empty URI and pushed. Only then are the real views
            // applied and pushed a second time.
            remoteViews.setUri(2131099799, "setImageURI", Uri.parse(""));
            appWidgetManager.updateAppWidget(componentName, remoteViews);
            PeepHeadWidgetUpdateService.setPeepBitmap(this.service, null);
            PeepHeadWidgetUpdateService.applyViewsForService(this.service, remoteViews, PeepHeadWidgetUpdateService.toIntArray(this.slotIndices));
            appWidgetManager.updateAppWidget(componentName, remoteViews);
            return;
        }
    }
}
