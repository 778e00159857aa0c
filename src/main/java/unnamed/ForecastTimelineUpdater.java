/*
 * Refreshes the forecast screen from one data snapshot: the weather station bar gets the data,
 * both timeline containers are emptied, and one posted DayTimelineAdder or HourTimelineAdder per
 * node refills them. Nothing happens while the fragment has no view.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calmelin.swackett.R;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.TimelineNode;
import com.calmelin.swackett.models.TimelineSet;
import com.calmelin.swackett.models.Timelines;
import com.calmelin.swackett.ui.ForecastFragment;

import java.util.Iterator;

public final class ForecastTimelineUpdater implements Runnable {
	public ForecastTimelineUpdater(ForecastFragment forecastFragment, SwackettData swackettData) {
		this.fragment = forecastFragment;
		this.data = swackettData;
	}

	public final void run() {
		if (this.fragment.getView() != null) {
			ForecastFragment.getWeatherStationBar(this.fragment).setSwackettData(this.data);
			Timelines timelines = this.data.getTimelines();
			TimelineSet daysTimeline = timelines.getDays();
			TimelineSet hoursTimeline = timelines.getHours();
			ViewGroup hoursLayout = (ViewGroup)this.fragment.getView().findViewById(R.id.forecast_hourly_timeline);
			ViewGroup daysLayout = (ViewGroup)this.fragment.getView().findViewById(R.id.forecast_daily_timeline);
			// A missing hourly container (null fails instanceof) or one of another type stops the
			// update before anything is cleared.
			if (!(hoursLayout instanceof LinearLayout)) {
				return;
			}
			hoursLayout.removeAllViews();
			daysLayout.removeAllViews();
			// Each node becomes its own posted task, so the views are added after this method
			// returns, with days queued first and then hours, each in list order.
			Iterator<TimelineNode> iter = daysTimeline.getEntries().iterator();
			while(iter.hasNext()) {
				TimelineNode node = iter.next();
				this.fragment.getView().post(new DayTimelineAdder(this, node, daysLayout));
			}
			iter = hoursTimeline.getEntries().iterator();
			while(iter.hasNext()) {
				TimelineNode node = iter.next();
				this.fragment.getView().post(new HourTimelineAdder(this, node, hoursLayout));
			}
		}
	}

	final ForecastFragment fragment;
	private final SwackettData data;
}
