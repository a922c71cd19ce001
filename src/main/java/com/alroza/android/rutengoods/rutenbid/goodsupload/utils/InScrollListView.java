/*
 * Lets a ListView sit inside another scrolling container by measuring every row at full height
 * instead of scrolling. Calling setHaveScrollbar(true) restores normal measuring.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InScrollListView extends ListView {

    private boolean haveScrollbars = false;

    public InScrollListView(Context context) {
        super(context);
    }

    public InScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean have) {
        haveScrollbars = have;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbars) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two
            // mode bits. Using AT_MOST with it lets ListView add up the heights of all its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
