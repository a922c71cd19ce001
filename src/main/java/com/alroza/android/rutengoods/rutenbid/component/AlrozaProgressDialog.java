/*
 * Non-cancelable progress dialog in the WhiteDialog style that recolors the title divider and
 * message text after it appears. Its dismiss runs at most once per show, including the automatic
 * call when its window detaches.
 */
package com.alroza.android.rutengoods.rutenbid.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.utils.L;

public class AlrozaProgressDialog extends ProgressDialog {
    public AlrozaProgressDialog(Context context) {
        super(context, R.style.WhiteDialog);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // The framework views exist only after super.show. If an id is not found, the lookup
        // yields null, and the resulting exception is logged instead of breaking show.
        try {
            int dividerID = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.login_button));

            int textViewID = getContext().getResources().getIdentifier("android:id/message", null, null);
            TextView textView = (TextView) findViewById(textViewID);
            textView.setTextColor(getContext().getResources().getColor(android.R.color.black));
        } catch (Exception e) {
            L.e(getClass(), e);
        }
        // Resetting the flag lets a dialog that is shown again be dismissed again.
        mIsDismissed = false;
    }

    private boolean mIsDismissed = false;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
    }

    @Override
    public void dismiss() {
        if (mIsDismissed) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {

        }
        mIsDismissed = true;
    }
}
