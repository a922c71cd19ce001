/*
 * Shows the logged-in user id and four switches seeded from stored preferences, and turns each
 * user toggle into a server request, a topic change on the device, or an analytics event. A toggle
 * goes from the shared switch listener into setPush, which either starts TaskSetPush at once or
 * first runs TaskGetToken with the pending code packed into a bundle. onApiResult reads that
 * bundle's api_result_type and api_name to resume the request, revert the switch, or drive the
 * progress dialog. On open, checkFCM follows the same token-then-task pattern with code 2, and the
 * screen closes if that path fails.
 */
package com.alroza.android.rutengoods.rutenbid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.task.TaskCheckFCM;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.task.TaskSetPush;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

/**
 * Push notification settings for the logged-in account. Alert, IM and event switches are saved on
 * the server through TaskSetPush using codes 11 to 16, and the event switch also changes the
 * "alroza_event" topic. The notice switch only changes the "alroza_notice" topic subscription on the
 * device.
 */
public class NotificationCenterActivity extends BaseActivity implements AppListener.OnApiResult{

    private TextView tvAccount;
    /**
     * The four switches share one listener, and each switch's view id picks its branch in setPush
     * and its code pair in processSetPushFailed and onActivityResult.
     */
    private SwitchCompat swPushAlert, swPushIM, swPushNotice, swPushEvent;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_notification_center);
        setupWindowAnimation("slide", "", "");

        // The toolbar and the views are looked up only after setContentView, so both calls must
        // stay below it.
        setToolbar();
        initView();
        // Runs last, so the switches are already assigned and seeded before any task can call back
        // into this activity.
        checkFCM();
    }


    private void setToolbar(){
        Toolbar toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.notification_push));
        // setSupportActionBar must come first, or getSupportActionBar on the next lines would have
        // no bar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //回上一頁
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    private void initView(){
        tvAccount = findViewById(R.id.account);
        // The same user id gates every branch of setPush, where an empty id means no request is
        // made.
        tvAccount.setText(PreferenceHelper.LoginStatus.getUserId());

        swPushAlert = findViewById(R.id.swPushAlert);
        swPushIM = findViewById(R.id.swPushIM);
        swPushNotice = findViewById(R.id.swPushNotice);
        swPushEvent = findViewById(R.id.swPushEvent);

        // The listener is attached before the switches are seeded, so setChecked below can fire
        // it. For example, a stored alert value of 1 turns the unchecked switch on and calls
        // setPush(alert, true). That equals the stored state, so no request starts.
        CompoundButton.OnCheckedChangeListener swClickListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setPush(compoundButton.getId(), isChecked);
            }
        };

        swPushAlert.setOnCheckedChangeListener(swClickListener);
        swPushIM.setOnCheckedChangeListener(swClickListener);
        swPushNotice.setOnCheckedChangeListener(swClickListener);
        swPushEvent.setOnCheckedChangeListener(swClickListener);

        // Only a stored value of 1 counts as on; any other value leaves the switch off.
        boolean pushAlertOn = PreferenceHelper.AccountPreferences.getPushSwitch() == 1;
        swPushAlert.setChecked(pushAlertOn);
        boolean pushIMOn = PreferenceHelper.AccountPreferences.getPushIMSwitch() == 1;
        swPushIM.setChecked(pushIMOn);
        boolean pushNoticeOn = PreferenceHelper.AccountPreferences.getPushNoticeSwitch() == 1;
        swPushNotice.setChecked(pushNoticeOn);
        boolean pushEventOn = PreferenceHelper.AccountPreferences.getPushEventSwitch() == 1;
        swPushEvent.setChecked(pushEventOn);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finishActivity();
        }
        // Returns true for every item, so no other handler sees the selection. Only the home
        // button acts.
        return true;
    }


    // API codes: 11/12 alert on/off, 13/14 IM on/off, 15/16 event on/off
    private void setPush(int btnId, boolean isChecked){
        // Each branch acts only when the new switch state differs from the stored preference and a
        // user id is set. For example, with a stored IM value of 0, turning IM on gives code 13,
        // while turning it off again gives no request.
        switch (btnId) {
            case R.id.swPushAlert:
                boolean notificationSwitch = PreferenceHelper.AccountPreferences.getPushSwitch() == 1;
                if (notificationSwitch != isChecked && !PreferenceHelper.LoginStatus.getUserId().isEmpty()) {

                    // With a stale token, the code is not sent yet. It travels in the bundle under
                    // api_name with api_result_type 1, and onApiResult starts the same TaskSetPush
                    // once the refresh succeeds.
                    if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) { //Token過期
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("api_result_type", 1);
                        mBundle.putInt("api_name", isChecked ? 11 : 12);
                        new TaskGetToken(this, mBundle, this).execute("refresh_token");
                    }
                    else {
                        new TaskSetPush(this, isChecked ? 11 : 12, this).execute();
                    }
                }
                break;

            case R.id.swPushIM:
                boolean imSwitch = PreferenceHelper.AccountPreferences.getPushIMSwitch() == 1;
                if (imSwitch != isChecked && !PreferenceHelper.LoginStatus.getUserId().isEmpty()) {

                    if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) { //Token過期
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("api_result_type", 1);
                        mBundle.putInt("api_name", isChecked ? 13 : 14);
                        new TaskGetToken(this, mBundle, this).execute("refresh_token");
                    }
                    else {
                        new TaskSetPush(this, isChecked ? 13 : 14, this).execute();
                    }
                }
                break;

            // The notice switch makes no server call and has no revert path. It only changes the
            // topic subscription and logs the choice to analytics.
            case R.id.swPushNotice:
                boolean noticeSwitch = PreferenceHelper.AccountPreferences.getPushNoticeSwitch() == 1;
                if (noticeSwitch != isChecked && !PreferenceHelper.LoginStatus.getUserId().isEmpty()) {
                    if (isChecked) {
                        SystemUtils.registTopic("alroza_notice");
                        Bundle bd = new Bundle();
                        bd.putString(getString(R.string.notification_notice), getString(R.string.record_on));
                        mFirebaseAnalytics.logEvent(getString(R.string.record_push_setting_page), bd);
                    }
                    else {
                        SystemUtils.unRegistTopic("alroza_notice");
                        Bundle bd = new Bundle();
                        bd.putString(getString(R.string.notification_notice), getString(R.string.record_off));
                        mFirebaseAnalytics.logEvent(getString(R.string.record_push_setting_page), bd);
                    }
                }
                break;

            case R.id.swPushEvent:
                boolean eventSwitch = PreferenceHelper.AccountPreferences.getPushEventSwitch() == 1;
                // Only this server-backed branch also has a topic. The "alroza_event" subscription
                // changes in onApiResult after the request succeeds, not here.
                if (eventSwitch != isChecked && !PreferenceHelper.LoginStatus.getUserId().isEmpty()) {

                    if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) { //Token過期
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("api_result_type", 1);
                        mBundle.putInt("api_name", isChecked ? 15 : 16);
                        new TaskGetToken(this, mBundle, this).execute("refresh_token");
                    }
                    else {
                        new TaskSetPush(this, isChecked ? 15 : 16, this).execute();
                    }

                }
                break;

        }

    }


    private void checkFCM(){
        if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) { //Token過期
            Bundle mBundle = new Bundle();
            mBundle.putInt("api_result_type", 1);
            mBundle.putInt("api_name", 2);
            new TaskGetToken(this, mBundle, this).execute("refresh_token");
        }
        else {
            new TaskCheckFCM(this, this).start();
        }
    }


    /**
     * Reverts a switch after a failed request by flipping it. The flip fires the listener again,
     * and setPush then starts a request only if the reverted state differs from the stored
     * preference. Codes outside 11 to 16, such as 2, change nothing.
     */
    private void processSetPushFailed(int apiName){
        switch (apiName){

            case 11:
            case 12:
                swPushAlert.setChecked(!swPushAlert.isChecked());
                break;

            case 13:
            case 14:
                swPushIM.setChecked(!swPushIM.isChecked());
                break;

            case 15:
            case 16:
                swPushEvent.setChecked(!swPushEvent.isChecked());
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes reuse the push codes. RESULT_OK retries the request, RESULT_CANCELED
        // reverts the switch.
        switch (requestCode){

            case 11:
            case 12:
                // A result code other than RESULT_OK or RESULT_CANCELED neither retries nor
                // reverts, so the switch keeps its new state.
                if (resultCode == RESULT_OK) {
                    new TaskSetPush(this, requestCode, this).execute();
                }else if (resultCode == RESULT_CANCELED) {
                    swPushAlert.setChecked(!swPushAlert.isChecked());
                }
                break;

            case 13:
            case 14:
                if (resultCode == RESULT_OK) {
                    new TaskSetPush(this, requestCode, this).execute();
                }else if (resultCode == RESULT_CANCELED) {
                    swPushIM.setChecked(!swPushIM.isChecked());
                }
                break;

            case 15:
            case 16:
                if (resultCode == RESULT_OK) {
                    new TaskSetPush(this, requestCode, this).execute();
                }else if (resultCode == RESULT_CANCELED) {
                    swPushEvent.setChecked(!swPushEvent.isChecked());
                }
                break;

            // Code 2 belongs to the FCM check started by checkFCM. Any result other than RESULT_OK
            // closes the screen.
            case 2:
                if (resultCode == RESULT_OK) {
                    new TaskCheckFCM(this, this).start();
                } else {
                    finish();
                }
                break;


        }
    }



    /**
     * Callback from the token, FCM check and push setting tasks.
     *
     * @param extras metadata sent back by the task.
     */
    @Override
    public void onApiResult(String errMsg, Bundle extras) {

        // A null bundle gives type 0, which matches no case, so the callback is ignored. With a
        // bundle that has no api_name, Bundle.getInt returns 0, so -1 appears only for a null
        // bundle.
        int result_type = extras != null ? extras.getInt("api_result_type", 0):0;
        int apiName = extras != null ? extras.getInt("api_name") : -1;

        switch (result_type){

            // token refresh result
            case 1:
                // Code 2 marks the refresh started by checkFCM. An error here shows the message
                // and closes the screen, because the FCM check cannot run.
                if (apiName == 2) {
                    if (TextUtils.isEmpty(errMsg)) {
                        new TaskCheckFCM(this, this).start();
                    } else {
                        Toast.makeText(AlrozaApplication.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                else{

                    // Any other api_name is a push code from 11 to 16 set in setPush. An empty
                    // errMsg means the token refresh worked, so the deferred request is sent now.
                    if (TextUtils.isEmpty(errMsg)) {
                        new TaskSetPush(this, apiName, this).execute();
                    }
                    else{
                        Toast.makeText(AlrozaApplication.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        processSetPushFailed(apiName);
                    }
                }
                break;


            // push setting result
            case 3:

                // Type 3 can only come from a non-null bundle, so extras is not null here.
                String msg = extras.getString("resultmsg", "");

                // The task's own error text replaces the server's resultmsg, so the toast below
                // shows the error when there is one.
                if (!TextUtils.isEmpty(errMsg)) {
                    msg = errMsg;
                }

                // Only the event codes have follow-up work on success. Code 15 subscribes to the
                // event topic and code 16 unsubscribes, while alert and IM codes change no topic.
                if (!TextUtils.isEmpty(errMsg)) {
                    processSetPushFailed(apiName);
                }
                else {
                    switch (apiName) {
                        case 15:
                            SystemUtils.registTopic("alroza_event");
                            break;

                        case 16:
                            SystemUtils.unRegistTopic("alroza_event");
                            break;
                    }
                }

                // The toast appears on both success and failure whenever there is text to show.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(AlrozaApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                // Analytics is logged for every code from 11 to 16, whether the request worked or
                // not. For example, a failed code 11 still records the on value for alert.
                switch (apiName) {
                    case 11:
                    case 12:
                        Bundle bd = new Bundle();
                        bd.putString(getString(R.string.notification_alert), (apiName == 11)? getString(R.string.record_on): getString(R.string.record_off));
                        mFirebaseAnalytics.logEvent(getString(R.string.record_push_setting_page), bd);
                        break;

                    case 13:
                    case 14:
                        Bundle bd2 = new Bundle();
                        bd2.putString(getString(R.string.notification_im), (apiName == 13)? getString(R.string.record_on): getString(R.string.record_off));
                        mFirebaseAnalytics.logEvent(getString(R.string.record_push_setting_page), bd2);
                        break;

                    case 15:
                    case 16:
                        Bundle bd3 = new Bundle();
                        bd3.putString(getString(R.string.notification_event), (apiName == 15)? getString(R.string.record_on): getString(R.string.record_off));
                        mFirebaseAnalytics.logEvent(getString(R.string.record_push_setting_page), bd3);
                        break;
                }

                break;


            // progress state
            case 4:
                // Progress events arrive as type 4, with the state carried in errMsg. The dialog
                // work is posted with runOnUiThread so it runs on the main thread, whatever thread
                // makes the call.
                if (errMsg.equals("process_start")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is kept in a field on AlrozaApplication, so the later
                            // "process_finish" call can find and dismiss it.
                            AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(NotificationCenterActivity.this);
                            AlrozaApplication.mProgressDialog.setTitle("資料更新中");
                            AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication.getContext().getString(R.string.waiting));
                            AlrozaApplication.mProgressDialog.show();
                        }
                    });
                }
                else if (errMsg.equals("process_finish")){
                    // The dialog is dismissed only when one exists and is showing, so a finish
                    // event with no start event does nothing.
                    if (AlrozaApplication.mProgressDialog != null && AlrozaApplication.mProgressDialog.isShowing()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlrozaApplication.mProgressDialog.dismiss();
                            }
                        });
                    }
                }
                else if (!TextUtils.isEmpty(errMsg)){
                    // Any other non-empty text in a progress event is treated as a failure. The
                    // message is shown and the screen closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AlrozaApplication.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                break;
        }

    }


}
