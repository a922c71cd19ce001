/*
 * Builder whose show displays the dialog only while the owning activity is not finishing, and
 * otherwise returns it created but not shown.
 */
package com.alroza.android.rutengoods.rutenbid.component;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class AlrozaAlertDialog extends AlertDialog.Builder {

    private Context mContext;

    public AlrozaAlertDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = null;
        // The context is cast to Activity, so building with any other kind of Context makes show
        // throw ClassCastException.
        if( !((Activity)mContext).isFinishing()){
            dialog = super.show();
        }else{
            dialog = create();
        }
        return dialog;
    }
}
