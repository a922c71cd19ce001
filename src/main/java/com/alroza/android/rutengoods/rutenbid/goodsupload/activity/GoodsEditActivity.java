/*
 * Loads an existing listing named by the "g_no" intent extra and fills the shared upload form of
 * BaseUploadActivity with its values for editing. The work runs as a chain of handler messages:
 * what 3 fetches the goods info, 11 looks up the category name, 7 downloads and stores the
 * listing's photos, and 13 fills the views. Each background step builds the message for the next
 * step and passes it to setHandlerCode. Any other code is forwarded unchanged to mApiHandler. The
 * fetched editGoodInfo is the state every later step reads, so setInitView and its helpers need
 * getGoodsInfo to have parsed a response first.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaAlertDialog;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.CheckUploadData;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.PDwayData;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.EditGoodInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.AlrozaClass;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.UploadPreference;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Edit screen for an existing listing. It reuses the form fields of BaseUploadActivity and locks
 * the columns the server reports as uneditable.
 */
public class GoodsEditActivity extends BaseUploadActivity {
    /**
     * Goods number from the "g_no" extra. It is sent to the goods-info API and also passed to the
     * base class.
     */
    private String gNo = "";
    private Handler handler;
    private Boolean isEdit = false;
    /**
     * Written on the worker thread by getGoodsInfo, then read by the handler steps 11, 7 and 13.
     * It stays null until the first response is parsed.
     */
    private EditGoodInfo editGoodInfo;
    /**
     * Attached only to the class and name views, and only when those columns are listed as
     * uneditable. Tapping them shows an explanation dialog instead of opening an editor.
     */
    private View.OnClickListener unEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llClass:
                case R.id.tvClass:
                    showUnEditabledDialog(getString(R.string.msg_edit_class_title), getString(R.string.msg_edit_class_detail));
                    break;
                case R.id.etGname:
                    showUnEditabledDialog(getString(R.string.msg_edit_gname_title), getString(R.string.msg_edit_gname_need_to_pc));
                    break;
            }
        }
    };

    /**
     * Creates the handler before setmActivity so the base class receives a non-null handler. The
     * goods number and edit flag are passed down as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(true, getString(R.string.action_edit_goods));
        gNo = getIntent().getStringExtra("g_no");
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        setHandler();
        setmActivity(this, handler);
        setmGNo(gNo);
        setmIsEdit(isEdit);
    }

    private void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Steps run in the order 3 → 11 → 7 → 13, because each worker thread sets the next
                // code on its message. getGoodsInfo swaps 11 for 96, which is not handled here, so
                // that code goes to mApiHandler.
                switch (msg.what) {
                    case 3:
                        getGoodsInfo();
                        break;
                    case 7:
                        saveOriPhoto();
                        break;
                    case 11:
                        getClassName(editGoodInfo.getEditInfo().getClassId());
                        break;
                    case 13:
                        setInitView();
                        break;
                    // Unhandled codes are copied with their what value and data Bundle into a new
                    // message for mApiHandler, so the base class's handling applies to them.
                    default:
                        Message message = mApiHandler.obtainMessage();
                        message.what = msg.what;
                        message.setData(msg.getData());
                        message.sendToTarget();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Copies the fetched listing into the base-class data fields, then into the widgets. It must
     * run on the main thread after getGoodsInfo, getClassName and saveOriPhoto, because it touches
     * views and reads the class name and photos they set.
     */
    private void setInitView() {
        EditGoodInfo.EditInfo editInfo = editGoodInfo.getEditInfo();
        // The payment and delivery JSON built by formatPDwayData is wrapped together with the
        // validation data. It is then used to build the upload checker.
        mSelectPDwayData = new PDwayData(mStValidationPDway, formatPDwayData());
        mSelectPDwayData.setOverseaUser(mIsOverseaUser);
        mCheckUploadData = new CheckUploadData(this, mSelectPDwayData);
        mAnalysisSpecJson.analys(editInfo.getSpecInfoData().toString());
        mDataName = editInfo.getName();
        mDataPrice = editInfo.getGoods_price();
        mDataNum = String.valueOf(editInfo.getNum());
        mDataShopId = editInfo.getClassId();
        mDataCustomSpec = mAnalysisSpecJson.getJson();
        mDataLocation = editInfo.getLocation();
        mDataCondition = editInfo.getCondition();
        mDataText2 = editInfo.getText2();
        mDataUserClassSelect = editInfo.getUser_class();
        mDataNcc = "";
        mDataYoutubeLink = (editInfo.getYoutube_link().equals("")) ? "" : String.format("https://youtu.be/%s", editInfo.getYoutube_link());
        // Shown as "n/PHOTO_LIMIT". A null filename counts as zero photos.
        String photoCount = (editInfo.getImages().getFilename() == null) ? String.format("%d/%d", 0, PHOTO_LIMIT) : String.format("%d/%d", editInfo.getImages().getUrl().length, PHOTO_LIMIT);
        // preference of another user is reset
        mUploadPreference = new UploadPreference(this);
        if (!mUploadPreference.getUserID().equals(PreferenceHelper.LoginStatus.getUserId())) {
            mUploadPreference.clearPreference();
            mUploadPreference.resetPreference();
        }
        // Previous selections are reloaded only when a user id is stored. After the reset above
        // this holds only for the logged-in user.
        if (mUploadPreference != null && !mUploadPreference.getUserID().equals("")) {
            mArrSelected = mUploadPreference.getArrSelected();
        }
        // view
        mTvPhotoCount.setText(photoCount);
        mTvClass.setText(editInfo.getClassName());
        mTvCity.setText(mDataLocation);
        // The name counter uses a fixed maximum of 60 characters, e.g. a 12-character name shows
        // "12/60".
        String limit = String.format("%d/60", mDataName.length());
        mTvLimit.setText(limit);
        mEtGname.setText(mDataName);
        if (!mDataText2.equals("")) {
            mTvGoodsDetail.setText(mDataText2);
        }
        // The code "B" selects the "new" radio button. Any other condition value, including an
        // empty one, selects "used".
        if (mDataCondition.equals("B")) {
            mRbNew.setChecked(true);
        } else {
            mRbUsed.setChecked(true);
        }
        // The price must parse as an Integer, or this line throws. For example, "1500" is
        // formatted as "$1,500.00", then trimmed to "$1,500", then shown as "$ 1,500".
        String price = NumberFormat.getCurrencyInstance(Locale.US).format(Integer.valueOf(mDataPrice)).replace(".00", "").replace("$", "$ ");
        mEtPrice.setText(price);
        mEtVideo.setText(mDataYoutubeLink);

        setUnEditabledUI();
        reviewSpec();
        setPwayImg();
        setReviewDway();
        changePhotoTag();
        // When the listing's total quantity disagrees with the sum of its spec quantities, the
        // user must resolve it. With spec rows present, SpecActivity opens without a back option.
        // With no specs ("[]"), the plain quantity is shown instead, e.g. 1200 → "1,200".
        if (editInfo.getNum() != mAnalysisSpecJson.getTotalNum()) {
            if (!editInfo.getSpecInfoData().toString().equals("[]")) {
                intentToSpecActivity(false);
            } else {
                mDataNum = String.valueOf(editInfo.getNum());
                String numText = NumberFormat.getCurrencyInstance(Locale.US).format(Integer.valueOf(mDataNum)).replace(".00", "").replace("$", "");
                mEtNum.setText(numText);
            }
        }
        setRemind();
    }

    /**
     * Each column name the server marks as uneditable disables its matching widgets. Names that
     * are not listed here are ignored.
     */
    private void setUnEditabledUI() {
        // Class and name stay clickable but get unEditClickListener, so a tap explains why they
        // are locked. Name also loses focus so the keyboard cannot open.
        for (String uneditabledColumns : editGoodInfo.getEditInfo().getUneditabled_columns()) {
            if (uneditabledColumns.equals("text2")) {
                mTvGoodsDetail.setClickable(false);
            } else if (uneditabledColumns.equals("spec_info")) {
                mBtSetSpec.setClickable(false);
                mLlSpecPreview.setClickable(false);
                mLlSpecExpand.setClickable(false);
            } else if (uneditabledColumns.equals("class")) {
                mTvClass.setOnClickListener(unEditClickListener);
                mLlClass.setOnClickListener(unEditClickListener);
            } else if (uneditabledColumns.equals("name")) {
                mEtGname.setFocusable(false);
                mEtGname.setOnClickListener(unEditClickListener);
            } else if (uneditabledColumns.equals("num")) {
                mEtNum.setEnabled(false);
            } else if (uneditabledColumns.equals("goods_price")) {
                mEtPrice.setEnabled(false);
            } else if (uneditabledColumns.equals("pay_way")) {
                mLlPway.setClickable(false);
                mLlPwayImg.setClickable(false);
                mTvPway.setClickable(false);
            } else if (uneditabledColumns.equals("deliver_way")) {
                mLlDway.setClickable(false);
                mTvDway.setClickable(false);
                mLlViewDway.setClickable(false);
                mLlDwayExpand.setClickable(false);
            } else if (uneditabledColumns.equals("condition")) {
                mRgState.setClickable(false);
                mRbUsed.setClickable(false);
                mRbNew.setClickable(false);
            }
        }
        setUnEditBgColor();
    }

    /**
     * Builds the payment and delivery JSON as a string. As a side effect, it rewrites the
     * listing's pay_way list in place.
     */
    private String formatPDwayData() {
        // server 的 PP_EACH, PL_ATM, PL_ACCOUNT 換成 PAYLINK，IP_ACCOUNT 換成 INTERPAY
        boolean paylink = false;
        boolean interpay = false;
        EditGoodInfo.EditInfo editInfo = editGoodInfo.getEditInfo();
        // The loop walks backwards so that removing an element does not shift the indexes still to
        // be visited. Several PayLink variants collapse into a single "PAYLINK", e.g.
        // ["ATM","PL_ATM","PP_EACH"] becomes ["ATM","PAYLINK"].
        for (int i = editInfo.getPay_way().size() - 1; i > -1; i--) {
            if (editInfo.getPay_way().get(i).equals("PP_EACH") ||
                    editInfo.getPay_way().get(i).equals("PL_ATM") ||
                    editInfo.getPay_way().get(i).equals("PL_ACCOUNT")) {
                editInfo.getPay_way().remove(i);
                paylink = true;
            } else if (editInfo.getPay_way().get(i).equals("IP_ACCOUNT")) {
                editInfo.getPay_way().remove(i);
                interpay = true;
            }
        }
        if (paylink) editInfo.getPay_way().add("PAYLINK");
        if (interpay) editInfo.getPay_way().add("INTERPAY");
        // pway generate
        String pwayCache = "";
        // Only the listed method codes pass, compared in lower case and emitted in upper case.
        // Each one becomes "CODE":{"enable":true} followed by a trailing comma.
        for (String pway : editInfo.getPay_way()) {
            pway = pway.toLowerCase();
            if (pway.equals("paylink") || pway.equals("pp_crd") || pway.equals("pp_crd_zero")
                    || pway.equals("pp_crd_n3") || pway.equals("pp_crd_n6") || pway.equals("pp_crd_n12")
                    || pway.equals("atm") || pway.equals("ps") || pway.equals("interpay")) {
                String pwayInfo = "\"enable\"";
                String jsonEnable = String.format("{%s:%s}", pwayInfo, true);
                pwayCache += String.format("\"%s\":%s", pway.toUpperCase(), jsonEnable) + ",";
            }
        }
        // pway json
        String pway;
        // The last comma is stripped before wrapping, e.g. "\"ATM\":{\"enable\":true}," becomes
        // "pway":{"ATM":{"enable":true}}. With no accepted methods the result is "pway":{}.
        if (!pwayCache.equals("")) {
            pway = String.format("\"%s\":%s", "pway", String.format("{%s}", pwayCache.substring(0, pwayCache.length() - 1)));
        } else {
            pway = String.format("\"%s\":%s", "pway", "{}");
        }
        // final format data
        String stDway = String.format("\"%s\":%s", "dway", String.format("{%s}", editInfo.getStDway()));
        String stCod = String.format("\"%s\":%s", "cod", String.format("{%s}", editInfo.getStCod()));
        String stShip = String.format("\"%s\":\"%s\"", "g_ship", editInfo.getShip());
        String stAcceptShiprule = String.format("\"%s\":%s", "g_accept_shiprule", editInfo.isAccept_shiprule());
        // getStDway and getStCod must return bare JSON members without braces, because they are
        // wrapped in braces here. The result has the shape {"data":{...}}.
        String finalCm = String.format("\"%s\":%s", "data", String.format("{%s}", stDway + "," + stCod + "," + pway + "," + stShip + "," + stDway + "," + stAcceptShiprule));
        return String.format("{%s}", finalCm);
    }

    /**
     * Runs on a separate thread because Glide's get() blocks until each bitmap has loaded. Any
     * failure, such as a network error or a missing file name, is reported through the message
     * code instead of ending the chain silently.
     */
    private void saveOriPhoto() {
        final EditGoodInfo.EditInfo.ImagesData imagesList = editGoodInfo.getEditInfo().getImages();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 13;
                try {
                    // With no image URLs, the existing selection is left as it is. Otherwise it is
                    // replaced by the downloaded photos.
                    if (imagesList.getUrl().length > 0) {
                        mSelectedPhotos.clear();
                    }
                    for (int i = 0; i < imagesList.getUrl().length; i++) {
                        Bitmap bitmap = Glide.with(GoodsEditActivity.this).asBitmap().load(imagesList.getUrl()[i])
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        // The url and file-name arrays are matched by index and must have the same
                        // length. Each image is re-encoded as JPEG at quality 100 into
                        // mAlrozaFolder.
                        File f = new File(mAlrozaFolder, imagesList.getFileNameList()[i]);
                        try (OutputStream outStream = new BufferedOutputStream(new FileOutputStream(f))) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        }
                        String imagePath = f.getAbsolutePath();
                        Photo photo = new Photo("edit", "", imagesList.getFileNameList()[i], imagePath, "", "", 3);
                        mSelectedPhotos.add(photo);
                    }
                    // After every photo has been saved, the code for step 13 is sent so that
                    // setInitView can fill the form.
                    setHandlerCode(msg, "success");
                } catch (Exception e) {
                    L.e(GoodsClassActivity.class, e);
                    setHandlerCode(msg, SystemUtils.getVolleyErrorMsg(e));
                }
            }
        }).start();
    }

    /**
     * Fetches the category for the class id and keeps the last segment of its path as the display
     * name.
     */
    private void getClassName(final String classNum) {
        new Thread() {
            @Override
            public void run() {
                // The future serves as both the success listener and the error listener, so
                // future.get() below blocks this thread until Volley answers or fails.
                RequestFuture<String> future = RequestFuture.newFuture();
                Request request = AlrozaUploadAPI.getCategoriesInfo(GoodsEditActivity.this, classNum, future, future);
                //將Request加入App重複發送時可以取消的對象
                request.setTag(AlrozaApplication.getContext());
                //RequestQueue發送Request
                AlrozaApplication.getRequestQueue().add(request);
                Message msg = handler.obtainMessage();
                msg.what = 7;
                try {
                    String json = future.get();
                    AlrozaClass alroza_class = new Gson().fromJson(json, AlrozaClass.class);
                    String status = alroza_class.getStatus();
                    if (status.equals("success")) {
                        String temp = alroza_class.getCategories().getPath();
                        // The category path is split on ">" and its last part is kept, e.g.
                        // "A>B>C" gives "C". On any other status the class name is left unchanged.
                        String[] arr = temp.split(">");
                        String className = arr[arr.length - 1];
                        editGoodInfo.getEditInfo().setClassName(className);
                    }
                    setHandlerCode(msg, status);
                } catch (Exception e) {
                    L.e(GoodsClassActivity.class, e);
                    setHandlerCode(msg, SystemUtils.getVolleyErrorMsg(e));
                }
            }
        }.start();
    }

    /**
     * Fetches the listing for gNo and stores it in editGoodInfo for the later steps.
     */
    private void getGoodsInfo() {
        new Thread() {
            @Override
            public void run() {
                RequestFuture<String> future = RequestFuture.newFuture();
                Request request = AlrozaUploadAPI.getGoodsInfo(GoodsEditActivity.this, gNo, future, future);
                //將Request加入App重複發送時可以取消的對象
                request.setTag(AlrozaApplication.getContext());
                //RequestQueue發送Request
                AlrozaApplication.getRequestQueue().add(request);
                Message msg = handler.obtainMessage();
                msg.what = 11;
                try {
                    // 取得商品資訊的 json 資料
                    String json = future.get();
                    editGoodInfo = new Gson().fromJson(json, EditGoodInfo.class);
                    String status = editGoodInfo.getStatus();
                    // Class ids that start with "0026" end the edit chain. The status is replaced
                    // with "inconformity_edit_restrict" and the code with 96. An id shorter than
                    // four characters makes substring throw, which leads to the error branch.
                    if (editGoodInfo.getEditInfo().getClassId().substring(0, 4).equals("0026")) {
                        msg.what = 96;
                        status = "inconformity_edit_restrict";
                    }
                    setHandlerCode(msg, status);
                } catch (Exception e) {
                    L.e(GoodsEditActivity.class, e);
                    setHandlerCode(msg, SystemUtils.getVolleyErrorMsg(e));
                }
            }
        }.start();
    }

    /**
     * Colours only the class and name rows, which are the uneditable columns that remain tappable.
     */
    private void setUnEditBgColor() {
        for (String uneditabledColumns : editGoodInfo.getEditInfo().getUneditabled_columns()) {
            if (uneditabledColumns.equals("class")) {
                mLlClass.setBackgroundColor(getResources().getColor(R.color.seashell));
            } else if (uneditabledColumns.equals("name")) {
                mEtGname.setBackgroundColor(getResources().getColor(R.color.seashell));
                mLlGname.setBackgroundColor(getResources().getColor(R.color.seashell));
            }
        }
    }

    /**
     * Refreshes mDataCustomSpec from the parsed spec before sending it. The result comes back
     * under request code 6.
     */
    private void intentToSpecActivity(boolean canGoBack) {
        Intent intent = new Intent(getApplicationContext(), SpecActivity.class);
        mDataCustomSpec = mAnalysisSpecJson.getJson();
        intent.putExtra("spec_info", mDataCustomSpec);
        intent.putExtra("can_goback", canGoBack);
        startActivityForResult(intent, 6);
    }

    /**
     * Shows a message with a single OK button. The button's listener does nothing of its own.
     */
    private void showUnEditabledDialog(String title, String msg) {
        AlrozaAlertDialog dialog = new AlrozaAlertDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }
}
