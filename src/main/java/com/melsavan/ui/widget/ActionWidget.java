/*
 * Shows an inflated layout as a popup beside an anchor view, placed above or below it and opening
 * leftward or rightward depending on where the anchor sits on screen. show first records the
 * anchor's screen rectangle, then onMeasureAndLayout computes the vertical position and side, and
 * prepareAnimationStyle reads those results to pick a matching animation. This order matters
 * because mRect, mPopupY and mIsOnTop are shared fields filled by the earlier steps. The display
 * size is read once in the constructor.
 */
package com.melsavan.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.Logger;

public class ActionWidget extends PopupWindow {

	private static final String TAG = "ActionWidget";

	/**
	 * Display size read once at construction and used for every later placement.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Top edge passed to showAtLocation, written by onMeasureAndLayout on each show.
	 */
	private int mPopupY;

	private boolean mIsOnTop;
	private boolean mDismissOnClick;

	private Context mContext;
	private final int[] mLocation = new int[2];
	private final Rect mRect = new Rect();

	/**
	 * 构造
	 * 
	 * @param res
	 *            显示的视图布局
	 */
	public ActionWidget(Context context, int res) {
		super(context);

		this.mContext = context;
		this.mDismissOnClick = true;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		setContentView(inflater.inflate(res, null));

		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setDismissOnClick(boolean dismiss) {
		this.mDismissOnClick = dismiss;
	}

	public boolean getDismissOnClick() {
		return this.mDismissOnClick;
	}

	public void show(View anchor, int xOff) {
		View contentView = getContentView();

		if (null == contentView) {
			throw new IllegalStateException(
					"You need to set the content view using the "
							+ "setContentView method");
		}

		// Reuses the preallocated array and rect, so each show allocates nothing for the anchor
		// bounds.
		final int[] location = mLocation;
		anchor.getLocationOnScreen(location);

		mRect.set(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		Logger.info("mRect:" + mRect.left + "-" + mRect.top + "-" + mRect.right
				+ "-" + mRect.bottom);

		this.onMeasureAndLayout(mRect, contentView);

		int gravity = 0, yPos = 0;

		prepareAnimationStyle();

		// anchor on the right half opens toward the left, and vice versa
		if (mScreenWidth / 2 < mRect.left) {
			gravity = Gravity.TOP | Gravity.RIGHT;
		} else {
			gravity = Gravity.TOP | Gravity.LEFT;
		}
		yPos = mPopupY;

		showAtLocation(anchor, gravity, xOff, yPos);
	}

	private void onMeasureAndLayout(Rect anchorRect, View contentView) {
		contentView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The content is measured at exactly the screen width, so rootHeight reflects wrapping at
		// that width.
		contentView
				.measure(
						View.MeasureSpec.makeMeasureSpec(mScreenWidth,
								View.MeasureSpec.EXACTLY),
						ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = contentView.getMeasuredHeight();

		// Example: on a 1920-high screen, an anchor spanning 1500 to 1600 has 1500 above and 320
		// below, so the popup goes on top at y = 1500 minus its measured height.
		final int dyTop = anchorRect.top;
		final int dyBottom = mScreenHeight - anchorRect.bottom;

		// show above the anchor when there is more room above than below
		final boolean onTop = dyTop > dyBottom;

		if (onTop) {
			mPopupY = anchorRect.top - rootHeight;
		} else {
			mPopupY = anchorRect.bottom;
		}
		mIsOnTop = onTop;
	}

	private void prepareAnimationStyle() {
		final int screenWidth = mScreenWidth;
		final boolean onTop = mIsOnTop;
		final int arrowPos = mRect.centerX();

		// Sorts the anchor's horizontal center into quarters. At width 1080, centers up to 270
		// take the left style, centers from 810 the right style, and the rest the center style; up
		// or down follows mIsOnTop.
		if (arrowPos <= screenWidth / 4) {
			setAnimationStyle(onTop ? ResourceUtil.getStyleRes(mContext,
					"Animation_PopUp_Left") : ResourceUtil.getStyleRes(
					mContext, "Animation_PopDown_Left"));
		} else if (arrowPos >= 3 * screenWidth / 4) {
			setAnimationStyle(onTop ? ResourceUtil.getStyleRes(mContext,
					"Animation_PopUp_Right") : ResourceUtil.getStyleRes(
					mContext, "Animation_PopDown_Right"));
		} else {
			setAnimationStyle(onTop ? ResourceUtil.getStyleRes(mContext,
					"Animation_PopUp_Center") : ResourceUtil.getStyleRes(
					mContext, "Animation_PopDown_Center"));
		}
	}

}
