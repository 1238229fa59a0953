/*
 * Builds and shows the SDK's dialogs entirely in code, without layout files. The Builder only
 * stores texts, listeners and callbacks. Each show method creates a new CommonDialog and starts a
 * vertical root with createRoot. It then adds its own body and a button bar, and finishes with
 * open, which applies cancelability, sets the content and shows the window. Builder state is read
 * when a show method runs, so every setter must come before it. Calling a show method again
 * creates a second, independent dialog.
 */
package com.melsavan.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceUtil;

/**
 * The SDK's dialog: title, message (or a custom body, or a single-choice list) and up to three
 * buttons. A button with a listener leaves closing to it; one without closes the dialog.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		// Light device-default dialog theme without an action bar; the title is not the window
		// title but a TextView that createRoot adds.
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
	}

	/**
	 * Holds the configuration only; no view exists until show, showSingleDialog or
	 * showPayCancleDialog runs.
	 */
	public static class Builder {

		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private boolean messageCenter;
		private boolean cancelable = true;
		private View contentView;

		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;

		private String[] items;
		/**
		 * -1 means no row is checked; showSingleDialog ignores any index outside
		 * 0..items.length-1.
		 */
		private int checkedItem = -1;
		private AdapterView.OnItemClickListener itemListener;

		/**
		 * Option i becomes a RadioButton with id i + 1, and that id is what the survey callbacks
		 * receive as index.
		 */
		private String[] notifyInfos;
		/**
		 * A null text leaves that survey button out, so its callback can never fire.
		 */
		private String posText;
		private QuestionnaireCallBack posCallBack;
		private String negText;
		private QuestionnaireCallBack negCallBack;
		private String moreText;
		private QuestionnaireCallBack moreCallBack;
		/**
		 * The close control is always added, so this callback is the only way it acts; when it is
		 * null, tapping close does nothing.
		 */
		private QuestionnaireCallBack closeCallBack;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int resId) {
			this.title = context.getString(resId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int resId) {
			this.message = context.getString(resId);
			return this;
		}

		/** Centres the message text; otherwise it starts at the left. */
		public Builder setMessageCenter(boolean center) {
			this.messageCenter = center;
			return this;
		}

		/** false: the back key and outside touches do not close the dialog. */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** A custom body shown instead of the message. */
		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(textId), listener);
		}

		/** Radio list with checkedItem checked; a tap is passed on, the listener dismisses. */
		public Builder setSingleChoiceItems(String[] items, int checkedItem,
				AdapterView.OnItemClickListener listener) {
			this.items = items;
			this.checkedItem = checkedItem;
			this.itemListener = listener;
			return this;
		}

		/** Options of the pay-cancel survey, at most one of which can be chosen. */
		public Builder setNotifyInfos(String[] infos) {
			this.notifyInfos = infos;
			return this;
		}

		public Builder setPosQuestionnaireCallBack(String text, QuestionnaireCallBack callBack) {
			this.posText = text;
			this.posCallBack = callBack;
			return this;
		}

		public Builder setNegQuestionnaireCallBack(String text, QuestionnaireCallBack callBack) {
			this.negText = text;
			this.negCallBack = callBack;
			return this;
		}

		public Builder setMoreQuestionnaireCallBack(String text, QuestionnaireCallBack callBack) {
			this.moreText = text;
			this.moreCallBack = callBack;
			return this;
		}

		/** Called by the close control of the survey. */
		public Builder setCloseQuestionnaireCallBack(QuestionnaireCallBack callBack) {
			this.closeCallBack = callBack;
			return this;
		}

		/** Title, message or custom body, and the negative/positive buttons. */
		public CommonDialog show() {
			// A fresh dialog per call, so the button listeners below always refer to the window
			// being shown now.
			final CommonDialog dialog = new CommonDialog(context);
			LinearLayout root = createRoot(dialog);
			if (contentView != null) {
				// A View may have only one parent and addView throws IllegalStateException
				// otherwise, so detaching lets the same custom view be reused when this Builder
				// shows again.
				if (contentView.getParent() instanceof ViewGroup) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				// The custom body gets no weight, so unlike the message it is not wrapped in a
				// ScrollView and is not the part that shrinks.
				root.addView(contentView, matchWrap());
			} else if (!TextUtils.isEmpty(message)) {
				root.addView(createMessage(), scrollParams());
			}
			// The bar is added even when no button text is set, leaving an empty 8dp-padded strip
			// at the bottom.
			LinearLayout buttons = createButtonBar(root);
			// Negative is added before positive; with the bar's END gravity the positive button
			// ends up rightmost.
			if (negativeText != null) {
				addButton(buttons, negativeText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a listener, the dialog stays open until that listener dismisses it;
						// without one, click dismisses.
						click(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			if (positiveText != null) {
				addButton(buttons, positiveText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			return open(dialog, root);
		}

		/** The single-choice list of setSingleChoiceItems. */
		public CommonDialog showSingleDialog() {
			final CommonDialog dialog = new CommonDialog(context);
			LinearLayout root = createRoot(dialog);
			ListView listView = new ListView(context);
			listView.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_single_choice,
					items == null ? new String[0] : items));
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Example: checkedItem 5 with 3 items fails the range check, so no row is checked.
			if (items != null && checkedItem >= 0 && checkedItem < items.length) {
				listView.setItemChecked(checkedItem, true);
				// Scrolls the checked row into view when the list is longer than the screen.
				listView.setSelection(checkedItem);
			}
			// No button bar is built for this layout, so the dialog closes only through this
			// listener or, when cancelable, the back key or an outside touch.
			listView.setOnItemClickListener(itemListener);
			root.addView(listView, scrollParams());
			return open(dialog, root);
		}

		/**
		 * The pay-cancel survey: options, a "don't ask again" box, submit/quit/more buttons and a
		 * close control. Each reports (dialog, 1-based option or -1, box state).
		 */
		public CommonDialog showPayCancleDialog() {
			final CommonDialog dialog = new CommonDialog(context);
			LinearLayout root = createRoot(dialog);

			ImageButton close = new ImageButton(context, null, android.R.attr.borderlessButtonStyle);
			close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			close.setContentDescription(context.getString(android.R.string.cancel));
			LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			closeParams.gravity = Gravity.END;
			// Index 0 places the close control above the title that createRoot has already added.
			root.addView(close, 0, closeParams);

			if (!TextUtils.isEmpty(message)) {
				root.addView(createMessage(), scrollParams());
			}

			final RadioGroup options = new RadioGroup(context);
			options.setOrientation(RadioGroup.VERTICAL);
			// 20dp matches the side padding of the title and message, so the options line up with
			// them.
			int padding = dp(20);
			options.setPadding(padding, 0, padding, 0);
			if (notifyInfos != null) {
				for (int i = 0; i < notifyInfos.length; i++) {
					RadioButton option = new RadioButton(context);
					// Example: three notifyInfos get ids 1, 2 and 3; the options are direct
					// children of the RadioGroup, so at most one can be checked.
					option.setId(i + 1);
					option.setText(notifyInfos[i]);
					options.addView(option, matchWrap());
				}
			}
			// The options get their own weighted ScrollView, so a long list shrinks and the
			// checkbox and buttons below stay on screen.
			ScrollView optionScroll = new ScrollView(context);
			optionScroll.addView(options, matchWrap());
			root.addView(optionScroll, scrollParams());

			final CheckBox noMoreAsk = new CheckBox(context);
			// The checkbox text is looked up by resource name through ResourceUtil.
			noMoreAsk.setText(ResourceUtil.getStringRes(context, "halo_paycancle_no_more_ask"));
			LinearLayout.LayoutParams boxParams = matchWrap();
			boxParams.setMargins(padding, dp(8), padding, 0);
			root.addView(noMoreAsk, boxParams);

			LinearLayout buttons = createButtonBar(root);
			// The selection and the checkbox are read when a control is tapped, not when the
			// dialog is built. No survey control dismisses the dialog, so every callback has to do
			// that itself.
			final Answer answer = new Answer() {
				@Override
				void report(QuestionnaireCallBack callBack) {
					if (callBack == null) {
						return;
					}
					// RadioGroup reports -1 when nothing is checked; the option ids are 1-based.
					callBack.callBack(dialog, options.getCheckedRadioButtonId(),
							noMoreAsk.isChecked());
				}
			};
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer.report(closeCallBack);
				}
			});
			// Added in the order more, negative, positive, which is their left-to-right order at
			// the END of the bar.
			if (moreText != null) {
				addButton(buttons, moreText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						answer.report(moreCallBack);
					}
				});
			}
			if (negText != null) {
				addButton(buttons, negText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						answer.report(negCallBack);
					}
				});
			}
			if (posText != null) {
				addButton(buttons, posText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						answer.report(posCallBack);
					}
				});
			}
			return open(dialog, root);
		}

		/**
		 * Lets one report body, closing over dialog, options and noMoreAsk, serve the close
		 * control and all three buttons.
		 */
		private abstract static class Answer {
			abstract void report(QuestionnaireCallBack callBack);
		}

		/**
		 * Vertical root with 8dp top padding; a title view is added only when the title is
		 * non-empty, so every later view is appended below it.
		 */
		private LinearLayout createRoot(CommonDialog dialog) {
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(0, dp(8), 0, 0);
			if (!TextUtils.isEmpty(title)) {
				TextView titleView = new TextView(context);
				titleView.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
				titleView.setText(title);
				int padding = dp(20);
				titleView.setPadding(padding, dp(12), padding, dp(8));
				root.addView(titleView, matchWrap());
			}
			return root;
		}

		private View createMessage() {
			TextView messageView = new TextView(context);
			messageView.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Medium);
			messageView.setText(message);
			// messageCenter chooses between centred and start-aligned text.
			messageView.setGravity(messageCenter ? Gravity.CENTER : Gravity.START);
			int padding = dp(20);
			messageView.setPadding(padding, dp(8), padding, dp(8));
			// The ScrollView lets a long message scroll instead of pushing the buttons off screen.
			ScrollView scroll = new ScrollView(context);
			scroll.addView(messageView, matchWrap());
			return scroll;
		}

		private LinearLayout createButtonBar(LinearLayout root) {
			LinearLayout bar = new LinearLayout(context);
			bar.setOrientation(LinearLayout.HORIZONTAL);
			// END gravity packs the buttons to the right, in the order addButton was called.
			bar.setGravity(Gravity.END);
			int padding = dp(8);
			bar.setPadding(padding, padding, padding, padding);
			root.addView(bar, matchWrap());
			return bar;
		}

		private void addButton(LinearLayout bar, CharSequence text, View.OnClickListener listener) {
			Button button = new Button(context, null, android.R.attr.buttonBarButtonStyle);
			button.setText(text);
			button.setOnClickListener(listener);
			bar.addView(button, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * A non-null listener receives the dialog and which (BUTTON_NEGATIVE or BUTTON_POSITIVE)
		 * and is responsible for closing.
		 */
		private static void click(CommonDialog dialog, DialogInterface.OnClickListener listener,
				int which) {
			if (listener != null) {
				listener.onClick(dialog, which);
			} else {
				dialog.dismiss();
			}
		}

		/**
		 * Applies the cancelable flag to every layout before showing, so back key and
		 * outside-touch behaviour is decided before the window appears.
		 */
		private CommonDialog open(CommonDialog dialog, View root) {
			dialog.setCancelable(cancelable);
			dialog.setContentView(root);
			dialog.show();
			return dialog;
		}

		private static LinearLayout.LayoutParams matchWrap() {
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		/** Scrolling parts give way first when the dialog would be taller than the screen. */
		private static LinearLayout.LayoutParams scrollParams() {
			// Height WRAP_CONTENT with weight 1: the view takes its natural height but is the one
			// resized when space runs short.
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		}

		/**
		 * Converts dp to pixels and truncates; e.g. density 1.33 turns dp(20) into 26.6, which
		 * becomes 26 px.
		 */
		private int dp(int value) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
					context.getResources().getDisplayMetrics());
		}
	}
}
