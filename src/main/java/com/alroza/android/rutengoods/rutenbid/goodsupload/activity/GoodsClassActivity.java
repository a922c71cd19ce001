/*
 * Lets the seller pick a goods category, either by walking the category tree one level at a time,
 * by tapping a chip for a saved class, or by starting at a class passed in, and returns the result
 * to the caller. Each request runs on a worker thread that blocks on a Volley RequestFuture, then
 * posts UI changes with runOnUiThread or a message to handler. On start, chips for the saved
 * classes load first, then the seller's own categories, then the tree. Submitting checks the NCC
 * flag of the chosen class and finishes with it. lastApi records the latest call, so a token
 * refresh can replay it.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.BaseActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.adapter.GoodsClassAdapter;
import com.alroza.android.rutengoods.rutenbid.goodsupload.adapter.GoodsPathAdapter;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.ClassList;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.CommonParameter;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.UploadApiResponse;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.NccInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.AlrozaClass;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.UserCategories;
import com.alroza.android.rutengoods.rutenbid.goodsupload.task.TaskGetUploadToken;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.InScrollListView;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps three lists that mirror the screen: classList holds the children of the current level,
 * classPathList holds the breadcrumb from a placeholder root to the current class, and
 * userClassList backs the spinner of the seller's categories.
 */
public class GoodsClassActivity extends BaseActivity implements AppListener.OnUploadApiResult, AppListener.OnApiResult {
    //UI
    private LinearLayout llClassList, llUserClass, llSelectedClass;
    private InScrollListView lvClassType, lvClassPath;
    private Spinner spUserClassSelect;
    private Button btSubmit;
    private FlexboxLayout flSelectedClass;
    //Adapter
    private GoodsClassAdapter goodsClassAdapter;
    private GoodsPathAdapter classPathAdapter;
    private ArrayAdapter<String> userClassSelectAdapter;

    /**
     * Options shown in lvClassType; getClassPath clears and refills it, so its contents always
     * describe the class last loaded.
     */
    private ArrayList<AlrozaClass.Categories.Category.ClassInfo> classList = new ArrayList<>();
    /**
     * Breadcrumb entries; index 0 is the placeholder root added in initView with class_no "0", and
     * classPathClick truncates everything after the tapped entry.
     */
    private ArrayList<AlrozaClass.Categories.Category.ClassInfo> classPathList = new ArrayList<>();
    /**
     * Filled by getUserClassSelect; finishCheck indexes it by spinner position, so its order must
     * match the spinner adapter's array.
     */
    private List<UserCategories.Categories> userClassList = new ArrayList<>();

    private Handler handler;
    /**
     * Current pick, written by list and path clicks, by chip clicks and by addPathData;
     * finishCheck and checkNCC read classId, and the handler returns both fields.
     */
    private ClassList classSelected = new ClassList();
    /**
     * stUserClassSelect is the class_id to preselect in the spinner, stShopId is the class to open
     * at (empty means the root), and stUserClassID is the spinner choice sent back.
     */
    private String stUserClassSelect = "", stShopId = "", stUserClassID = "";
    /**
     * isNccClass is written by checkNCC's worker and read when the code-9 message arrives;
     * isShowCampaign false hides the "0026" branch from chips and options.
     */
    private boolean isNccClass = false, isShowCampaign = false;

