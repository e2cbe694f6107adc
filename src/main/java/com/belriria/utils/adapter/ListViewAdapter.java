/*
 * Adapter over a caller-held list that hands each row to an InitAdapterView callback for building.
 */
package com.belriria.utils.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belriria.utils.interfaces.InitAdapterView;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private List<Object> view_datas;
	private InitAdapterView initAdapterView;

	public ListViewAdapter(List<Object> view_datas,
						   InitAdapterView InitAdapterView) {
		// The list is kept by reference, so changes the caller makes show after
		// notifyDataSetChanged.
		this.view_datas = view_datas;
		this.initAdapterView = InitAdapterView;
	}

	@Override
	public int getCount() {
		return view_datas.size();
	}

	@Override
	public Object getItem(int position) {
		return view_datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed through so the callback can reuse a recycled row.
		return initAdapterView.init(convertView, getItem(position), position);
	}
}
