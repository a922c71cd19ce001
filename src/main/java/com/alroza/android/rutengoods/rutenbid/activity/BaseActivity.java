package com.alroza.android.rutengoods.rutenbid.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.alroza.android.rutengoods.rutenbid.R$id;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Created during construction, so it posts to the main thread's looper.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also set in onResume, because onPause clears it to null.
        AlrozaApplication.setCurrentActivity(this);
        SystemUtils.setStatusBarColor(242, 145, 0, 1.0f);
    }

    /**
     * The current layout must contain R$id.toolbar. Otherwise findViewById returns null and the
     * next line throws.
     */
    protected void setToolBar(boolean isDisplayHomeAsUp, String title) {
        mToolbar = (Toolbar) findViewById(R$id.toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplayHomeAsUp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlrozaApplication.setCurrentActivity(this);
        // Runs on every resume, so each return to the foreground logs an activation.
        AppEventsLogger.activateApp(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Between pause and the next resume, the current activity reads as null.
        AlrozaApplication.setCurrentActivity(null);
    }

    @Override
    protected void onUserLeaveHint() {
        // Clears the launcher icon badge whenever the user leaves via home or recents.
        ShortcutBadger.removeCount(this);
        super.onUserLeaveHint();
    }

}
