/*
 * Inflates a drop-list layout, found by name through ResourceUtil, as the ActionWidget popup
 * content and finds its list by id. initData must run before the popup is shown, or the list has
 * no adapter and shows nothing. DropListView measures itself against an AT_MOST height limit, so
 * it can take the height of all its rows inside a popup.
 */
package com.melsavan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsavan.ui.droplist.DropListAdapter;
import com.melsavan.ui.res.ResourceUtil;

import java.util.List;

/**
 * Drop-down menu: an ActionWidget popup holding a list of text items.
 */
public class ListActionWidget extends ActionWidget {

	private Context context;
	private ListView listView;

	public ListActionWidget(Context context) {
		super(context, ResourceUtil.getLayoutRes(context, "melsavan_ui_droplist_layout"));
		this.context = context;
		// The id is also looked up by name; if the layout has no such view, listView is null and
		// initData throws.
		listView = (ListView) getContentView().findViewById(
				ResourceUtil.getIdRes(context, "lv_droplist"));
	}

	/**
	 * items are the menu texts (CharSequence); a tap on a row is passed to listener with the row
	 * position.
	 */
	public void initData(List items, AdapterView.OnItemClickListener listener) {
		// Each call replaces the adapter, so calling initData again swaps the whole item list.
		listView.setAdapter(new DropListAdapter(context, items));
		listView.setOnItemClickListener(listener);
	}

	/**
	 * ListView as tall as all its rows. The popup is measured with an unbounded height, under
	 * which a plain ListView would show one row only.
	 */
	public static class DropListView extends ListView {

		public DropListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
			// largest size it can carry; AT_MOST with it lets the list measure every row.
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
