/*
 * Task that applies weather data to a radar fragment. It hands the data to the station bar, then
 * rebuilds the container with one RadarView per radar node, in list order.
 */
package unnamed;

import com.calmelin.swackett.models.RadarNode;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.ui.RadarFragment;
import com.calmelin.swackett.ui.RadarView;

public final class RadarDataRunnable implements Runnable {

    final RadarFragment fragment;
    private final SwackettData data;

    public RadarDataRunnable(RadarFragment fragment, SwackettData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void run() {
        // A fragment without a view, as before its view is created or after it is destroyed, is
        // skipped entirely.
        if (this.fragment.getView() != null) {
            RadarFragment.getWeatherStationBar(this.fragment).setSwackettData(this.data);

            // create the child views
            RadarFragment.getContainer(this.fragment).removeAllViews();
            for (RadarNode node : this.data.getRadar()) {
                RadarView radarView = new RadarView(this.fragment.getView().getContext());
                radarView.setRadarNode(node);
                RadarFragment.getContainer(this.fragment).addView(radarView);
            }
        }
    }
}
