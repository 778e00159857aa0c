package com.calmelin.swackett.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmelin.swackett.models.TimelineNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over its own copy of timeline nodes, with a TimelineView for each row.
 */
public class ForecastFragment$TimelineNodeAdapter extends BaseAdapter {

	final ForecastFragment fragment;

	private ArrayList<TimelineNode> nodes = new ArrayList<TimelineNode>();

	/**
	 * The nodes are copied, so later changes to the caller's list only show after another call. A
	 * null list throws.
	 */
	public void overwriteCollection(List<TimelineNode> nodes) {
		this.nodes.clear();
		this.nodes.addAll(nodes);
		this.notifyDataSetChanged();		
	}
	
	public ForecastFragment$TimelineNodeAdapter(ForecastFragment fragment, Context context, List<TimelineNode> nodes) {
		this.fragment = fragment;
		this.nodes.addAll(nodes);
	}

	@Override
	public int getCount() { 
		return nodes.size(); 
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across overwriteCollection.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		// A recycled convertView is reused and must be a TimelineView.
		if (convertView == null) {		
			view = new TimelineView(fragment.getView().getContext());
		}
		
		((TimelineView) view).setDataSource(nodes.get(position));
		
		return view;
	}

}
