/*
 * Measures as a FrameLayout, then re-measures with both sides fixed to the smaller measured side,
 * so the layout and its children get a square.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// E.g. 300x500 becomes exactly 300x300.
		widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
