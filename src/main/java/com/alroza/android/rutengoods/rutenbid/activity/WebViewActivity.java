/*
 * Hosts a React Native root view in the main layout and passes lifecycle, back, key,
 * activity-result, permission and new-intent events to the ReactInstanceManager obtained from the
 * application's React Native host. On creation it shows a full-screen launcher dialog picked by
 * the closest screen aspect ratio, tags the WebView user agent, records in preferences how the app
 * was opened (notification, shortcut or app link), and subscribes to push topics according to
 * stored switches. When the activity is already running, onNewIntent sends those same open sources
 * as events instead of storing them. The launcher dialog stays up until closeLauncher is called or
 * the activity is destroyed.
 */
package com.alroza.android.rutengoods.rutenbid.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.DbHelper;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.nativemodules.EventEmitterModule;
import com.alroza.android.rutengoods.rutenbid.nativemodules.PageManagerModule;
import com.alroza.android.rutengoods.rutenbid.nativemodules.UtilsModule;
import com.alroza.android.rutengoods.rutenbid.utils.FirebaseEvent;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.Shortcuts;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class WebViewActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Set in onCreate and cleared to null by closeLauncher after a successful dismiss, so any
     * later closeLauncher call does nothing.
     */
    private Activity mActivity;
    private RelativeLayout mMainLayout;
    protected WebView mWebView;
    private Dialog dialog;

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    /**
     * Used only by onKeyUp to spot a double press of R and reload the JavaScript bundle.
     */
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_main);
        Shortcuts.setDynamicShortcuts();
        showLauncher();
        mMainLayout = findViewById(R.id.rlMain);
        // The WebView is built only so its settings can carry the tagged agent; setUserAgent also
        // stores an agent copy on the application.
        mWebView = new WebView(this);
        setUserAgent(mWebView.getSettings());

        // Must run after mMainLayout is looked up, because the React root view is added to that
        // layout.
        createRCTView();

        // A notification extra takes precedence over the intent data, so only one open source is
        // recorded per launch.
        String eventUrl = getIntent().getStringExtra("eventurl");
        if (!TextUtils.isEmpty(eventUrl)) {
            //若有，即表示為點擊通知進入的情況
            FirebaseEvent.notificationOpenAction(getIntent());
            PreferenceHelper.AccountPreferences.setPushClickedInfo(eventUrl, "onNotificationClicked");
        } else {
            //判斷是否從AppLink/App Shortcuts進來
            Uri uri = getIntent().getData();
            if (uri != null) {
                String type = getIntent().getType();
                // An intent type of "shortcut" marks an App Shortcut; any other data URI is
                // treated as an app link.
                if (!TextUtils.isEmpty(type) && type.equals("shortcut")) {
                    //App Shortcuts
                    PreferenceHelper.AccountPreferences.setPushClickedInfo(uri.toString(), "onHapticMenu");
                } else {
                    PreferenceHelper.AccountPreferences.setPushClickedInfo(uri.toString(), "onAppLinks");
                }
            }
        }

        //訂閱各類通知
        if (PreferenceHelper.AccountPreferences.getPushNoticeSwitch() != 0) {
            SystemUtils.registTopic("alroza_notice");
        }
        if (PreferenceHelper.AccountPreferences.getPushEventSwitch() != 0) {
            SystemUtils.registTopic("alroza_event");
        }
        if (PreferenceHelper.AccountPreferences.getPushSocialSwitch() != 0) {
            SystemUtils.registTopic("alroza_social");
        }

        //藉此刪除所有從上返回上傳影片及圖片相關資料
        AlrozaApplication.clearUploadingPhotos();
        //清除通知
        ShortcutBadger.removeCount(WebViewActivity.this);
    }

    private void showLauncher() {
        try {
            dialog = new Dialog(this, R.style.full_screen_dialog);
            if (dialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

                // Parallel arrays: the ratios are height over width in descending order, and each
                // index names the matching image size in devices_screen_size.
                double[] devices_output_viewRatio = {2.3333333333333335, 2.2777777777777777, 2.2222222222222223, 2.2, 2.1666666666666665, 2.111111111111111, 2.0555555555555554, 2.0, 1.8888888888888888, 1.7777777777777777, 1.6666666666666667, 1.6, 1.3333333333333333};
                String[] devices_screen_size = {"1644x3840", "1080x2460", "1440x3200", "1200x2640", "1440x3120", "1440x3040", "1440x2960", "1440x2880", "1080x2040", "2160x3840", "1200x2000", "1600x2560", "1536x2048"};
                // For example, a 1080x2400 portrait screen gives 2400 / 1080 = 2.2222.
                double monitor_screen_viewRatio = (double) dm.heightPixels / dm.widthPixels;
                int indexNo = 0;
                double previousViewRatio = Integer.MAX_VALUE;
                // Distances shrink while approaching the closest ratio, so the loop stops at the
                // first increase. For 2.2222 the distances are 0.111, 0.056, 0, then 0.022 > 0
                // breaks with indexNo 3, selecting index 2, "1440x3200". Equal distances do not
                // break, so a tie goes to the later entry, and a ratio below 1.3333 runs through
                // all 13 entries and picks the last.
                for (double viewRatio : devices_output_viewRatio) {
                    double nowViewRatio = Math.abs(viewRatio - monitor_screen_viewRatio);
                    if (nowViewRatio > previousViewRatio) {
                        break;
                    }
                    previousViewRatio = nowViewRatio;
                    indexNo++;
                }
                String deviceSize = devices_screen_size[indexNo - 1];
                String imgResources = "launcher_" + deviceSize + "_202208";
                // getIdentifier returns 0 when no mipmap with the built name exists in this
                // package.
                int id = getApplicationContext().getResources().getIdentifier(imgResources, "mipmap", getPackageName());
                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(id);

                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                // Immersive flags let the launcher image cover the status and navigation bars as
                // well.
                hideSystemUI(dialog);
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void closeLauncher() {
        // The finishing and destroyed checks keep the dialog from being dismissed through a window
        // that is going away.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    mActivity = null;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * On Android 13 and later, requests POST_NOTIFICATIONS with code 104 only when it is not
     * granted and no rationale is due; in every other case it reports success to UtilsModule
     * straight away. The answer to the request comes back through onRequestPermissionsResult.
     */
    public void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if the user already granted the permission
            if (ContextCompat.checkSelfPermission(AlrozaApplication.getContext(), Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // request the permission
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            104);
                } else {
                    UtilsModule.callBackSuccess();
                }
            } else {
                UtilsModule.callBackSuccess();
            }
        } else {
            UtilsModule.callBackSuccess();
        }
    }

    private void hideSystemUI(Dialog dialog) {
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Starts the "AlrozaApp" component with no initial props in a root view that fills the main
     * layout, and prepares the double-tap recognizer used by onKeyUp.
     */
    private void createRCTView() {
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = ((AlrozaApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactRootView.startReactApplication(mReactInstanceManager, "AlrozaApp", null);
        mMainLayout.addView(mReactRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inserts "AlrozaAndroidRN/<version>" before the first ")" of the WebView's default agent and
     * applies the result to these settings. The application keeps a copy with the tag appended at
     * the end instead.
     */
    private void setUserAgent(WebSettings settings) {
        String appendtionString = String.format("%s/%s", "AlrozaAndroidRN", SystemUtils.getVersionName());
        String orginPhoneString = "";
        try {
            orginPhoneString = settings.getUserAgentString();
            AlrozaApplication.setUserAgent(String.format("%s %s", orginPhoneString, appendtionString));
            L.d(getClass(), "UserAgent: " + String.format("%s %s", orginPhoneString, appendtionString));
        } catch (Exception e) {
            // Falling back to an empty string makes indexOf return -1, so the fixed agent is
            // applied and the application copy is left unset.
            orginPhoneString = "";
        }
        int idx = orginPhoneString.indexOf(")");
        // Example: "Mozilla/5.0 (Linux; Android 13; wv) AppleWebKit/537.36" becomes "Mozilla/5.0
        // (Linux; Android 13; wv; AlrozaAndroidRN/1.0 ) AppleWebKit/537.36". With no ")" a fixed
        // agent carrying the tag is used.
        orginPhoneString = (idx == -1)?
                String.format("Mozilla/5.0 (Linux; U; Android 4.1.1; en-us; Google Nexus S - 4.1.1 - API 16 - 480x800 Build/JRO03S; %s ) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", appendtionString):
                String.format("%s; %s )%s", orginPhoneString.substring(0, idx), appendtionString, orginPhoneString.substring(idx + 1));
        settings.setUserAgentString(orginPhoneString);
    }

    /**
     * React Native gets the back press first; when the JavaScript side does not consume it, it
     * calls invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 允許權限後回傳執行function
     *
     * @param requestCode  權限代號
     * @param permissions  the requested permissions. Never null.
     * @param grantResults the grant results for the corresponding permissions which is either
     *                     {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes are routed by owner: 101 and 102 go to PageManagerModule and 105 to
        // UtilsModule. Code 104 comes from checkNotificationPermission and reports success whether
        // or not the user granted it. Any other code is ignored here.
        if (requestCode == 102 || requestCode == 101) {
            PageManagerModule.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } else if (requestCode == 105) {
            UtilsModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == 104) {
            UtilsModule.callBackSuccess();
        }
    }

    /**
     * The React instance is already running here, so open sources are emitted as events rather
     * than stored, using the same precedence as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onNewIntent(intent);
        }
        String eventUrl = intent.getStringExtra("eventurl");
        if (!TextUtils.isEmpty(eventUrl)) {
            //若有，即表示為點擊通知進入的情況
            FirebaseEvent.notificationOpenAction(intent);
            EventEmitterModule.getInstance().sendEvent("onNotificationClicked", eventUrl);
        } else {
            //判斷是否從AppLink/App Shortcuts進來
            Uri uri = intent.getData();
            if (uri != null) {
                String type = intent.getType();
                if (!TextUtils.isEmpty(type) && type.equals("shortcut")) {
                    //App Shortcuts
                    EventEmitterModule.getInstance().sendEvent("onHapticMenu", uri.toString());
                } else {
                    EventEmitterModule.getInstance().sendEvent("onAppLinks", uri.toString());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this as the back handler lets React Native call invokeDefaultOnBackPressed
            // on this activity.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The launcher dialog is dismissed here so it is not left attached to a destroyed
        // activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        // Closes the shared database helper as the last step of teardown.
        DbHelper.getInstance(this).close();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React Native developer menu and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        // Assertions.assertNotNull throws if the recognizer was never created; createRCTView sets
        // it during onCreate.
        boolean didDoubleTapR = Assertions.assertNotNull(mDoubleTapReloadRecognizer).didDoubleTapR(keyCode,getCurrentFocus());
        if (didDoubleTapR) {
            mReactInstanceManager.getDevSupportManager().handleReloadJS();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Calls the superclass directly because this class's onBackPressed would send the press back
     * to React Native and loop.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }


}
