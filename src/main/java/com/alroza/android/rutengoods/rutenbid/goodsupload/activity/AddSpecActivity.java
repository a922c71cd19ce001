/*
 * Lets the user build two lists of short strings, spec names and size entries, shown as removable
 * chips in two flex rows, starting from the AnalysisSpecJson passed in the launching intent and
 * returning it edited as the activity result. Typed text goes through addSpec or addSize for
 * validation, then through addSpecItem or addSizeItem, which draw the chip and update both the
 * local list and analysisSpecJson. Each local list keeps the same order as its row's child views,
 * which chip deletion relies on. Submit checks the counts and hands the object back under the same
 * extra key it arrived with.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.BaseActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AnalysisSpecJson;

import java.util.ArrayList;

public class AddSpecActivity extends BaseActivity {
    private Button btAddSpec, btAddSize, btSubmit;
    private EditText etSpec, etSize;
    private FlexboxLayout flSpec, flSize;
    /**
     * Holds spec names in the same order as the child views of flSpec, so a name's list position
     * is also its chip's view position; sizeList mirrors flSize the same way.
     */
    private ArrayList<String> specList = new ArrayList<>();
    private ArrayList<String> sizeList = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * With 30 specs or 15 sizes already present, addSpec and addSize refuse new entries, and
     * submit refuses too.
     */
    private int specLimit = 30;
    private int sizeLimit = 15;
    /**
     * At most 300 spec and size pairs may be submitted.
     */
    private int specTotal = 300;
    /**
     * Replaced in onCreate by the instance parcelled into the intent, so this initial object is
     * only a placeholder until then.
     */
    private AnalysisSpecJson analysisSpecJson = new AnalysisSpecJson();

    /**
     * Loads the parcelled spec data, copies its names into the local lists, wires the inputs, then
     * draws a chip for every existing entry.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_spec);
        setupWindowAnimation("slide", "", "");

        // 設定 actionbar title
        setToolBar(true, getString(R.string.title_set_spec));

        // Requires a "spec_info_json" extra holding at least one element; a missing bundle,
        // missing list or empty list makes these calls throw.
        Bundle bundle = getIntent().getExtras();
        ArrayList<AnalysisSpecJson> infoJson = bundle.getParcelableArrayList("spec_info_json");
        analysisSpecJson = infoJson.get(0);

        // 把原本編輯過的類別跟庫存帶入至 spec 和 size list 中
        specList.clear();
        sizeList.clear();
        // The lists are filled before any chip is drawn, so addSpecItem and addSizeItem later find
        // each name already present and do not add it to analysisSpecJson a second time.
        for (int i = 0; i < analysisSpecJson.getSpecItemList().size(); i++) {
            specList.add(analysisSpecJson.getSpecItemList().get(i).getSpec_name());
        }
        for (int i = 0; i < analysisSpecJson.getItemList().size(); i++) {
            sizeList.add(analysisSpecJson.getItemList().get(i));
        }

        // 隱藏鍵盤
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

        // init spec
        etSpec = (EditText)findViewById(R.id.etSpec);
        etSpec.setOnKeyListener(specKeyListener);
        btAddSpec = (Button)findViewById(R.id.btAddSpec);
        btAddSpec.setOnClickListener(addSpecListener);
        flSpec = (FlexboxLayout) findViewById(R.id.flSpec);

        // init size
        etSize = (EditText)findViewById(R.id.etSize);
        etSize.setOnKeyListener(sizeKeyListener);
        btAddSize = (Button)findViewById(R.id.btAddSize);
        btAddSize.setOnClickListener(addSizeListener);
        flSize = (FlexboxLayout) findViewById(R.id.flSize);

        // init submit
        btSubmit = (Button)findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(clickSubmit);

        // 把之前編輯過的類別跟庫存 print 出來
        if (specList.size() > 0) {
            // Chips are appended in list order, which keeps chip positions equal to list positions
            // from the start.
            for (int i = 0; i < specList.size(); i++) {
                addSpecItem(specList.get(i));
            }
        }

        if (sizeList.size() > 0) {
            for (int i = 0; i < sizeList.size(); i++) {
                addSizeItem(sizeList.get(i));
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN of Enter, so the matching key-up does not add the same text twice;
     * returning true consumes Enter, while false lets every other key reach the EditText.
     */
    private View.OnKeyListener specKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                addSpec(etSpec.getText().toString().trim());
                return true;
            }
            return false;
        }
    };

    private View.OnKeyListener sizeKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                addSize(etSize.getText().toString().trim());
                return true;
            }
            return false;
        }
    };

    /**
     * The add button runs the same validation path as pressing Enter.
     */
    private View.OnClickListener addSpecListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addSpec(etSpec.getText().toString().trim());
        }
    };

    private View.OnClickListener addSizeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addSize(etSize.getText().toString().trim());
        }
    };

    // 新增類別
    private void addSpecItem(final String newSpec) {
        // Inflates one chip, attaches a delete handler bound to this value, adds the chip, and
        // records the value if it is new.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.view_round_spec_item, null, true);
        TextView tvSpec = layout.findViewById(R.id.tvSpec);
        tvSpec.setText(newSpec);
        Button btnDeleteSpec = layout.findViewById(R.id.btnDeleteSpec);
        // The position is looked up again at click time because deleting earlier chips shifts
        // later ones.
        btnDeleteSpec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                etSpec.clearFocus();

                // A spec may not be removed while sizes exist and it is the only spec; with 1 spec
                // and 2 sizes a toast is shown, while with 1 spec and 0 sizes it is removed.
                if (sizeList.size() > 0 && specList.size() == 1) {
                    // 若不管類別或庫存，其中一樣為唯一存在
                    Toast.makeText(AddSpecActivity.this, R.string.msg_must_heve_one_spec, Toast.LENGTH_SHORT).show();
                } else {
                    //移除flex與spec list
                    int idx = specList.indexOf(newSpec);
                    // remove(int) removes by position, and the same position is used for the view
                    // because the list and the row share one order.
                    specList.remove(idx);
                    flSpec.removeViewAt(idx);

                    //刪除
                    analysisSpecJson.deleteSpec(newSpec);
                }
            }
        });
        // The chip is inflated with no parent, so it gets layout params only once it is added
        // here; the margins below are therefore set after addView.
        flSpec.addView(layout);
        // Clears the input after each chip is drawn, including during the initial reload in
        // onCreate.
        etSpec.setText("");

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams instanceof FlexboxLayout.LayoutParams) {
            ((FlexboxLayout.LayoutParams) layoutParams).setMargins(8, 16, 8, 16);
        }

        // When the value is already listed (the onCreate reload), only the chip is drawn and
        // analysisSpecJson is left unchanged.
        if (specList.indexOf(newSpec) == -1) {
            specList.add(newSpec);

            //新增
            analysisSpecJson.addSpec(newSpec);
        }
    }

    // 新增庫存
    private void addSizeItem(final String newSize) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Uses the same chip layout as specs; only the row, list and delete call differ.
        View layout = layoutInflater.inflate(R.layout.view_round_spec_item, null, true);
        TextView tvSpec = layout.findViewById(R.id.tvSpec);
        tvSpec.setText(newSize);
        Button btnDeleteSpec = layout.findViewById(R.id.btnDeleteSpec);
        // Unlike spec deletion, any size chip may be removed, including the last one.
        btnDeleteSpec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                etSize.clearFocus();

                //移除flex與size list
                int idx = sizeList.indexOf(newSize);
                sizeList.remove(idx);
                flSize.removeViewAt(idx);

                //刪除
                analysisSpecJson.deleteItem(newSize);
            }
        });
        flSize.addView(layout);
        etSize.setText("");

        ViewGroup. LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams instanceof FlexboxLayout.LayoutParams) {
            ((FlexboxLayout.LayoutParams) layoutParams).setMargins(8, 16, 8, 16);
        }

        // Reloaded sizes are already listed, so analysisSpecJson.addItem runs only for newly typed
        // values.
        if (sizeList.indexOf(newSize) == -1) {
            sizeList.add(newSize);

            //新增
            analysisSpecJson.addItem(newSize);
        }
    }

    // 新增類別
    private void addSpec(String spec) {
        // Blank input, such as spaces trimmed to "", clears the field and shows a prompt instead
        // of adding a chip.
        if (spec.isEmpty()) {
            etSpec.setText("");
            Toast.makeText(AddSpecActivity.this, R.string.msg_plz_insert_spec, Toast.LENGTH_SHORT).show();
        } else if (spec.isEmpty()) {
            addSpecItem(spec);
        } else if (specList.indexOf(spec) != -1 || sizeList.indexOf(spec) != -1) {
            // A value is refused if it appears in either list, so no string can be both a spec and
            // a size.
            Toast.makeText(AddSpecActivity.this, R.string.msg_spec_or_size_exists, Toast.LENGTH_SHORT).show();
        } else {
            // With 30 specs present the limit is formatted into the message as "30" and nothing is
            // added.
            if (specList.size() == specLimit) {
                Toast.makeText(AddSpecActivity.this
                        , String.format(getString(R.string.msg_spec_limit), String.valueOf(specLimit))
                        , Toast.LENGTH_SHORT).show();
            } else {
                if (!spec.isEmpty() && !specList.contains(spec)) {
                    addSpecItem(spec);
                }
            }

        }
    }

    // 新增庫存
    private void addSize(String size) {
        // Blank size input clears the field and prompts, mirroring addSpec.
        if (size.isEmpty()) {
            etSize.setText("");
            Toast.makeText(AddSpecActivity.this, R.string.msg_plz_insert_item, Toast.LENGTH_SHORT).show();
        } else if (specList.isEmpty()) {
            // A size can only be added once at least one spec exists.
            Toast.makeText(AddSpecActivity.this, R.string.msg_must_heve_spec, Toast.LENGTH_SHORT).show();
        } else if (specList.indexOf(size) != -1 || sizeList.indexOf(size) != -1) {
            Toast.makeText(AddSpecActivity.this, R.string.msg_spec_or_size_exists, Toast.LENGTH_SHORT).show();
        } else {
            // With 15 sizes present the message reports the limit and the value is dropped.
            if (sizeList.size() == sizeLimit) {
                Toast.makeText(AddSpecActivity.this
                        , String.format(getString(R.string.msg_size_limit), String.valueOf(sizeLimit))
                        , Toast.LENGTH_SHORT).show();
            } else {
                if (!size.isEmpty() && !sizeList.contains(size)) {
                    addSizeItem(size);
                }
            }
        }
    }

    /**
     * Hides the keyboard, runs the count checks in order, and only when all pass returns the
     * edited data.
     */
    private View.OnClickListener clickSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (specList.size() == 0 && specList.size() >= 1) {
                //*上架商品只有一規格
                Toast.makeText(AddSpecActivity.this, R.string.msg_must_heve_spec, Toast.LENGTH_SHORT).show();
            } else if (specList.size() == specLimit) {
                // A spec list holding exactly specLimit entries is refused at submit as well.
                Toast.makeText(AddSpecActivity.this
                        , String.format(getString(R.string.msg_spec_limit), String.valueOf(specLimit))
                        , Toast.LENGTH_SHORT).show();
            } else if (sizeList.size() == sizeLimit) {
                Toast.makeText(AddSpecActivity.this
                        , String.format(getString(R.string.msg_size_limit), String.valueOf(sizeLimit))
                        , Toast.LENGTH_SHORT).show();
            } else if (sizeList.size() * specList.size() > specTotal) {
                // Refuses when the spec and size counts multiplied together exceed specTotal; for
                // example 29 specs times 14 sizes is 406, over 300, while 20 times 14 is 280 and
                // passes.
                Toast.makeText(AddSpecActivity.this
                        , String.format(getString(R.string.msg_spec_total_limit), String.valueOf(specTotal))
                        , Toast.LENGTH_SHORT).show();
            } else {
                //設定類別與庫存
                Intent intent = new Intent(AddSpecActivity.this, SpecActivity.class);
                // Packs the edited object as a one-element parcelable list under "spec_info_json",
                // the same shape onCreate reads, so the caller can read it back the same way.
                Bundle bundle = new Bundle();
                ArrayList<AnalysisSpecJson> specInfoJson = new ArrayList<>();
                specInfoJson.add(analysisSpecJson);
                bundle.putParcelableArrayList("spec_info_json", specInfoJson);
                intent.putExtras(bundle);
                // The result is delivered to whichever activity started this one for a result; the
                // component set on the intent does not start anything here.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * The toolbar home arrow leaves through finishActivity; no setResult is called on this path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
