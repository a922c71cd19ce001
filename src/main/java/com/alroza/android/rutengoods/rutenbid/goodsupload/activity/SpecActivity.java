/*
 * Lets the user review a product's specs in a list and return them to the caller as JSON. On
 * start, a non-empty "spec_info" extra is parsed into the shared analysisSpecJson model and shown
 * through SpecRecyclerAdapter. An empty extra opens AddSpecActivity at once with request code 1
 * instead. Its result replaces the model and either refreshes the list or, when no specs remain,
 * returns straight away. Submit checks the total quantity before returning the model's JSON under
 * "spec". Back and the toolbar home arrow are refused when the caller passed "can_goback" as
 * false.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.BaseActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.adapter.SpecRecyclerAdapter;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.SpecItemInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AnalysisSpecJson;

import java.util.ArrayList;

public class SpecActivity extends BaseActivity{
    /**
     * Refreshed from analysisSpecJson on each submit and read only by the limit checks there.
     */
    private int totalNum = 0;
    private RecyclerView rvSpecList;
    private SpecRecyclerAdapter specAdapter;
    private Button btSubmit;
    private String stSpecItemJson = "";
    /**
     * The one model shared by the list adapter and sent to AddSpecActivity; resultFinish
     * serialises whichever instance this field holds at that moment.
     */
    private AnalysisSpecJson analysisSpecJson = new AnalysisSpecJson();
    private ArrayList<SpecItemInfo> specItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_spec);
        setToolBar(true, getString(R.string.goods_spec));

        rvSpecList = (RecyclerView) findViewById(R.id.rvSpecList);
        rvSpecList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the same object as the field, so when onActivityResult swaps the
        // field, setSpecDatas has to be called again to point the adapter at the new object.
        specAdapter = new SpecRecyclerAdapter(this, analysisSpecJson);
        rvSpecList.setAdapter(specAdapter);

        btSubmit = (Button) findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(submitClick);

        //判斷規格是否已建立
        stSpecItemJson = getIntent().getStringExtra("spec_info");
        if(!stSpecItemJson.equals("")){
            // specItemList is used only for size checks, in submit and in onActivityResult.
            specItemList = analysisSpecJson.analys(stSpecItemJson);
            specAdapter.setSpecDatas(analysisSpecJson);
        }else{
            // With no existing spec, the add screen opens straight away, and its answer arrives in
            // onActivityResult under request 1.
            toAddSpecActivity();
        }

    }

    //建立toolbar上的menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_spec, menu);

        return super.onCreateOptionsMenu(menu);
    }

    //設定toolbar上menu的點擊事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //toolbar上的回鍵
            case android.R.id.home:
                // The toolbar arrow goes through the same can_goback guard as the system back key.
                checkCanBack();
                break;
            case R.id.add_spec:
                toAddSpecActivity();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //收鍵盤
            hideKeyboard();
            totalNum = analysisSpecJson.getTotalNum();
            // Checks run in order: a total over 99999, such as 100000, shows the limit toast;
            // otherwise items with a total of 0 ask for numbers; otherwise the result is returned,
            // including when there are no items.
            if (totalNum > 99999) {
                Toast.makeText(SpecActivity.this , R.string.msg_goods_num_limit , Toast.LENGTH_SHORT).show();
            }else{
                if(specItemList.size() > 0  && totalNum == 0){
                    Toast.makeText(SpecActivity.this , R.string.msg_plz_insert_goods_num , Toast.LENGTH_SHORT).show();
                }else{
                    resultFinish();
                }
            }

        }
    };

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        switch (request){
            case 1:
                if(result == RESULT_OK){
                    // AddSpecActivity answers the same way it was called: the model is the first
                    // element of a parcelable list under "spec_info_json".
                    analysisSpecJson = (AnalysisSpecJson)data.getExtras().getParcelableArrayList("spec_info_json").get(0);
                    specItemList = analysisSpecJson.getSpecItemList();
                    if(specItemList.size() >0){
                        specAdapter.setSpecDatas(analysisSpecJson);
                    }else {
                        // Every spec was removed, so the screen returns at once with the emptied
                        // model's JSON.
                        resultFinish();
                    }
                }else{
                    // Leaving the add screen without RESULT_OK also closes this screen, with no
                    // result set, so the caller receives RESULT_CANCELED.
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    //收鍵盤
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void resultFinish(){
        // Reusing the launching intent sends the caller's other extras back; only "spec_info" is
        // swapped for "spec".
        Intent intent = getIntent();
        intent.removeExtra("spec_info");
        intent.putExtra("spec", analysisSpecJson.getJson());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void toAddSpecActivity(){
        Intent intent = new Intent();
        intent.setClass(this, AddSpecActivity.class);

        Bundle bundle = new Bundle();
        // The model is wrapped in a one-element list because the key carries a parcelable list,
        // the form onActivityResult reads back.
        ArrayList<AnalysisSpecJson> allList = new ArrayList<>();
        allList.add(analysisSpecJson);
        bundle.putParcelableArrayList("spec_info_json",allList);
        intent.putExtras(bundle);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        checkCanBack();
    }


    private void checkCanBack(){
        // A missing extra defaults to true, so back is allowed unless the caller explicitly
        // forbids it.
        if(!getIntent().getBooleanExtra("can_goback", true)){
            Toast.makeText(this , getString(R.string.msg_plz_insert_goods_num_first) , Toast.LENGTH_SHORT).show();
        }else{
            finish();
        }
    }
}
