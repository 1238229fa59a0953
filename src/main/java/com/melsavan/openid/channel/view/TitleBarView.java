/*
 * Wraps an already inflated title bar rather than being a View itself. The constructor finds the
 * master and sub titles, the back and right-side image buttons and the bar layout inside the given
 * view by resource name. The methods then set the master title text or take the right-side button
 * out of the layout.
 */
package com.melsavan.openid.channel.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceUtil;

public final class TitleBarView {

	private TextView masterTitle;
	private TextView subTitle;
	private ImageView backButton;
	private ImageView aipayButton;
	private RelativeLayout titleBarLayout;

	public TitleBarView(final Context context, View view) {
		masterTitle = (TextView) view.findViewById(ResourceUtil.getIdRes(context, "tv_left_title_master"));
		subTitle = (TextView) view.findViewById(ResourceUtil.getIdRes(context, "tv_left_title_sub"));
		backButton = (ImageView) view.findViewById(ResourceUtil.getIdRes(context, "iv_left_button_back"));
		aipayButton = (ImageView) view.findViewById(ResourceUtil.getIdRes(context, "iv_right_button_aipay"));
		titleBarLayout = (RelativeLayout) view.findViewById(ResourceUtil.getIdRes(context, "title_bar_layout_back"));

		titleBarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
	}
	public final void setTitle(String title) {
		masterTitle.setText(title);
	}

	public final void hideAipayButton() {
		// GONE rather than INVISIBLE, so the button also gives up its space.
		aipayButton.setVisibility(View.GONE);
	}
}
