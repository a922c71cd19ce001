/*
 * Sets up the goods-listing form and fills it from saved data. Messages with code 3 start a
 * background fetch of the user's saved PDway data. A successful fetch builds a default variant and
 * an all-disabled variant of that data, then posts code 5. Code 5 runs setInitView on the
 * handler's thread, which fills or clears the form from the stored upload preferences. The
 * useDefault flag, shared by setInitView, loadUploadPreference and the menu, decides which of
 * those happens. When the stored preference has GPS on, the location flow asks for permission
 * (request code 8) or for location settings (request code 5), and shows a located city.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaAlertDialog;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.CheckUploadData;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.PDwayData;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.SavedPDway;
import com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces.GetLocationCompleteListener;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.GpsLocationUtil;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.UploadPreference;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

/**
 * 上架方式
 */

public class GoodsUploadActivity extends BaseUploadActivity implements GetLocationCompleteListener {

    /**
     * Created in setHandler before onCreate passes it to setmActivity, so those two calls must
     * keep their order or the base class would get null.
     */
    private Handler handler;
    private GpsLocationUtil gpsLocationUtil;
    /**
     * Decides whether mLlNcc is shown; loadUploadPreference sets it from the preference, or to
     * false when the form is cleared.
     */
    private boolean isNccClass = false;
    /**
     * The saved-PDway response parsed as returned; applied when saved data is used.
     */
    private PDwayData defaultPDwayData;
    /**
     * The same response with every "enable":true turned into "enable":false; applied when the form
     * is cleared.
     */
    private PDwayData emptyPDwayData;
    /**
     * True makes loadUploadPreference fill from saved values. setInitView sets it false after its
     * first load, and the useDefaultData menu item sets it back to true.
     */
    private boolean useDefault = true;//使用者是否已被告知存檔內容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(true, getString(R.string.action_upload_goods));
        setHandler();
        setmActivity(GoodsUploadActivity.this, handler);
    }

    private void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 3 and 5 are handled here; every other code is passed on to mApiHandler.
                switch (msg.what) {
                    case 3:
                        getSavedPDway(mStValidationPDway);
                        break;
                    case 5:
                        setInitView();
                        break;
                    // Only what and the data Bundle are copied into the forwarded message, so obj,
                    // arg1 and arg2 do not reach mApiHandler.
                    default:
                        Message message = mApiHandler.obtainMessage();
                        message.what = msg.what;
                        message.setData(msg.getData());
                        message.sendToTarget();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Runs after setLoadingEvent has set mSelectPDwayData and mUploadPreference. Because of that,
     * mUploadPreference is not null by the time isGpsOpen is called below.
     */
    private void setInitView() {
        invalidateOptionsMenu();
        mSelectPDwayData.setOverseaUser(mIsOverseaUser);
        gpsLocationUtil = new GpsLocationUtil(this, this);
        // A non-empty stored user id means a saved preference exists. It is loaded while
        // useDefault is still true, so saved values fill the form once.
        if (mUploadPreference != null && !mUploadPreference.getUserID().equals("")) {
            loadUploadPreference();
            //一旦使用過檔案，以後都不會回到空的(除非key值改變如換使用者)，因此只要有舊檔案就修改條件為false
            useDefault = false;
        }
        // These lines run after loading, so the saved name and notes are cleared again. Only
        // class, city, condition, shop id, class selection and NCC state stay filled.
        mEtGname.setText("");
        mDataText2 = "";
        mTvGoodsDetail.setText(getString(R.string.plz_edit_text2));
        mAnalysisSpecJson.analys("");//clear the original spec data
        setPwayImg();
        //show review when making use of preference
        setReviewDway();

        if (mUploadPreference.isGpsOpen()) {
            getLocation();
        }
        finishProgressDialog();
        setRemind();
    }

    /**
     * Counts failed fetch rounds in getSavedPDway, up to 3.
     */
    private int pdwayRound = 0;

    private void getSavedPDway(final String stValidationPDway) {
        //Request the user's saved PDway in the background
        new Thread() {
            @Override
            public void run() {
                // The future acts as both success and error listener, so future.get() blocks until
                // Volley answers. This is why the request runs on a new Thread and not on the
                // handler's thread.
                RequestFuture<String> future = RequestFuture.newFuture();
                Request request = AlrozaUploadAPI.getSavedPDway(GoodsUploadActivity.this, future, future);
                request.setTag(AlrozaApplication.getContext());
                AlrozaApplication.getRequestQueue().add(request);
                Message message = handler.obtainMessage();
                String errorHint = "";
                // Code 4 is the normal result code; it becomes 15 only when another round is
                // allowed.
                message.what = 4;
                try {
                    final String apiResult = future.get();
                    SavedPDway savedPDway = new Gson().fromJson(apiResult, SavedPDway.class);
                    String status = savedPDway.getStatus();
                    // Only "success" builds both variants. A status of null ends up in the catch
                    // below.
                    if (status.equals("success")) {
                        defaultPDwayData = new PDwayData(stValidationPDway, apiResult);
                        // A plain text replace, so only the exact spelling "enable":true with no
                        // spaces is matched.
                        String emptyResult = apiResult.replace("\"enable\":true", "\"enable\":false");
                        emptyPDwayData = new PDwayData(stValidationPDway, emptyResult);
                        setLoadingEvent();
                    }
                    // For example, three failed rounds move pdwayRound 0→1→2→3 and send code 15
                    // each time. A fourth failure sends the empty errorHint as its status. The
                    // data field persists, so once it is set, later rounds skip this block.
                    if (defaultPDwayData == null) {
                        if (pdwayRound < 3) {
                            pdwayRound++;
                            message.what = 15;
                        } else {
                            status = errorHint;
                        }
                    }
                    setHandlerCode(message, status);
                } catch (Exception e) {
                    L.e(GoodsUploadActivity.class, e);
                    setHandlerCode(message, SystemUtils.getVolleyErrorMsg(e));
                }
            }
        }.start();
    }

    /**
     * Does nothing once pdwayRound has reached 3, even when data has arrived.
     */
    private void setLoadingEvent() {
        if (defaultPDwayData != null && pdwayRound < 3) {
            Message message = handler.obtainMessage();
            mSelectPDwayData = defaultPDwayData;
            mCheckUploadData = new CheckUploadData(this, mSelectPDwayData);
            //If the id is not previous login, erase the preference data.
            mUploadPreference = new UploadPreference(this);
            // Preference data stored for a different user is cleared, so getUserID then no longer
            // matches and setInitView skips loading it.
            if (!mUploadPreference.getUserID().equals(PreferenceHelper.LoginStatus.getUserId())) {
                mUploadPreference.clearPreference();
                mUploadPreference.resetPreference();
            }
            // This runs on the worker thread, so view work is handed back to the handler through
            // code 5.
            message.what = 5;
            message.sendToTarget();
        } else if (pdwayRound < 3) {
            pdwayRound++;
        }
    }

    /**
     * Runs only when location is turned on. It requests both permissions under code 8, which
     * onRequestPermissionsResult checks for, and otherwise starts updates right away.
     */
    private void getLocation() {
        if (gpsLocationUtil.isOpen(this)) {
            if (!gpsLocationUtil.checkPermissions() || !mUploadPreference.isGpsOpen()) {
                ActivityCompat.requestPermissions(GoodsUploadActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        8);
            } else {
                gpsLocationUtil.startGetLocation();
            }
        } else {
            showUseGpsDialog();
        }
    }

    /**
     * OK opens the location settings under request code 5. Cancel stores GPS as off for the
     * current user and stops updates.
     */
    private void showUseGpsDialog() {
        final AlrozaAlertDialog dialog = new AlrozaAlertDialog(this);
        dialog.setTitle(getString(R.string.dialog_open_gps));
        dialog.setPositiveButton(AlrozaApplication.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result is not checked for RESULT_OK. onActivityResult retries for code 5 on
                // the non-OK branch if location is now on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 5);
            }
        });
        dialog.setNegativeButton(AlrozaApplication.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //未開啟GPS時
                mUploadPreference.setGpsOpen(PreferenceHelper.LoginStatus.getUserId(), false);
                gpsLocationUtil.stopLocationUpdates();
            }
        });
        dialog.show();
    }

    private void loadUploadPreference() {
        // In the cleared branch, class and city keep these prompt strings.
        String classValue = getString(R.string.plz_select);
        String cityValue = getString(R.string.plz_select);
        String gdetailValue = getString(R.string.plz_edit_text2);
        String nameValue;
        String conditionValue;
        String shopIdValue;
        String userClassSelectValue;
        boolean nccClassValue;
        if (useDefault) {
            nameValue = mUploadPreference.getDataName();
            classValue = mUploadPreference.getDataClassName();
            shopIdValue = mUploadPreference.getDataShopId();
            cityValue = mUploadPreference.getDataLocation();
            conditionValue = mUploadPreference.getDataCondition();
            gdetailValue = mUploadPreference.getDataText2();
            userClassSelectValue = mUploadPreference.getDataUserClassSelect();
            nccClassValue = mUploadPreference.isNccClass();
            mArrSelected = mUploadPreference.getArrSelected();
            //Item Important Notes.
            if (!gdetailValue.equals("")) {
                mDataText2 = gdetailValue;
            }

            mSelectPDwayData = defaultPDwayData;
            setPwayImg();
            setReviewDway();
        } else {//如果使用者選擇進入上架，就要清空mSelectPDwayData
            //重設Item Important Notes.
            mDataText2 = "";
            mArrSelected = new String[]{};
            //未存檔Dway重設
            mSelectPDwayData = emptyPDwayData;
            mTvPway.setText(getString(R.string.plz_select));
            mTvPway.setVisibility(View.VISIBLE);
            mLlPwayImg.setVisibility(View.GONE);
            showMoreItemAndDway(false, true);
            // "B" checks mRbNew below; any other value checks mRbUsed.
            conditionValue = "B";
            nameValue = "";
            shopIdValue = "";
            userClassSelectValue = "";
            nccClassValue = false;
        }

        mEtGname.setText(nameValue);

        mTvClass.setText(classValue);
        mTvCity.setText(cityValue);
        // An empty text keeps the label set earlier.
        if (!mDataText2.equals("")) mTvGoodsDetail.setText(mDataText2);

        mDataShopId = shopIdValue;
        mDataUserClassSelect = userClassSelectValue;
        mDataCondition = conditionValue;
        isNccClass = nccClassValue;

        if (isNccClass) mLlNcc.setVisibility(View.VISIBLE);
        else mLlNcc.setVisibility(View.GONE);

        if (conditionValue.equals("B")) mRbNew.setChecked(true);
        else mRbUsed.setChecked(true);
    }

    private void setCityByLocation(String city) {
        String[] arrCity = getResources().getStringArray(R.array.city_array);
        // The located text is normalised first. It is shown in this form only if it contains an
        // entry of city_array; otherwise the original text is shown.
        String str = city.replace("臺", "台");
        for (int i = 0; i < arrCity.length; i++)
            if (str.contains(arrCity[i])) {
                city = str;
                break;
            }
        mTvCity.setText(city);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem useDefaultData = menu.findItem(R.id.useDefaultData);
        if (mUploadPreference != null) {
            // A stored class name equal to the prompt means nothing was saved, so the item is
            // hidden.
            if (mUploadPreference.getDataClassName().equals(getString(R.string.plz_select)))
                useDefaultData.setVisible(false);
            else
                useDefaultData.setVisible(true);
        } else {
            useDefaultData.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.useDefaultData) {
            // When saved data is already in use, a toast appears instead of a reload.
            if (useDefault)
                Toast.makeText(this, getString(R.string.used_save_data), Toast.LENGTH_SHORT).show();
            else {
                useDefault = true;
                loadUploadPreference();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if setInitView never ran.
        if (gpsLocationUtil != null) {
            gpsLocationUtil.stopLocationUpdates();
        }
    }

    @Override
    public void onLocationResult(boolean isSuccess) {
        if (isSuccess) {
            String city = gpsLocationUtil.getCityByLocation();
            // An empty city leaves the field unchanged.
            if (!TextUtils.isEmpty(city)) setCityByLocation(city);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 0 stores the "set_gps" extra, which defaults to true. Stopping updates first
            // means a change to the GPS setting begins from a stopped state.
            resetBgColor();
            if (requestCode == 0) {
                if (gpsLocationUtil != null
                        && gpsLocationUtil.isOpen(this)) {
                    gpsLocationUtil.stopLocationUpdates();
                }
                mUploadPreference.setGpsOpen(PreferenceHelper.LoginStatus.getUserId(), data.getBooleanExtra("set_gps", true));
            }
        } else if (requestCode == 5
                && gpsLocationUtil != null
                && gpsLocationUtil.isOpen(this)) {
            getLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Checks the real permission state, not grantResults. An empty array, as when the request
        // is cancelled, starts nothing.
        for (int i = 0; i < grantResults.length; i++) {
            int fineLocationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // Location starts only when both fine and coarse location, which are requested
            // together, are granted.
            if (requestCode == 8
                    && fineLocationPermission == PackageManager.PERMISSION_GRANTED
                    && coarseLocationPermission == PackageManager.PERMISSION_GRANTED
                    && gpsLocationUtil != null) {
                gpsLocationUtil.startGetLocation();
            }
        }
    }

}
