/*
 * Draws a PIN-style entry box: a rounded outline split into cellCount equal cells, with one filled
 * dot per entered character in place of the text. The constructor reads the cell count, colour,
 * dot radius and corner radius from styled attributes, defaulting to 6, black, 10 and 10.
 * onTextChanged records the text length and requests a redraw. onDraw then paints the frame, the
 * dividers and that many dots.
 */
package com.melsavan.openid.channel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melsavan.R;

public class PasswordEditText extends EditText {

	public PasswordEditText(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, android.R.attr.editTextStyle);
	}

	private int cellCount;
	private int lineColor = 0xff000000;
	private float dotRadius;
	private Paint linePaint;
	private Paint dotPaint;
	private int textLength;
	private float cornerRadius;


	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				R.styleable.PasswordEditText, defStyle, 0);
		cellCount = styled.getInt(
				R.styleable.PasswordEditText_cellCount, 6);

		lineColor = styled.getColor(
				R.styleable.PasswordEditText_lineColor, lineColor);

		dotRadius = styled.getDimension(
				R.styleable.PasswordEditText_dotRadius, 10);

		cornerRadius= styled.getDimension(
				R.styleable.PasswordEditText_cornerRadius, 10);
		styled.recycle();

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(2f);
		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.STROKE);

		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setAntiAlias(true);
		dotPaint.setStrokeWidth(3f);
		dotPaint.setColor(lineColor);
		dotPaint.setStyle(Paint.Style.FILL);

	}


	/**
	 * super.onDraw is never called, so the typed characters themselves are not painted. cellCount
	 * divides the width, so it must be above zero.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int height = getHeight();
		int width = getWidth();

		RectF rectF = new RectF(0,0,width,height);

		linePaint.setColor(lineColor);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, linePaint);

		RectF rectF2 = new RectF(rectF.left + 3,rectF.top + 3,rectF.right - 3,rectF.bottom - 3);

		linePaint.setColor(Color.WHITE);
		canvas.drawRoundRect(rectF2, cornerRadius, cornerRadius, linePaint);


		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(2f);

		int i=1;
		while(i < cellCount){
			// With width 600 and 6 cells, dividers fall at x = 100, 200, 300, 400 and 500; the two
			// outer edges are left to the outline.
			int x = i * width / cellCount;
			canvas.drawLine(x, 0, x, height, linePaint);
			++i;
		}

		int centerY = height / 2;
		int offsetX = width / cellCount / 2;
		for (int j = 0; j < textLength; ++j) {
			// Each dot sits in the middle of its cell: with width 600 and 6 cells, offsetX is 50
			// and centres fall at 50, 150, 250 and so on, with integer division dropping
			// remainders. A length above cellCount puts centres at or past the right edge.
			int centerX = j * width / cellCount + offsetX;
			canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
		}

	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Only the length is kept, and onDraw uses it to count dots.
		textLength = text.toString().length();
		invalidate();

	}
}
