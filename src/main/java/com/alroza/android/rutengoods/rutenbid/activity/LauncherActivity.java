/*
 * Forwards the launch intent's "eventurl" value to MainActivity through a one-shot Runnable posted
 * on mHandler. When that Runnable runs, it starts MainActivity and then finishes this screen, so
 * the launcher does not stay on the back stack.
 */
package com.alroza.android.rutengoods.rutenbid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.alroza.android.rutengoods.rutenbid.MainActivity;

/**
 * 啟動頁:
 * 延遲一秒後即引導到 MainActivity, 保留 eventurl 資料
 */
public class LauncherActivity extends  AppCompatActivity {
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jumpToMain();
    }

    private void jumpToMain() {
        // The extra is read once, before the delay, and passed on unchanged, including when it is
        // absent and so null.
        final String url = getIntent().getStringExtra("eventurl");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                intent.putExtra("eventurl", url);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending Runnable, so a screen closed within the one-second
        // delay never opens MainActivity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
