/*
 * Shows each list item as text in an inflated row and reuses recycled rows through their view tag.
 */
package com.melsavan.ui.droplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceUtil;

import java.util.List;

/**
 * 下拉菜单中具体子类的样式控制
 */
public class DropListAdapter extends ArrayAdapter {
	private static final String logTag = DropListAdapter.class.getSimpleName();
	/**
	 * Holds only the row bound most recently; getView reassigns it on every call.
	 */
	private TextView itemText;
	private Context context;

	public DropListAdapter(Context context, List list) {
		// Resource id 0 is passed because getView inflates its own rows and never uses the
		// superclass default.
		super(context, 0, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutRes(context, "melsavan_ui_droplist_text_item"), parent, false);
			itemText = (TextView) layout.findViewById(ResourceUtil.getIdRes(context, "textView_item"));
			convertView = layout;
			// The TextView is kept as the tag so recycled rows skip findViewById.
			convertView.setTag(itemText);
		} else
			itemText = (TextView) convertView.getTag();
		// Items must be CharSequence, such as String; any other type throws ClassCastException
		// here.
		itemText.setText((CharSequence) getItem(position));
		return convertView;
	}
}
