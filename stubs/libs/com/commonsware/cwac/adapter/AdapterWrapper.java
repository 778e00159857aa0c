// Stand-in for CommonsWare's cwac-adapter AdapterWrapper, which can't be had: a BaseAdapter that
// hands every call to the ListAdapter it wraps and passes on the wrapped adapter's change events.
package com.commonsware.cwac.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import unnamed.AdapterWrapperObserver;

/**
 * Unlike cwac's AdapterWrapper, view types and isEnabled are not forwarded, so BaseAdapter's
 * defaults apply: one view type, all items enabled.
 */
public class AdapterWrapper extends BaseAdapter {
    protected final ListAdapter wrapped;

    public AdapterWrapper(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new AdapterWrapperObserver(this));
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }
}
