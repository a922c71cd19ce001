/*
 * Turns either typed credentials or a Facebook access token into a token request, then reports the
 * outcome to the calling activity as a result Intent that can carry "referurl" and "action". Each
 * background task is given this activity as its AppListener.OnApiResult. That makes onApiResult
 * the single place where a finished call is dispatched by its "api_result_type" and the next task
 * is chosen. mFBToken and mBindingFB carry state across those calls: a Facebook token that is not
 * yet bound can switch the screen into a binding mode, where the next password login binds the
 * token instead of closing. Help, register and forgot-password choices close with RESULT_CANCELED
 * and a URL, while a completed login closes with RESULT_OK.
 */
package com.alroza.android.rutengoods.rutenbid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaAlertDialog;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.task.TaskLogin;
import com.alroza.android.rutengoods.rutenbid.task.TaskLoginBySetCookie;
import com.alroza.android.rutengoods.rutenbid.task.TaskLogout;
import com.alroza.android.rutengoods.rutenbid.task.TaskAlrozaFBBinding;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements AppListener.OnApiResult {

    private EditText mUserName, mPassWord;
    private LinearLayout llHelp, llFBLoginHint, llFBLogin;
    protected TaskGetToken mTaskGetToken;
    private String mReferUrl;
    /**
     * Caller-supplied action code, -1 when absent. It is handed back unchanged by
     * handleLoginCookie and by the register choice in showFBBindingAlert.
     */
    private int mAction;
    private FirebaseAnalytics mFirebaseAnalytics;

    //FB轉登入
    private CallbackManager mCallbackManager;
    private LoginManager mLoginManager;
    /**
     * Token from the last successful Facebook sign-in, kept so TaskAlrozaFBBinding can use it
     * after a later password login.
     */
    private String mFBToken = "";
    /**
     * Set to true only by the login choice in showFBBindingAlert and never reset within this
     * activity. While true, a successful type 2 result binds the Facebook token instead of
     * finishing.
     */
    private Boolean mBindingFB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUserName = findViewById(R.id.etUserId);
        mPassWord = findViewById(R.id.etUserPassword);
        llHelp = findViewById(R.id.llHelp);
        llFBLoginHint = findViewById(R.id.llFBLoginHint);
        llFBLogin = findViewById(R.id.llFBLogin);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setToolBar(true, "");
        initView();
        // Has to run during onCreate, because onActivityResult dereferences mCallbackManager for
        // every result it receives.
        initFBLogin();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else {
            Intent intent = new Intent();

            switch (id) {
                case R.id.menu_login_account_error:
                    intent.putExtra("referurl",
                            "https://mybid.auction.example/cs_reply/cs_account.php?c1id=A00035");
                    break;
                case R.id.menu_login_account_restore:
                    intent.putExtra("referurl",
                            "https://mybid.auction.example/cs_reply/restore_apply.php");
                    break;
                case R.id.menu_login_cannot_login:
                    intent.putExtra("referurl",
                            "https://mybid.auction.example/cs_reply/cs_account.php?c1id=A00033");
                    break;
                // Any other item still closes the screen with RESULT_CANCELED, but the Intent has
                // no "referurl" extra.
                default:
                    break;
            }

            // The chosen help URL is returned to the caller rather than opened here; this screen
            // only closes.
            setResult(RESULT_CANCELED, intent);
            finish();
        }

        return true;
    }

    private void initView() {
        mPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the password field goes through the same path as the login button,
                    // including the empty-field check.
                    btLoginClick(v);
                }

                // Returning false leaves the IME's default Done handling in place after the login
                // attempt has started.
                return false;
            }
        });

        mReferUrl = getIntent().getStringExtra("referurl");
        mAction = getIntent().getIntExtra("action", -1);

        //有帳號時先登出，並帶入帳號
        String account = PreferenceHelper.LoginStatus.getUserId();

        if (!TextUtils.isEmpty(account)) {
            // TaskLogout runs only when at least one of the three push switches reads 1. The
            // stored user id is prefilled either way, so only the password has to be entered
            // again.
            if (PreferenceHelper.AccountPreferences.getPushSwitch() == 1 ||
                    PreferenceHelper.AccountPreferences.getPushIMSwitch() == 1 ||
                    PreferenceHelper.AccountPreferences.getPushEventSwitch() == 1
            ) {
                new TaskLogout(LoginActivity.this, account, this).execute();
            }
            mUserName.setText(account);
        }

        String errorMsg = getIntent().getStringExtra("errormsg");
        // A non-empty "errormsg" extra is shown as a toast and also wipes the saved login data
        // through SystemUtils.clearLoginData.
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(AlrozaApplication.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            SystemUtils.clearLoginData(this);
        }
    }

    private void initFBLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        mLoginManager = LoginManager.getInstance();
    }

    /**
     * 點制FB登入鈕
     */
    public void onFBLoginClick(View view) {
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");
        // The login dialog is started before the callback is registered. This works because the
        // Facebook result arrives later, through onActivityResult, which forwards it to
        // mCallbackManager.
        mLoginManager.logInWithReadPermissions(this, permissionNeeds);
        mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // Stored in the field so it is still available if a type 6 result later leads into
                // binding mode.
                mFBToken = token.getToken();

                String userId = token.getUserId();
                L.d(getClass(), "getFBToken Success, userID: " + userId);

                // The Facebook token goes through the same TaskGetToken path as a password login,
                // told apart only by the "facebook_access_token" argument. Its result comes back
                // to onApiResult.
                new TaskGetToken(mFBToken, null, LoginActivity.this).execute("facebook_access_token");

                //記錄firebase事件
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.record_function), getString(R.string.record_fb_success));
                mFirebaseAnalytics.logEvent(getString(R.string.record_login_page), bundle);
            }

            @Override
            public void onCancel() {
                //記錄FB取消
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (token != null) {
                    String userId = token.getUserId();
                    L.d(getClass(), "getFBToken Cancel, userID: " + userId);
                } else {
                    L.d(getClass(), "getFBToken Cancel: AccessToken is null");
                }
                // Logging out of the Facebook SDK after a cancel clears the SDK's current login
                // before the user tries again.
                LoginManager.getInstance().logOut();

                //記錄firebase事件
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.record_function), getString(R.string.record_fb_cancel));
                mFirebaseAnalytics.logEvent(getString(R.string.record_login_page), bundle);
            }

            @Override
            public void onError(FacebookException error) {
                //記錄FB error
                String errorMessage = error.getMessage();
                L.d(getClass(), "getFBToken Error: " + errorMessage);

                AccessToken token = AccessToken.getCurrentAccessToken();
                if (token != null) {
                    String userId = token.getUserId();
                    L.d(getClass(), "getFBToken Error, userID: " + userId);
                } else {
                    L.d(getClass(), "getFBToken Error: AccessToken is null");
                }

                Toast.makeText(AlrozaApplication.getContext(),
                        getString(R.string.fb_auth_error), Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();

                //記錄firebase事件
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.record_function), getString(R.string.record_fb_error));
                mFirebaseAnalytics.logEvent(getString(R.string.record_login_page), bundle);
            }
        });
    }

    /**
     * 點擊登入鈕
     */
    public void btLoginClick(View v) {
        View view = getCurrentFocus();

        if (view != null) {  // 按登入鈕時，關閉軟鍵盤
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // Flags of 0 hide the keyboard unconditionally, whichever view currently holds focus.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Emptiness is checked on the trimmed text that is sent, so whitespace-only input counts
        // as empty.
        if (!mUserName.getText().toString().trim().isEmpty() && !mPassWord.getText().toString().trim().isEmpty()) {
            mTaskGetToken = new TaskGetToken(mUserName.getText().toString().trim(),
                    mPassWord.getText().toString().trim(), null, this);
            mTaskGetToken.execute("access_token");
        } else {
            AlrozaAlertDialog alertDialog = new AlrozaAlertDialog(this);
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.setMessage(getString(R.string.account_password_is_empty));
            alertDialog.show();
        }
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegistAccount:
            case R.id.btnForgotPwd:
                Intent intent = new Intent();

                if (v.getId() == R.id.btnRegistAccount) {
                    intent.putExtra("referurl",
                            "https://member.auction.example/mobile/user/register_profile.php");
                } else {
                    intent.putExtra("referurl",
                            "https://member.auction.example/user/forgotpwd_step1.php");
                }

                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in onFBLoginClick would never
        // receive the login result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with no data at all, so the caller gets neither "referurl"
        // nor "action".
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onApiResult(String value, Bundle extras) {
        // A missing extras bundle maps to type 0, which matches no case and is ignored. Because of
        // this, the cases below that read extras only run when extras is non-null.
        int apiType = extras != null ? extras.getInt("api_result_type", 0) : 0;

        String message;

        // Types 1, 2 and 6 advance the flow on an empty value and show a non-empty value as a
        // toast. Type 7 proceeds either way and uses the value only as its message, and type 5
        // acts only on an empty value.
        switch(apiType) {
            case 1:
                if (TextUtils.isEmpty(value)) {
                    // Types 1 and 6 both continue with TaskLoginBySetCookie for mReferUrl, again
                    // with this activity as the listener.
                    new TaskLoginBySetCookie(this, mReferUrl, this).execute();
                } else {
                    Toast.makeText(AlrozaApplication.getContext(), value, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (TextUtils.isEmpty(value)) {
                    // Example: after the user picks login in the not-bound dialog, mBindingFB is
                    // true. A type 2 success then starts TaskAlrozaFBBinding with mFBToken, and
                    // the screen stays open until type 7 arrives.
                    if (!mBindingFB) {
                        // Here the URL comes from the result extras, defaulting to an empty
                        // string. Type 7 instead returns the URL the screen was started with.
                        handleLoginCookie(extras.getString("referurl", ""));
                    } else { //執行FB綁定
                        new TaskAlrozaFBBinding(this, mFBToken, this).execute();
                    }
                } else {
                    Toast.makeText(AlrozaApplication.getContext(), value, Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                if (TextUtils.isEmpty(value)) {
                    new TaskLoginBySetCookie(this, mReferUrl, this).execute();
                } else if (value.equals("facebook_not_binded")) {
                    // A Facebook token that is not yet bound offers a choice between login and
                    // registration. The fallback URL is used when the result omits "register_url".
                    showFBBindingAlert(extras.getString("register_url", "https://m.auction.example/"));
                } else {
                    Toast.makeText(AlrozaApplication.getContext(), value, Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                message = TextUtils.isEmpty(value) ? getString(R.string.fb_binding_success) : value;
                // Type 7 completes the login even when value holds a message, which is then shown
                // instead of the success text. The toast uses the application context, so it still
                // appears after finish closes the screen.
                handleLoginCookie(mReferUrl);
                Toast.makeText(AlrozaApplication.getContext(), message, Toast.LENGTH_LONG).show();
                break;
            case 5:
                if (TextUtils.isEmpty(value)) {
                    // Login data is cleared only on an empty value; a non-empty value is dropped
                    // without any message.
                    SystemUtils.clearLoginData(this);
                }
                break;
        }
    }

    /**
     * 判別起登模式
     */
    private void changeUImode() {
        // Binding mode hides the help and Facebook login sections and shows the binding hint.
        // Since mBindingFB is never cleared, the screen stays in this mode until it closes.
        llHelp.setVisibility(mBindingFB ? View.GONE : View.VISIBLE);
        llFBLogin.setVisibility(mBindingFB ? View.GONE : View.VISIBLE);
        llFBLoginHint.setVisibility(mBindingFB ? View.VISIBLE : View.GONE);
    }

    /**
     * 未綁定顯示起登提示
     */
    private void showFBBindingAlert(final String url) {
        AlrozaAlertDialog alertDialog = new AlrozaAlertDialog(this);
        alertDialog.setTitle(getString(R.string.fb_not_bind));
        alertDialog.setMessage(getString(R.string.fb_not_bind_choice));
        alertDialog.setNegativeButton(getString(R.string.login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing login keeps the screen open. The user then signs in with a password,
                // and the stored Facebook token is bound once that succeeds.
                mBindingFB = true;
                changeUImode();
            }
        });
        alertDialog.setPositiveButton(getString(R.string.register_account), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Registration closes with RESULT_CANCELED but still returns the register URL and
                // the action code to the caller.
                Intent intent = new Intent();
                intent.putExtra("referurl", url);
                intent.putExtra("action", mAction);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * 登入完成後的共用處理: 執行登入並註冊 Topic,
     * 回傳結果並關閉頁面.
     */
    private void handleLoginCookie(String url) {

        //登入成功，訂閱通知 Topic
        if(PreferenceHelper.AccountPreferences.getPushSwitch() == -1){
            // Only when the push switch reads -1 does a login also run TaskLogin and subscribe to
            // the two topics. Any other value skips both steps.
            new TaskLogin(this).execute();
            SystemUtils.registTopic("alroza_notice");
            SystemUtils.registTopic("alroza_event");
        }

        Intent intent = new Intent();
        intent.putExtra("referurl", url);
        intent.putExtra("action", mAction);
        setResult(RESULT_OK, intent);
        // finish only schedules the close, so the analytics event below is still logged.
        finish();

        //記錄firebase事件
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.record_function), getString(R.string.record_login_success));
        mFirebaseAnalytics.logEvent(getString(R.string.record_webview), bundle);
    }
}