    private TaskGetUploadToken taskGetUploadToken = null;
    // Call to repeat after a token refresh: 0 user classes, 1 NCC check, 2 selected classes, 3 class path
    private int lastApi = -1;
    /**
     * Class numbers of saved classes, each built from four characters per level, so the first four
     * characters name the top-level class.
     */
    private String[] arrSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_class);
        setupWindowAnimation("slide", "", "");

        Intent intentData = getIntent();
        // initView calls stShopId.equals and reads arrSelected.length, so class_id and
        // custom_class_selected are expected to be present.
        stUserClassSelect = intentData.getStringExtra("user_select");
        stShopId = intentData.getStringExtra("class_id");
        arrSelected = intentData.getStringArrayExtra("custom_class_selected");
        // Defaults to true, so the "0026" class is shown unless the caller turns it off.
        isShowCampaign = intentData.getBooleanExtra("is_show_campaign", true);

        setToolBar(true, getString(R.string.select_class));

        // The handler must exist before initView, because initView starts requests whose failures
        // are reported through it.
        setHandler();
        initView();
    }

    private void initView() {
        llClassList = findViewById(R.id.llClassList);
        llUserClass = findViewById(R.id.llUserClass);
        llSelectedClass = findViewById(R.id.llSelectedClass);
        flSelectedClass = findViewById(R.id.flSelectedClass);
        lvClassType = findViewById(R.id.lvClassType);
        spUserClassSelect = findViewById(R.id.spUserClassSelect);
        btSubmit = findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(submitListener);

        // The chip row is hidden when there are no saved classes, or when the screen opens at a
        // specific class, since then the tree view leads.
        if (arrSelected.length == 0 || !stShopId.equals("")) {
            llSelectedClass.setVisibility(View.GONE);
        }

        //ItemClick
        goodsClassAdapter = new GoodsClassAdapter(this, classList);
        lvClassType.setAdapter(goodsClassAdapter);
        lvClassType.setOnItemClickListener(classListClick);

        //CategoryPath ListView
        AlrozaClass.Categories.Category.ClassInfo classCurrent = new AlrozaClass.Categories.Category.ClassInfo();
        classCurrent.setClass_name(getString(R.string.title_class_select));
        classCurrent.setClass_no("0");
        classCurrent.setIslast(false);
        classPathList.add(classCurrent);

        lvClassPath = findViewById(R.id.lvClassPath);
        classPathAdapter = new GoodsPathAdapter(this, classPathList);
        lvClassPath.setAdapter(classPathAdapter);
        lvClassPath.setOnItemClickListener(classPathClick);

        // Dismissed by getClassPath's UI runnable once the tree loads, or by the handler when a
        // request reports a failure.
        showProgressDialog("", AlrozaApplication.getContext().getString(R.string.waiting));

        if (arrSelected.length > 0) {
            // getclassSelectedList blocks on each request, so the chips load one after another on
            // this thread before the user categories are requested.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < arrSelected.length; i++) {
                        if (isShowCampaign) {
                            getclassSelectedList(arrSelected[i]);
                        } else {
                            // Without campaigns, any saved class whose first four characters are
                            // "0026" is skipped; this needs each entry to be at least four
                            // characters long.
                            if (!arrSelected[i].substring(0, 4).equals("0026")) {
                                getclassSelectedList(arrSelected[i]);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getUserClassSelect();
                        }
                    });
                }
            };
            thread.start();
        } else {
            getUserClassSelect();
        }
    }

    private void setHandler() {
        // Created in onCreate on the main thread, so it binds to the main Looper and every case
        // below runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message first dismisses the progress dialog; codes 7 and 8 then fall to
                // default and do nothing else.
                finishProgressDialog();
                String msgAlert;
                switch (msg.what) {
                    case 98:
                        // Code 98 comes from status "error" and code 97 from status "fail" in
                        // setHandlerCode; both show the parse-error text with 100 or 101 filled in
                        // and close the screen.
                        msgAlert = String.format(getString(R.string.api_parse_error), String.valueOf(100));
                        Toast.makeText(AlrozaApplication.getContext(), msgAlert, Toast.LENGTH_SHORT).show();
                        finishActivity();
                        break;
                    case 97:
                        msgAlert = String.format(getString(R.string.api_parse_error), String.valueOf(101));
                        Toast.makeText(AlrozaApplication.getContext(), msgAlert, Toast.LENGTH_SHORT).show();
                        finishActivity();
                        break;
                    case 99:
                        // Code 99 covers any other status or a JSON parse message; the screen
                        // stays open.
                        Toast.makeText(AlrozaApplication.getContext(), getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        break;
                    case 9:
                        // Code 9 is checkNCC's success; the launching intent is reused to carry
                        // class_id, class_name, user_class and is_ncc back with RESULT_OK.
                        Intent intent = getIntent();
                        intent.putExtra("class_id", classSelected.classId);
                        intent.putExtra("class_name", classSelected.className);
                        intent.putExtra("user_class", stUserClassID);
                        intent.putExtra("is_ncc", isNccClass);
                        setResult(RESULT_OK, intent);
                        finishActivity();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void startToTaskCheckTokenStatus(String errResponse) {
        showProgressDialog("", AlrozaApplication.getContext().getString(R.string.waiting));
        // Only one upload-token task runs at a time; while one is alive, a later error only shows
        // the progress dialog and joins that run.
        if (taskGetUploadToken == null || !taskGetUploadToken.isAlive()) {
            taskGetUploadToken = new TaskGetUploadToken(this, errResponse, this, this);
            taskGetUploadToken.start();
        }
    }

    /**
     * Loads the children of classNum and redraws the options list; "0" loads the top level.
     */
    private void getClassPath(final String classNum) {
        lastApi = 3;
        // Cleared on the calling thread before the worker starts, so callers must read any
        // classList entry they need before calling this.
        classList.clear();
        Thread thread = new Thread() {
            @Override
            public void run() {
                RequestFuture<String> wait = RequestFuture.newFuture();
                Request request = AlrozaUploadAPI.getCategoriesInfo(GoodsClassActivity.this, classNum, wait, wait);
                request.setTag(AlrozaApplication.getContext());
                // The request is tagged with the application context, and wait.get() on the worker
                // blocks until the response or an error arrives.
                AlrozaApplication.getRequestQueue().add(request);

                Message message = handler.obtainMessage();
                message.what = 7;
                try {
                    String response = wait.get();
                    final AlrozaClass alrozaClass = new Gson().fromJson(response, AlrozaClass.class);
                    final String status = alrozaClass.getStatus();
                    if (status.equals("success")) {
                        final List<AlrozaClass.Categories.Category.ClassInfo> classInfoList = alrozaClass.getCategories().getCategory().getOptions();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (classInfoList != null) {
                                    // The breadcrumb is rebuilt only when it holds just the
                                    // placeholder and the class sits below the top level, as when
                                    // opening at stShopId or replaying with lastApi 3.
                                    if (alrozaClass.getCategories().getLevel() > 1 && classPathList.size() == 1) {
                                        addPathData(classNum, alrozaClass);
                                    }
                                    for (int i = 0; i < classInfoList.size(); i++) {
                                        // Each pass overwrites the visibility, so the last pass
                                        // decides it: with any options, the list stays visible
                                        // unless allcount is 0.
                                        if (i == classInfoList.size() - 1 && alrozaClass.getCategories().getCategory().getAllcount() == 0) {
                                            llClassList.setVisibility(View.GONE);
                                        } else {
                                            llClassList.setVisibility(View.VISIBLE);
                                        }
                                        if (isShowCampaign) {
                                            classList.add(classInfoList.get(i));
                                        } else {
                                            // Without campaigns only the option whose class_no is
                                            // exactly "0026" is dropped, unlike the prefix check
                                            // used for chips.
                                            if (!classInfoList.get(i).getClass_no().equals("0026")) {
                                                classList.add(classInfoList.get(i));
                                            }
                                        }
                                    }
                                } else {
                                    // A null option list means a leaf; if the breadcrumb is still
                                    // only the placeholder, it is rebuilt from the response path.
                                    if (classPathList.size() == 1) {
                                        addPathData(classNum, alrozaClass);
                                    }
                                }
                                finishProgressDialog();
                                goodsClassAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Only a failure status sends a message, so the handler's code is always
                        // 97, 98 or 99 here.
                        setHandlerCode(message, status);
                    }
                } catch (JsonSyntaxException e) {
                    L.e(BaseUploadActivity.class, e);
                    // The parse error text becomes the status and normally maps to code 99; other
                    // exceptions are only logged and send no message.
                    setHandlerCode(message, e.getMessage());
                } catch (Exception e) {
                    L.e(GoodsClassActivity.class, e);
                }
            }
        };
        thread.start();
    }

    /**
     * Rebuilds the breadcrumb from the server path text and makes classNum the selection.
     */
    private void addPathData(String classNum, AlrozaClass alrozaClass) {
        // Splitting on " >" keeps any space after the separator; for a path "A > B" the segments
        // are "A" and " B".
        String[] arrPath = alrozaClass.getCategories().getPath().split(" >");
        for (int i = 0; i < arrPath.length; i++) {
            AlrozaClass.Categories.Category.ClassInfo classInfo = new AlrozaClass.Categories.Category.ClassInfo();
            classInfo.setClass_name(arrPath[i]);
            // Each segment gets the prefix of classNum for its depth, four characters per level;
            // for classNum "00260003" the entries get "0026" and "00260003", so classNum needs
            // four characters per segment.
            classInfo.setClass_no(classNum.substring(0, (i + 1) * 4));
            // All added entries share one leaf flag, true only when the current category reports
            // an allcount of 0.
            classInfo.setIslast((alrozaClass.getCategories().getCategory().getAllcount() > 0) ? false : true);
            classPathList.add(classInfo);
        }
        // The last segment names classNum itself, so it becomes the selected class name.
        setClassSelected(classNum, arrPath[arrPath.length - 1]);
        lvClassPath.setVisibility(View.VISIBLE);
        llClassList.setVisibility(View.GONE);
        classPathAdapter.notifyDataSetChanged();
    }

    /**
     * Blocks on the future in the calling thread, so it must run off the UI thread; initView and
     * startLastApi call it from a worker thread. Each successful class adds one chip to the
     * flexbox, unless its chip is already there.
     */
    private void getclassSelectedList(final String classNum) {
        // Set on the worker thread for each class, so a token refresh during this loop replays the
        // whole chip list.
        lastApi = 2;
        RequestFuture<String> wait = RequestFuture.newFuture();
        Request request = AlrozaUploadAPI.getCategoriesInfo(GoodsClassActivity.this, classNum, wait, wait);
        request.setTag(AlrozaApplication.getContext());
        AlrozaApplication.getRequestQueue().add(request);

        Message message = handler.obtainMessage();
        // Only a failure status sends this message, through setHandlerCode, which replaces the
        // code.
        message.what = 7;
        try {
            final String response = wait.get();
            AlrozaClass alrozaClass = new Gson().fromJson(response, AlrozaClass.class);

            final String status = alrozaClass.getStatus();
            if (status.equals("success")) {
                // The chip text is the last segment of the path split on ">", keeping any leading
                // space.
                String[] arrPath = alrozaClass.getCategories().getPath().split(">");
                final String className = arrPath[arrPath.length - 1];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A replay after a token refresh loads every class again; a chip already
                        // shown is not added twice.
                        if (flSelectedClass.findViewWithTag(classNum) != null) {
                            return;
                        }
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View root = inflater.inflate(R.layout.view_round_class_item, null, true);
                        // The tag is the class number, which the duplicate check above looks up
                        // with findViewWithTag.
                        root.setTag(classNum);
                        TextView tvClass = root.findViewById(R.id.tvClass);
                        tvClass.setText(className);
                        tvClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a chip selects that saved class and submits at once
                                // through finishCheck, so the spinner choice is read at that
                                // moment.
                                setClassSelected(classNum, tvClass.getText().toString());
                                finishCheck();
                            }
                        });
                        flSelectedClass.addView(root);
                    }
                });
            } else {
                setHandlerCode(message, status);
            }
        } catch (JsonSyntaxException e) {
            L.e(BaseUploadActivity.class, e);
            setHandlerCode(message, e.getMessage());
        } catch (Exception e) {
            L.e(GoodsClassActivity.class, e);
        }
    }

    /**
     * Requests the seller's own categories for the spinner, then starts the tree load; each start
     * of the screen or replay runs this before getClassPath.
     */
    private void getUserClassSelect() {
        lastApi = 0;
        Thread thread = new Thread() {
            @Override
            public void run() {
                RequestFuture<String> wait = RequestFuture.newFuture();
                Request request = AlrozaUploadAPI.getSellerCategories(GoodsClassActivity.this, wait, wait);
                request.setTag(AlrozaApplication.getContext());
                AlrozaApplication.getRequestQueue().add(request);

                Message message = handler.obtainMessage();
                message.what = 8;
                try {
                    String response = wait.get();
                    UserCategories userCategories = new Gson().fromJson(response, UserCategories.class);
                    String status = userCategories.getStatus();
                    if (status.equals("success")) {
                        // Entries are appended to what userClassList already holds; the spinner
                        // array below is built from the whole list.
                        for (UserCategories.Categories classInfo : userCategories.getCategories()) {
                            userClassList.add(classInfo);
                        }

                        //UserClass
                        if (userCategories.getCategories().size() > 0) {
                            String[] arrClass = new String[userClassList.size()];
                            for (int i = 0; i < userClassList.size(); i++) {
                                arrClass[i] = userClassList.get(i).getClassname();
                            }
                            // ArrayAdapter reports an item's position as its id, which finishCheck
                            // uses to index userClassList.
                            userClassSelectAdapter = new ArrayAdapter<String>(AlrozaApplication.getContext(), R.layout.view_list_item_upload_spinner, arrClass);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userClassSelectAdapter.setDropDownViewResource(R.layout.view_list_item_upload_spinner);
                                    spUserClassSelect.setAdapter(userClassSelectAdapter);

                                    if (userClassList.size() > 0) {
                                        // The last category is the default choice, replaced by the
                                        // entry whose class_id matches user_select if one exists.
                                        spUserClassSelect.setSelection(userClassList.size() - 1);
                                    }

                                    for (int i = 0; i < userClassList.size(); i++) {
                                        if (userClassList.get(i).getClass_id().equals(stUserClassSelect)) {
                                            spUserClassSelect.setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With no seller categories the spinner row is hidden, and
                                    // finishCheck then reports "0".
                                    llUserClass.setVisibility(View.GONE);
                                }
                            });
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The tree load is posted to the UI thread because getClassPath
                                // clears classList, which the list adapter reads there.
                                if (stShopId.equals("")) {
                                    getClassPath("0");
                                } else {
                                    getClassPath(stShopId);
                                }
                            }
                        });
                    } else {
                        setHandlerCode(message, status);
                    }
                } catch (JsonSyntaxException e) {
                    L.e(BaseUploadActivity.class, e);
                    setHandlerCode(message, e.getMessage());
                } catch (Exception e) {
                    L.e(GoodsClassActivity.class, e);
                }
            }
        };
        thread.start();
    }

    private void setClassSelected(String classNum, String className) {
        classSelected.classId = classNum;
        classSelected.className = className;
    }

    /**
     * Asks whether the selected class is an NCC electronic class; on success the code-9 message
     * returns the result.
     */
    private void checkNCC() {
        // Reset first, so a failed or non-success lookup never carries over an earlier true value.
        isNccClass = false;
        lastApi = 1;
        showProgressDialog("", AlrozaApplication.getContext().getString(R.string.waiting));
        Thread thread = new Thread() {
            @Override
            public void run() {
                RequestFuture<String> wait = RequestFuture.newFuture();
                Request request = AlrozaUploadAPI.checkNccInfo(GoodsClassActivity.this, classSelected.classId, wait, wait);
                request.setTag(AlrozaApplication.getContext());
                AlrozaApplication.getRequestQueue().add(request);

                Message message = handler.obtainMessage();
                message.what = 9;
                try {
                    String response = wait.get();
                    NccInfo nccInfo = new Gson().fromJson(response, NccInfo.class);
                    if (nccInfo.getStatus().equals("success")) {
                        isNccClass = nccInfo.getNccData().isIs_ncc_electronic_class();
                    }
                    // Unlike the other requests, a success status is also sent here;
                    // setHandlerCode keeps code 9, and the handler closes the screen.
                    setHandlerCode(message, nccInfo.getStatus());
                } catch (JsonSyntaxException e) {
                    L.e(BaseUploadActivity.class, e);
                    setHandlerCode(message, e.getMessage());
                } catch (Exception e) {
                    L.e(GoodsClassActivity.class, e);
                }
            }
        };
        thread.start();
    }

    /**
     * Maps a status to a handler code: "success" keeps the preset code, "error" gives 98, "fail"
     * gives 97, and any other text gives 99 with the text under "msg".
     */
    private void setHandlerCode(Message message, String status) {
        if (status.equals("success")) {
            // keep the message's own code
        } else if (status.equals("error")) {
            message.what = 98;
        } else if (status.equals("fail")) {
            message.what = 97;
        } else {
            message.what = 99;
            message.getData().putString("msg", status);
        }
        message.sendToTarget();
    }

    /**
     * Reads the spinner choice, then submits if the selected class is at least two levels deep.
     */
    private void finishCheck() {
        if (spUserClassSelect.getSelectedItem() != null) {
            stUserClassID = spUserClassSelect.getSelectedItem().toString();

            Long holderPosition = spUserClassSelect.getSelectedItemId();
            // The selected id is the spinner position, since ArrayAdapter uses positions as ids;
            // String.valueOf never yields an empty string, so the lookup of class_id always runs
            // when an item is selected.
            stUserClassID = String.valueOf(spUserClassSelect.getSelectedItemId());
            if (!stUserClassID.equals("")) {
                stUserClassID = userClassList.get(holderPosition.intValue()).getClass_id();
            }
        } else {
            // With no spinner item, the caller receives "0" as user_class.
            stUserClassID = "0";
        }
        if (classSelected.classId.equals("")) {
            Toast.makeText(this, R.string.select_class, Toast.LENGTH_SHORT).show();
        } else if (classSelected.classId.length() < 8) {
            Toast.makeText(this, R.string.select_class, Toast.LENGTH_SHORT).show();
        } else {
            checkNCC();
        }
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishCheck();
        }
    };

    private AdapterView.OnItemClickListener classPathClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the placeholder root; tapping it hides the breadcrumb, shows the root
            // options and shows the chip row again if saved classes exist.
            if (position == 0) {
                lvClassPath.setVisibility(View.GONE);
                llClassList.setVisibility(View.VISIBLE);
                if (arrSelected.length == 0) {
                    llSelectedClass.setVisibility(View.GONE);
                } else {
                    llSelectedClass.setVisibility(View.VISIBLE);
                }
            } else {
                // The options list is hidden only when the tapped entry is a leaf and already the
                // last breadcrumb entry; every other case shows it.
                if (classPathList.get(position).isIslast() && position == classPathList.size() - 1) {
                    llClassList.setVisibility(View.GONE);
                } else if (!classPathList.get(position).isIslast()) {
                    llClassList.setVisibility(View.VISIBLE);
                } else {
                    llClassList.setVisibility(View.VISIBLE);
                }
            }

            // Entries deeper than the tapped one are removed from the end backwards, so indices
            // stay valid; for [root, 0026, 00260003], tapping index 1 leaves [root, 0026].
            if (position != classPathList.size() - 1) {
                for (int i = classPathList.size() - 1; i > position; i--) {
                    classPathList.remove(i);
                }
            }
            classPathAdapter.notifyDataSetChanged();
            // The tapped entry becomes the selection and its children are reloaded; for the root
            // this selects "0", which finishCheck refuses.
            setClassSelected(classPathList.get(position).getClass_no(), classPathList.get(position).getClass_name());
            getClassPath(classPathList.get(position).getClass_no());

            // The chip row stays hidden when no chip loaded, even if saved classes were passed in.
            if(flSelectedClass.getFlexItemCount() == 0){
                llSelectedClass.setVisibility(View.GONE);
            }
        }
    };

    private AdapterView.OnItemClickListener classListClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drilling into the tree hides the chip row and shows the breadcrumb.
            lvClassPath.setVisibility(View.VISIBLE);
            llSelectedClass.setVisibility(View.GONE);
            setClassSelected(classList.get(position).getClass_no(), classList.get(position).getClass_name());
            // The tapped item is appended to the breadcrumb before getClassPath runs, because that
            // call clears classList and the item would no longer be there.
            classPathList.add(classList.get(position));
            if (classList.get(position).isIslast()) {
                // A leaf has no children, so the options list is hidden and the selection is ready
                // to submit.
                llClassList.setVisibility(View.GONE);
            }
            getClassPath(classList.get(position).getClass_no());
            classPathAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up button, closes the screen without setting a
        // result.
        finishActivity();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onApiResult(String failMsg, Bundle bundle) {
        int type = 0;
        if (bundle != null) {
            type = bundle.getInt("api_result_type", 0);
        }
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(failMsg)) {
                    startLastApi();
                } else {
                    Toast.makeText(AlrozaApplication.getContext(), failMsg, Toast.LENGTH_SHORT).show();
                    finishProgressDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiResult(final UploadApiResponse apiResponse) {
        // Posted to mHandler so the UI work below runs on that handler's thread whatever thread
        // delivered the response.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String errResponse = apiResponse.getErrResponse();
                System.out.println("statusCode--------------"+apiResponse.getStatusCode());
                System.out.println("errResponse--------------"+errResponse);
                // An empty error text means the token is usable again, so the last request is
                // replayed.
                if (TextUtils.isEmpty(errResponse)) {
                    startLastApi();
                } else {
                    // A network error is not retried; the dialog is dismissed and the Volley error
                    // text is shown.
                    if (SystemUtils.isVolleyNetworkError(new VolleyError(errResponse))) {
                        finishProgressDialog();
                        Toast.makeText(GoodsClassActivity.this, SystemUtils.getVolleyErrorMsg(new Exception(errResponse)), Toast.LENGTH_SHORT).show();
                    } else {
                        // A token-failure response triggers a refresh through TaskGetToken; any
                        // other error goes to the upload-token task.
                        if (CommonParameter.isFailToken(errResponse)) {
                            runTaskGetToken();
                        } else {
                            startToTaskCheckTokenStatus(errResponse);
                        }
                    }
                }
            }
        });

    }

    private void runTaskGetToken() {
        Bundle bundle = new Bundle();
        // Type 1 routes the result back into onApiResult(String, Bundle) above.
        bundle.putInt("api_result_type", 1);
        bundle.putInt("api_name", 20);
        new TaskGetToken(this, bundle, this).execute("refresh_token");
    }

    /**
     * Replays the call named by lastApi after a token refresh, showing a wait dialog first.
     */
    private void startLastApi() {
        showProgressDialog("", getString(R.string.plz_wait));
        switch (lastApi) {
            case 0:
                getUserClassSelect();
                break;
            case 1:
                checkNCC();
                break;
            case 2:
                // Replays the whole startup chain from the chips, and so also reloads the user
                // categories and the tree.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < arrSelected.length; i++) {
                            // Same filter as initView: without campaigns, saved classes starting
                            // with "0026" are skipped.
                            if (isShowCampaign || !arrSelected[i].substring(0, 4).equals("0026")) {
                                getclassSelectedList(arrSelected[i]);
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getUserClassSelect();
                            }
                        });
                    }
                };
                thread.start();
                break;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the selected class if there is one; otherwise it falls back to
                        // the starting class or the root, as on first load.
                        if (classSelected.classId.equals("")) {
                            if (stShopId.equals("")) {
                                getClassPath("0");
                            } else {
                                getClassPath(stShopId);
                            }
                        } else {
                            getClassPath(classSelected.classId);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // When request code 20 returns RESULT_OK, the upload-token check restarts with an
                // empty error text.
                case 20:
                    finishProgressDialog();
                    startToTaskCheckTokenStatus("");
                    break;
                default:
                    L.d(GoodsClassActivity.class, "onActivityResult");
                    break;
            }
        }
    }
}
