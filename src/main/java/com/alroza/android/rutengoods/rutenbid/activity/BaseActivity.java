/*
 * Base activity that marks itself as the application's current activity from create or resume
 * until pause, reports app activation on each resume, and clears the launcher badge when the user
 * leaves. Subclasses set up the toolbar and choose an opening transition whose type is stored so
 * finishActivity can play the matching exit. They also show and dismiss one progress dialog held
 * statically in AlrozaApplication, so a new dialog from any activity replaces the previous one.
 */
package com.alroza.android.rutengoods.rutenbid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Empty by default, so finishActivity plays no slide unless setupWindowAnimation chose
     * "slide".
     */
    private String mAnimationType = "";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlrozaApplication.setCurrentActivity(this);
        SystemUtils.setStatusBarColor(242, 145, 0, 1.0f);
    }

    /**
     * Call after setContentView with a layout holding R.id.toolbar; otherwise findViewById yields
     * null and the next line throws.
     */
    protected void setToolBar(boolean isDisplayHomeAsUp, String title) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplayHomeAsUp);
    }

    /**
     * Plays the opening transition of the given type and remembers it for finishActivity(). With
     * "slide" the screen comes in from the right. enter and exit name anim resources that replace
     * the type's own; empty strings keep them.
     */
    protected void setupWindowAnimation(String type, String enter, String exit) {
        mAnimationType = type;
        if ("slide".equals(type)) {
            overridePendingTransition(getAnimRes(enter, R.anim.slide_in_right), getAnimRes(exit, R.anim.slide_out_left));
        }
    }

    /**
     * finish() with the closing transition matching setupWindowAnimation: with "slide" the screen
     * leaves to the right.
     */
    protected void finishActivity() {
        // overridePendingTransition is called right after finish() so that it applies to this
        // closing transition.
        finish();
        if ("slide".equals(mAnimationType)) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private int getAnimRes(String name, int defaultRes) {
        // TextUtils.isEmpty also covers null, and getIdentifier returns 0 for an unknown name; for
        // example, setupWindowAnimation("slide", "", "fade") uses slide_in_right as the enter
        // animation, and uses "fade" as the exit only if such an anim resource exists.
        int id = TextUtils.isEmpty(name) ? 0 : getResources().getIdentifier(name, "anim", getPackageName());
        return id != 0 ? id : defaultRes;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlrozaApplication.setCurrentActivity(this);
        AppEventsLogger.activateApp(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so the application points at no activity while none of these screens is in
        // the foreground.
        AlrozaApplication.setCurrentActivity(null);
    }

    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves the screen, for example with Home, and removes the count badge
        // from the app icon.
        ShortcutBadger.removeCount(this);
        super.onUserLeaveHint();
    }

    /**
     * 顯示共用的處理中對話框 (AlrozaApplication.mProgressDialog); one that is showing is replaced.
     */
    protected void showProgressDialog(String title, String message) {
        // The dialog is static and shared, so the old one is dismissed before its reference is
        // overwritten; otherwise it would stay on screen with nothing pointing to it.
        finishProgressDialog();
        AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(this);
        AlrozaApplication.mProgressDialog.setTitle(title);
        AlrozaApplication.mProgressDialog.setMessage(message);
        AlrozaApplication.mProgressDialog.show();
    }

    protected void finishProgressDialog() {
        // It is null until the first show; after a dismiss the reference is kept, so isShowing
        // guards against dismissing it twice.
        if (AlrozaApplication.mProgressDialog != null && AlrozaApplication.mProgressDialog.isShowing()) {
            AlrozaApplication.mProgressDialog.dismiss();
        }
    }
}
