/*
 * Builds one timeline view for a single daily forecast node and appends it to the given container,
 * as a task posted by ForecastTimelineUpdater.
 */
package unnamed;

import android.view.ViewGroup;

import com.calmelin.swackett.models.TimelineNode;
import com.calmelin.swackett.ui.TimelineView;

final class DayTimelineAdder implements Runnable {
	DayTimelineAdder(ForecastTimelineUpdater forecastTimelineUpdater, TimelineNode node, ViewGroup container) {
		this.parentTimeline = forecastTimelineUpdater;
		this.node = node;
		this.container = container;
	}

	public final void run() {
		// The fragment can lose its view between posting and running; then nothing is added.
		if (this.parentTimeline.fragment.getView() != null) {
			TimelineView timelineView = new TimelineView(this.parentTimeline.fragment.getView().getContext());
			timelineView.setDataSource(this.node);
			this.container.addView(timelineView);
		}
	}

	final ForecastTimelineUpdater parentTimeline;
	private final TimelineNode node;
	private final ViewGroup container;
}
