/*
 * Runs on its own thread to check that the app's FCM id is present and, when it differs from the
 * id last registered with the server, to register it by running TaskAlterFcmId on this same
 * thread. The application-wide FCM update lock is taken around the check. Progress and any error
 * message are posted to the listener on the main thread.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;

public class TaskCheckFCM extends Thread {
    // member
    private Context mContext;
    /**
     * Stays empty unless an id is missing; run posts it after "process_finish" only when it was
     * set.
     */
    private String mErrorMsg = "";
    private AppListener.OnApiResult mListener;

    // constructor
    public TaskCheckFCM(Context context, AppListener.OnApiResult listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void run() {
        // When the lock is already held, the whole run is skipped and the listener hears nothing,
        // not even "process_start".
        if (!AlrozaApplication.getUpdateFCMLock()) {
            AlrozaApplication.setUpdateFCMLock(true);
            sendProgress("process_start");
            checkFCM();
            // The lock is released before "process_finish" is posted, so a new check can start
            // while the dialog is still closing.
            AlrozaApplication.setUpdateFCMLock(false);
            sendProgress("process_finish");
            if (!mErrorMsg.isEmpty())
                sendProgress(mErrorMsg);
        }
    }

    // Progress and errors go to the listener as api_result_type 4, in order on the main thread, so
    // that "process_finish" finds the dialog that "process_start" showed.
    private void sendProgress(final String msg) {
        final Bundle bundle = new Bundle();
        bundle.putInt("api_result_type", 4);
        if (mListener != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onApiResult(msg, bundle);
                }
            });
    }

    private void checkFCM() {
        String fcmId = AlrozaApplication.getFcmId();
        String saveFcmId = PreferenceHelper.LoginStatus.getFcmId();
        // A saved id is filled in only when none exists yet.
        if (TextUtils.isEmpty(saveFcmId)) {
            // If the recorded version set holds any of these three versions, the GCM id stands in
            // as the saved id and nothing is written. Otherwise a non-empty current id is saved
            // both as the id and as the alter id, so a fresh install with id "abc" has "abc"
            // recorded before the comparison below runs.
            if (PreferenceHelper.AppLogPreferences.getVersionSet().contains("1.2.1")
                    || PreferenceHelper.AppLogPreferences.getVersionSet().contains("1.2.5")
                    || PreferenceHelper.AppLogPreferences.getVersionSet().contains("1.2.7")) {
                saveFcmId = AlrozaApplication.getGcmId();
            } else if (!TextUtils.isEmpty(fcmId)) {
                saveFcmId = fcmId;
                PreferenceHelper.LoginStatus.setFcmId(fcmId);
                PreferenceHelper.LoginStatus.setAlterFcmId(fcmId);
            }
        }
        // Either id being empty is reported as an error, and no registration is attempted.
        if (TextUtils.isEmpty(fcmId) || TextUtils.isEmpty(saveFcmId))
            mErrorMsg = mContext.getString(R.string.fcmid_is_null);
        // A new FCM id that the server does not have yet is sent to it (alter_fcmid is the id last
        // registered there).
        else if (!fcmId.equals(PreferenceHelper.LoginStatus.getAlterFcmId()))
            new TaskAlterFcmId(mContext).run();
    }

}
