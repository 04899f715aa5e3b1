/*
 * Binds a list of ClassInfo items to rows inflated from the given layout, putting each item's name
 * into the simple_tv text view and marking one position as selected. Callers change that position
 * with setSelectIndex, which only stores it, so the list must be redrawn before the change shows.
 */
package com.renralix.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renralix.app.R;
import com.renralix.app.entity.ClassInfo;

import java.util.List;

public class TagsAdapter extends ArrayAdapter<ClassInfo> {
	private Context mContext;
	private int resource;
	private List<ClassInfo> mdata;
	/**
	 * Starts at 0, so the first row counts as selected until setSelectIndex is called.
	 */
	private int selectIndex=0;
	public TagsAdapter(Context context, int resource, List<ClassInfo> objects) {
		super(context, resource, objects);
		mContext = context;
		this.resource=resource;
		mdata = objects;

	}

	@NonNull
	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		if (conView==null){
			// A new row is inflated only when there is no recycled view to reuse; attachToRoot is
			// false because the list attaches the row itself.
			conView=LayoutInflater.from(mContext).inflate(resource,parent, false);
		}
		TextView simpletv=(TextView) conView.findViewById(R.id.simple_tv);
		simpletv.setText(mdata.get(position).getName());
		// The selected tag is shown disabled
		if (selectIndex==position){
			simpletv.setEnabled(false);
		}else{
			// Both branches are needed because a recycled row keeps whatever enabled state its
			// previous position left on it.
			simpletv.setEnabled(true);
		}


		return conView;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

}
