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
    public final void onLoadedSlot(Bitmap bitmap, String error) {
        int width = 180;
        int x = 0;
        int y = 150;
        RemoteViews remoteViews = new RemoteViews(this.service.getApplicationContext().getPackageName(), this.service.getLayoutId());
        // No bitmap, or a non-null error, ends the call with the widget and state left as they
        // were.
        if (bitmap == null) return;
        {
            if (error != null) return;
            PeepHeadWidgetUpdateService.setState(this.service, PeepHeadState.LOADED_PEEP);
            // Without a spine side the whole width is taken, in the same half-scale units as the
            // crops below.
            int rightWidth = bitmap.getWidth() / 2;
            PeepSlot.SpinePos spinePos = this.peepSet.getPeepSlots().get(this.slotIndex).getSpinePos();
            boolean floydEdition = this.peepSet.getEditionName().toLowerCase(Locale.US).contains("floyd_android");
            // the crop region depends on the spine side and the edition
            int rightY = 0;
            // The crop values below are in half-scale units and are doubled at createBitmap. For
            // RIGHT they reach y and width through rightY and rightWidth in the else branch.
            if (spinePos == PeepSlot.SpinePos.RIGHT) {
                if (floydEdition) {
                    x = 28;
                    rightY = 150;
                    rightWidth = 180;
                } else {
                    x = 46;
                    rightWidth = 151;
                    rightY = 10;
                }
            }
            // Worked example for LEFT on a non-floyd edition: x 108, y 10, width 170, then doubled
            // to 216, 20, 340.
            if (spinePos == PeepSlot.SpinePos.LEFT) {
                if (floydEdition) {
                    x = 103;
                } else {
                    x = 108;
                    width = 170;
                    y = 10;
                }
            } else {
                y = rightY;
                width = rightWidth;
            }
            // The height keeps a 280:320 ratio to the width. For width 170: 280 * 170 / 320 =
            // 148.75, truncated to 148, then doubled to 296.
            int height = (int) (280.0f * (width * 1.0f / 320.0f));
            // The doubled region must lie inside the source bitmap, or createBitmap throws
            // IllegalArgumentException.
            PeepHeadWidgetUpdateService.setPeepBitmap(this.service, Bitmap.createBitmap(bitmap, (int) (x * 2.0f), (int) (y * 2.0f), (int) (width * 2.0f), (int) (height * 2.0f)));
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
