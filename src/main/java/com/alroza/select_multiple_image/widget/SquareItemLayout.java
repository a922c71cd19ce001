/*
 * A RelativeLayout that makes itself square. It takes the width the parent offers and then
 * measures itself and its children with that width as the exact height too.
 */
package com.alroza.select_multiple_image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
	
	public SquareItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareItemLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set a square layout for this layout size
		setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
		// The parent's height is ignored: an offer of 300 by 500 yields a 300 by 300 layout.
		int size = getMeasuredWidth();
		int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
		// Measuring again with EXACTLY on both axes lays out the children within the square and
		// replaces the interim size set above.
		super.onMeasure(spec, spec);
	}
	
}
