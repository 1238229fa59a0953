/*
 * Installs a TextWatcher whose afterTextChanged rewrites the whole field through format. It drops
 * every non-digit, inserts a space after every third digit, and places the cursor back after the
 * same digit. The formatting flag keeps the rewrite from formatting itself again.
 */
package com.melsavan.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number field formatted as digit groups of 3 separated by one space, keeping the
 * cursor after the same digit.
 */
public class CardNoFormatter {
	private static final int GROUP = 3;

	private final EditText edit;
	/**
	 * s.replace calls afterTextChanged again from inside format; this flag makes that nested call
	 * return at once.
	 */
	private boolean formatting;

	public CardNoFormatter(EditText edit) {
		this.edit = edit;
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				format(s);
			}
		});
	}

	private void format(Editable s) {
		if (formatting) {
			return;
		}
		String text = s.toString();
		// getSelectionEnd can be -1 when there is no selection, so the cursor is clamped into
		// 0..text.length().
		int cursor = Math.max(0, Math.min(edit.getSelectionEnd(), text.length()));
		int digitsBeforeCursor = 0;
		StringBuilder out = new StringBuilder();
		int digits = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Old spaces are dropped here too, so the groups are rebuilt from scratch on every
			// edit.
			if (c < '0' || c > '9') {
				continue;
			}
			// A space goes before the 4th, 7th, 10th… digit, e.g. "1234567" becomes "123 456 7".
			if (digits > 0 && digits % GROUP == 0) {
				out.append(' ');
			}
			out.append(c);
			digits++;
			// Only digits left of the cursor count, so the cursor follows the digit and not the
			// character index.
			if (i < cursor) {
				digitsBeforeCursor++;
			}
		}
		String formatted = out.toString();
		// Returning when nothing changed stops the loop and leaves the user's cursor where it is.
		if (formatted.equals(text)) {
			return;
		}
		formatting = true;
		try {
			s.replace(0, s.length(), formatted);
		} finally {
			formatting = false;
		}
		// position just after the digitsBeforeCursor-th digit
		int pos = digitsBeforeCursor == 0 ? 0 : digitsBeforeCursor + (digitsBeforeCursor - 1) / GROUP;
		// Clamped so the position never goes past the end of the new text.
		edit.setSelection(Math.min(pos, s.length()));
	}
}
