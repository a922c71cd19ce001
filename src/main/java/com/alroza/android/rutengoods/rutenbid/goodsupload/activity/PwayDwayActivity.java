/*
 * Lets the user choose payment and delivery options for an item being uploaded, edit each option's
 * cost, and hands the edited data back to the caller. onCreate takes a PDwayData from the
 * "pway_dway" extras list and keeps its payment, other-payment and delivery lists plus a cloned
 * installment list. initView then builds one checkbox row per enabled entry, and row listeners
 * write selections and cost strings into those lists. The ship-free radio group saves or resets
 * the costs. Submitting copies installment choices back, validates the combination, and if it
 * passes sets RESULT_OK with the same data object and finishes.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.BaseActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.PDwayData;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.PwayDwayList;
import com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces.ScrollViewListener;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.ObservableScrollView;

import java.util.ArrayList;

public class PwayDwayActivity extends BaseActivity{
    private ObservableScrollView svPDway;
    private Button btSubmit;
    private CheckBox cbAcceptShiprule;
    private RadioGroup rgShipFree;
    private RadioButton rbCharge,rbFree;
    private LinearLayout ll_ppway,llOtherPway,ll_dway;
    private TextView tvPchomePay,tvDwayTitle;

    /**
     * Received from the intent and returned on submit. The three option lists come from its
     * getters, but the installment list is cloned entry by entry, so installment choices reach
     * this object only through the copy-back in checkPwayAndDway.
     */
    private PDwayData selectPDwayData;
    /**
     * Each list below is indexed by list position. Rows carry that position as their view tag,
     * which can differ from their child position in the container.
     */
    private ArrayList<PwayDwayList.PwayDway> initPwayList = new ArrayList<>();
    private ArrayList<PwayDwayList.PwayDway> intOtherPwayList = new ArrayList<>();
    private ArrayList<PwayDwayList.PwayDway> initDwayList = new ArrayList<>();
    /**
     * Installment options drawn as nested checkboxes under the pp_crd_zero row, in list order. The
     * listeners keep the selected ones as a leading run: entries 0..k selected, the rest not.
     */
    private ArrayList<PwayDwayList.PwayDway> initCrdList = new ArrayList<>();
    /**
     * Cost snapshots taken by saveCost when free shipping is chosen and restored by costEditable.
     * These three are indexed by child row position, not by list index.
     */
    private ArrayList<String> pwayCostList = new ArrayList<>();
    private ArrayList<String> otherCostList = new ArrayList<>();
    private ArrayList<String> dwayCostList = new ArrayList<>();

    /**
     * List index of the first pp_crd_zero entry in initPwayList. It is also the tag of that row.
     * It stays 0 when no such entry exists, which is why the code compares the code at this index
     * before trusting it.
     */
    private int indCrdZero=0;
    private boolean isOverseaUser=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pway_dway);
        setupWindowAnimation("slide", "", "");
        setToolBar(true,getString(R.string.goods_pway_dway));

        // The caller must supply extras holding a non-empty list under "pway_dway" whose first
        // element is a PDwayData; otherwise the get or the cast below throws.
        ArrayList<Parcelable> tempData =getIntent().getExtras().getParcelableArrayList("pway_dway");
        selectPDwayData = (PDwayData) tempData.get(0);
        isOverseaUser=selectPDwayData.isOverseaUser();
        initPwayList =selectPDwayData.getPwayList();
        intOtherPwayList =selectPDwayData.getOtherPwayList();
        initDwayList =selectPDwayData.getDwayList();
        // Cloning lets installment toggles change only this activity's copies until a successful
        // submit copies them back.
        for(int i=0;i<selectPDwayData.getCrdList().size();i++){
            initCrdList.add(selectPDwayData.getCrdList().get(i).clone());
        }
        // break keeps the first match, so a second pp_crd_zero entry would never become
        // indCrdZero.
        for(int i=0;i<initPwayList.size();i++){
            if(initPwayList.get(i).getCode().equals("pp_crd_zero")){
                indCrdZero=i;
                break;
            }
        }
        initView();
    }

    private void initView(){
        svPDway = (ObservableScrollView) findViewById(R.id.svPDway);
        // Scrolling drops focus-driven keyboard input: whichever view holds focus (typically a
        // cost field) has its soft keyboard hidden.
        ScrollViewListener myScrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        };
        svPDway.setScrollViewListener(myScrollViewListener);

        ll_ppway = (LinearLayout) findViewById(R.id.ll_ppway);
        llOtherPway = (LinearLayout) findViewById(R.id.llOtherPway);
        ll_dway = (LinearLayout) findViewById(R.id.ll_dway);
        tvPchomePay=(TextView)findViewById(R.id.tvPchomePay);
        tvDwayTitle =(TextView)findViewById(R.id.tvDwayTitle);
        btSubmit= (Button) findViewById(R.id.btSubmit);
        cbAcceptShiprule=(CheckBox)findViewById(R.id.cbAcceptShiprule);
        rgShipFree=(RadioGroup)findViewById(R.id.rgShipFree);
        rgShipFree.setOnCheckedChangeListener(shipListener);
        rbCharge=(RadioButton)findViewById(R.id.rbCharge);
        rbFree=(RadioButton)findViewById(R.id.rbFree);

        // The accept checkbox is read back only on submit; when there is no rule it is hidden but
        // its state is still written to the data.
        if(selectPDwayData.isHasShipmentRule()){
            cbAcceptShiprule.setVisibility(View.VISIBLE);
            cbAcceptShiprule.setChecked(selectPDwayData.isAcceptShiprule());
        }else{
            cbAcceptShiprule.setVisibility(View.GONE);
        }
        if(isOverseaUser){
            tvPchomePay.setText(R.string.alroza_collect_service);
        }

        // Rows must exist before the radio button is checked below, because shipListener walks
        // these three containers' children.
        setDataView(0,ll_ppway);
        setDataView(1,llOtherPway);
        setDataView(2,ll_dway);
        // rbCharge is checked in the layout, so only free shipping runs shipListener here: it saves
        // the costs and shows them as 0.
        if(selectPDwayData.isShipFree()){
            rbFree.setChecked(true);
        }else{
            rbCharge.setChecked(true);
        }

        btSubmit.setOnClickListener(clickSubmit);
    }

    /**
     * Builds the rows of one section; listType 0, 1 or 2 selects the payment, other-payment or
     * delivery list. For example, a list [A enabled, B disabled, C enabled] yields two rows tagged
     * 0 and 2, and C's listeners write to index 2.
     */
    private void setDataView(final int listType, final LinearLayout llparent){
        // A listType outside 0–2 keeps this empty list, so no rows are added.
        ArrayList<PwayDwayList.PwayDway> dataList = new ArrayList<>();
        switch(listType){
            case 0:
                dataList =initPwayList;
                break;
            case 1:
                dataList =intOtherPwayList;
                break;
            case 2:
                dataList =initDwayList;
                break;
        }
        for(int i=0;i < dataList.size(); i++){
            // Disabled entries get no row, so a row's child position can differ from its list
            // index; index keeps the list index, and the row is tagged with it.
            if(dataList.get(i).getEnabled()) {
                final int index = i;
                final View v = LayoutInflater.from(this).inflate(R.layout.view_list_pway_dway, null);
                v.setTag(index);
                final CheckBox cbShipment = (CheckBox) v.findViewById(R.id.cb_shipment);
                cbShipment.setChecked(dataList.get(i).getSelected());
                cbShipment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        switch (listType) {
                            case 0:
                                // pp_crd and pp_crd_zero depend on each other, so their changes go
                                // through setCrdZeroEvent. That method may change other rows;
                                // every other code just mirrors the checkbox.
                                if (!initPwayList.get(index).getCode().equals("pp_crd_zero") &&!initPwayList.get(index).getCode().equals("pp_crd")) {
                                    initPwayList.get(index).setSelected(cbShipment.isChecked());
                                }else{
                                    setCrdZeroEvent(v,initPwayList.get(index).getCode(),index,cbShipment);
                                }
                                break;
                            case 1:
                                intOtherPwayList.get(index).setSelected(cbShipment.isChecked());
                                break;
                            case 2:
                                initDwayList.get(index).setSelected(cbShipment.isChecked());
                                break;
                        }
                    }
                });
                cbShipment.setText(dataList.get(i).getShipment());

                final LinearLayout ll_shipment = (LinearLayout) v.findViewById(R.id.ll_shipment);
                final LinearLayout llCost = (LinearLayout) v.findViewById(R.id.llCost);
                // The cost field is filled and watched only when the entry shows a cost. Hidden
                // rows still contain ed_cost, which costEditable and saveCost read anyway.
                if (dataList.get(i).getCostVisibility()) {
                    EditText edCost = (EditText) v.findViewById(R.id.ed_cost);
                    edCost.setText(dataList.get(i).getCost().toString());
                    edCost.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Deleting the leading character re-enters this watcher with the
                            // shorter text, so "005" ends as "5"; a lone "0" is kept.
                            if (s.length() > 1 && s.charAt(0) == '0') {
                                s.delete(0, 1);//如果輸入第一個字母為0，則自動刪除
                            }
                            // The string is stored even when empty; checkCostIsEmpty later rejects
                            // an empty cost on a selected entry whose cost is shown.
                            String costStr = String.valueOf(s);
                            if (!TextUtils.isEmpty(costStr)) {
                                int cost_int = Integer.valueOf(costStr);
                            }
                            switch (listType) {
                                case 0:
                                    initPwayList.get(index).setCost(costStr);
                                    break;
                                case 1:
                                    intOtherPwayList.get(index).setCost(costStr);
                                    break;
                                case 2:
                                    initDwayList.get(index).setCost(costStr);
                                    break;
                            }
                        }
                    });
                } else {
                    llCost.setVisibility(View.GONE);
                }
                // Only the zero-rate row gets the nested installment checkboxes, added into its
                // own ll_crd.
                if (dataList.get(i).getCode().equals("pp_crd_zero")) {
                    setCrdZeroView(v);
                    //如果有零利率，要將 pp_crd的選項做勾選的判斷
                }
                // A tag view is inflated for every row but attached only when the sale tag text is
                // non-empty.
                View viewSaleTag = LayoutInflater.from(this).inflate(R.layout.view_sale_tag, null);
                if (!dataList.get(i).getSaleTag().equals("")) {
                    TextView tvSaleTag = (TextView) viewSaleTag.findViewById(R.id.tvSaleTag);
                    tvSaleTag.setText(dataList.get(i).getSaleTag());
                    ll_shipment.addView(viewSaleTag);
                }

                if(dataList.get(i).getEnabled()) {
                    cbShipment.setEnabled(dataList.get(i).getEnabled());
                }

                if (i != 0) {
                    ll_shipment.setPadding(0, 2, 0, 0);//非第一項時設定上方padding
                }
                // Rows are appended in list order, so child positions follow the order of enabled
                // entries; saveCost and costEditable rely on this.
                llparent.addView(v);
            }
        }
    }

    /**
     * Runs from a payment row's listener after its checkbox has already changed. Checking
     * pp_crd_zero selects every pp_crd row and the first installment option. Unchecking
     * pp_crd_zero clears all installment options. Unchecking pp_crd while zero-rate is selected is
     * undone.
     */
    private void setCrdZeroEvent(final View v,String code, final int index,final CheckBox cb){
        //這是零利率的判斷
        if (code.equals("pp_crd") && !cb.isChecked()){
            //如果零利率被設成選取時，pp_crd 要自動勾選
            if(initPwayList.get(indCrdZero).getCode().equals("pp_crd_zero") ){
                // Example: zero-rate is on and the user unchecks pp_crd. setChecked(true) re-fires
                // the row listener with the box checked, and the last branch records pp_crd as
                // selected, so the option stays on.
                if(initPwayList.get(indCrdZero).getSelected()){
                    initPwayList.get(index).setSelected(true);
                    cb.setChecked(true);
                }else{
                    cb.setChecked(false);
                    initPwayList.get(index).setSelected(false);
                }
            }else{
                // No zero-rate entry sits at indCrdZero, so pp_crd simply turns off.
                initPwayList.get(index).setSelected(false);
            }
        }else if(code.equals("pp_crd_zero")){
            initPwayList.get(index).setSelected(cb.isChecked());
            if(cb.isChecked()){
                /*如果零利率被選取時，要將pp_crd選項自動勾選;如果零利率被取消，
                則分期選項全部取消
                * */
                for(int i=0;i<initPwayList.size();i++){
                    // The pp_crd row is found by its list-index tag, so this requires that entry
                    // to be enabled and therefore drawn.
                    if(initPwayList.get(i).getCode().equals("pp_crd")){
                        if(!initPwayList.get(i).getSelected()){
                            initPwayList.get(i).setSelected(true);
                            CheckBox cb_pp_crd=(CheckBox) ll_ppway.findViewWithTag(i).findViewById(R.id.cb_shipment);
                            cb_pp_crd.setChecked(true);
                        }
                    }
                }

                // Child positions in ll_crd match initCrdList indexes because setCrdZeroView adds
                // one child per entry in order; this needs at least one installment option.
                final LinearLayout ll_crd=(LinearLayout) v.findViewById(R.id.ll_crd);
                CheckBox cb_pp_crd = (CheckBox) ll_crd.getChildAt(0).findViewById(R.id.cb_pway_pp_crd);
                cb_pp_crd.setChecked(true);
                initCrdList.get(0).setSelected(true);

            }else{
                // Unchecking child 0 fires its listener, which already clears the later children;
                // the rest of this loop then finds them unchecked.
                for(int i=0;i<initCrdList.size();i++){
                    final LinearLayout ll_crd=(LinearLayout) v.findViewById(R.id.ll_crd);
                    CheckBox cb_pp_crd = (CheckBox) ll_crd.getChildAt(i).findViewById(R.id.cb_pway_pp_crd);
                    cb_pp_crd.setChecked(false);
                    initCrdList.get(i).setSelected(false);
                }
            }
        }else if(code.equals("pp_crd")){
            initPwayList.get(index).setSelected(cb.isChecked());
        }
    }

    /**
     * Adds one installment checkbox per initCrdList entry into the zero-rate row. Their listeners
     * keep the selection a leading run. With options 0, 1, 2 and zero-rate on, checking 2 also
     * checks 0 and 1, and unchecking 1 clears 2. Unchecking 0 clears all and unchecks the
     * zero-rate row.
     */
    private void setCrdZeroView(final View v){
        for(int i=0;i<initCrdList.size();i++) {
            View viewCrd = LayoutInflater.from(this).inflate(R.layout.view_pway_pp_crd, null);
            final LinearLayout ll_crd=(LinearLayout) v.findViewById(R.id.ll_crd);
            final CheckBox checkBox = (CheckBox) viewCrd.findViewById(R.id.cb_pway_pp_crd);
            checkBox.setChecked(initCrdList.get(i).getSelected());
            final int indexCrd=i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The unchecked branch clears every later option, from last to first, so the
                    // leading-run rule holds.
                    if(!checkBox.isChecked()){
                        initCrdList.get(indexCrd).setSelected(checkBox.isChecked());
                        for(int j = initCrdList.size()-1; j > indexCrd; j--){
                            CheckBox CBChild = (CheckBox) ll_crd.getChildAt(j).findViewById(R.id.cb_pway_pp_crd);
                            CBChild.setChecked(false);
                            initCrdList.get(j).setSelected(false);
                        }
                        // With option 0 gone no installment remains, so the zero-rate row is
                        // unchecked too; its listener then runs setCrdZeroEvent's clearing branch
                        // on already-clear boxes.
                        if(indexCrd==0){
                            View llPwayCheckBox=ll_ppway.findViewWithTag(indCrdZero);
                            CheckBox pwayCheck=(CheckBox) llPwayCheckBox.findViewById(R.id.cb_shipment);
                            pwayCheck.setChecked(false);
                            initPwayList.get(indCrdZero).setSelected(false);
                        }
                    }else{
                        // Installments cannot be chosen while zero-rate is off; reverting the box
                        // re-fires this listener through the unchecked branch.
                        if(!initPwayList.get(indCrdZero).getSelected()){
                            checkBox.setChecked(false);
                        }else{
                            // Each earlier box's own listener also fires, filling its own prefix,
                            // so the whole run 0..indexCrd ends up selected.
                            for(int j = 0; j < indexCrd; j++){
                                CheckBox CBChild = (CheckBox) ll_crd.getChildAt(j).findViewById(R.id.cb_pway_pp_crd);
                                CBChild.setChecked(true);
                                initCrdList.get(j).setSelected(true);
                            }
                            initCrdList.get(indexCrd).setSelected(checkBox.isChecked());
                        }
                    }
                }
            });
            checkBox.setText(initCrdList.get(i).getShipment());
            ll_crd.addView(viewCrd);
        }
    }

    /**
     * Switching to charge re-enables the cost fields with their saved values. Switching to free
     * snapshots the typed costs, then sets every field to "0" and disables it.
     */
    private RadioGroup.OnCheckedChangeListener  shipListener =new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The group's current checked id decides, and any id other than rbCharge is treated as
            // free shipping.
            if(group.getCheckedRadioButtonId()==R.id.rbCharge){
                selectPDwayData.setShipFree(false);
                costEditable(ll_ppway,true);
                costEditable(llOtherPway,true);
                costEditable(ll_dway,true);
            }else{
                selectPDwayData.setShipFree(true);
                costEditable(ll_ppway,false);
                costEditable(llOtherPway,false);
                costEditable(ll_dway,false);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * True when any entry in either payment list is selected; empty lists give false.
     */
    private boolean checkAllPway(){
        boolean b=false;
        for(int i=0;i<initPwayList.size();i++){
            if(initPwayList.get(i).getSelected())
                b=true;
        }
        for(int i=0;i<intOtherPwayList.size();i++){
            if(intOtherPwayList.get(i).getSelected())
                b=true;
        }
        return b;
    }

    /**
     * True when any delivery entry is selected.
     */
    private boolean checkDway(){
        boolean b=false;
        for(int i=0;i<initDwayList.size();i++){
            if(initDwayList.get(i).getSelected())
                b=true;
        }
        return b;
    }

    /**
     * True when a selected payment has one of the listed codes: paylink, pp_crd, pp_crd_zero,
     * interpay, atm or ps in the main list, or interpay, atm or ps in the other list.
     */
    private boolean checkPwayOnly(){
        boolean b=false;
        for(int i=0;i<initPwayList.size();i++){
            if(initPwayList.get(i).getSelected()){
                String code=initPwayList.get(i).getCode();
                if(code.equals("paylink")||code.equals("pp_crd")||code.equals("pp_crd_zero")||
                        code.equals("interpay")||code.equals("atm")||code.equals("ps"))
                    b=true;
            }
        }
        for(int i=0;i<intOtherPwayList.size();i++){
            if(intOtherPwayList.get(i).getSelected()){
                String code=intOtherPwayList.get(i).getCode();
                if(code.equals("interpay")||code.equals("atm")||code.equals("ps"))
                    b=true;
            }
        }
        return b;
    }

    /**
     * True when atm or ps is selected in the other-payment list.
     */
    private boolean checkOtherPwayOnly(){
        boolean b=false;
        for(int i=0;i<intOtherPwayList.size();i++){
            if(intOtherPwayList.get(i).getSelected()){
                String code=intOtherPwayList.get(i).getCode();
                if(code.equals("atm")||code.equals("ps"))
                    b=true;
            }
        }
        return b;
    }

    /**
     * True when a selected payment has one of the listed cash-on-delivery codes from either list.
     */
    private boolean checkCod(){
        boolean b=false;
        for(int i=0;i<initPwayList.size();i++){
            if(initPwayList.get(i).getSelected()){
                String code=initPwayList.get(i).getCode();
                if(code.equals("cvs_cod")||code.equals("seven_cod")||code.equals("tcat_cod"))
                    b=true;
            }
        }

        for(int i=0;i<intOtherPwayList.size();i++){
            if(intOtherPwayList.get(i).getSelected()){
                String code=intOtherPwayList.get(i).getCode();
                if(code.equals("r_postcod")||code.equals("f2f")||code.equals("cod"))
                    b=true;
            }
        }
        return b;
    }

    /**
     * Flags a selected entry whose cost is shown but empty. Under free shipping every field was
     * set to "0", so costs pass this check.
     */
    private boolean checkCostIsEmpty(){
        boolean b=false;
        for(int i=0;i<initPwayList.size();i++){
            if(TextUtils.isEmpty(initPwayList.get(i).getCost())&& initPwayList.get(i).getSelected()&& initPwayList.get(i).getCostVisibility())
                b=true;
        }
        for(int i=0;i<intOtherPwayList.size();i++){
            if(TextUtils.isEmpty(intOtherPwayList.get(i).getCost())&& intOtherPwayList.get(i).getSelected()&& intOtherPwayList.get(i).getCostVisibility())
                b=true;
        }
        for(int i=0;i<initDwayList.size();i++){
            if(TextUtils.isEmpty(initDwayList.get(i).getCost())&& initDwayList.get(i).getSelected()&& initDwayList.get(i).getCostVisibility())
                b=true;
        }
        return b;
    }

    private View.OnClickListener clickSubmit =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(checkPwayAndDway()) {
                selectPDwayData.setAcceptShiprule(cbAcceptShiprule.isChecked());
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                ArrayList<Parcelable> tempData = new ArrayList<>();
                tempData.add(selectPDwayData);
                bundle.putParcelableArrayList("pway_dway", tempData);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Installment choices are copied back first, even if validation then fails. No payment gives
     * alert 0. A payment from checkPwayOnly's list needs a delivery, else alert 1. Only
     * cash-on-delivery payments with any delivery selected give alert 2. No listed payment at all
     * gives code 4, which only logs. The empty-cost check runs regardless, so two toasts can
     * appear.
     */
    private boolean checkPwayAndDway(){
        boolean b=true;
        for(int i=0;i<initCrdList.size();i++){
            selectPDwayData.getCrdList().get(i).setSelected(initCrdList.get(i).getSelected());
        }
        if(!checkAllPway()){
            setAlertMsg(0);
            b=false;
        }else{
            if(!checkPwayOnly()) {
                if(checkCod()){
                    if(!checkPwayOnly()&&!checkOtherPwayOnly()) {
                        if (checkDway()) {
                            setAlertMsg(2);
                            b = false;
                        }
                    }else{
                        if(!checkDway()){
                            setAlertMsg(2);
                            b=false;
                        }
                    }
                }else{
                    setAlertMsg(4);
                    b=false;
                }
            }else{
                if(!checkDway()){
                    setAlertMsg(1);
                    b=false;
                }
            }
        }
        if(checkCostIsEmpty()){
            setAlertMsg(3);
            b=false;
        }
        return b;
    }

    /**
     * Codes 0–3 show a short toast, code 4 only prints a line, and any other code does nothing.
     */
    private void setAlertMsg(int alert_code){
        final int ALERT_SELECT_PWAY_DWAY=2;
        final int ALERT_DWAY_COST=3;
        final int ALERT_SELECT_PWAY=0;
        final int ALERT_SELECT_DWAY=1;
        String msg="";
        switch(alert_code){
            case ALERT_SELECT_PWAY:
                msg=getString(R.string.msg_select_pway);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            case ALERT_SELECT_DWAY:
                msg =getString(R.string.msg_select_dway);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            case ALERT_SELECT_PWAY_DWAY:
                msg =getString(R.string.msg_select_pway_and_dway);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            case ALERT_DWAY_COST:
                msg =getString(R.string.msg_insert_dway_cost);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                System.out.println("PwayDwayActivity----------------------ALERT_CODE.OTHER");
                break;
        }
    }

    /**
     * Picks the snapshot list by the container's id. When disabling, the typed costs are saved
     * before being overwritten. setText fires each row's TextWatcher, so the "0" or restored value
     * is also written into the matching entry's cost. Example: rows "30" and "60" become "0" and
     * "0" under free shipping, and "30" and "60" again under charge.
     */
    private void costEditable(LinearLayout llPway, boolean isEdit){
        ArrayList<String> editList = new ArrayList<>();
        switch (llPway.getId())
        {
            case R.id.ll_ppway:
                editList=pwayCostList;
                break;
            case R.id.llOtherPway:
                editList=otherCostList;
                break;
            case R.id.ll_dway:
                editList=dwayCostList;
                break;
        }
        if(!isEdit){//不可編輯時先保存目前輸入的金額
            saveCost(llPway);
        }

        for(int i=0;i<llPway.getChildCount();i++){
            LinearLayout llShipment = (LinearLayout) llPway.getChildAt(i).findViewById(R.id.ll_shipment);
            LinearLayout llCost = (LinearLayout) llShipment.findViewById(R.id.llCost);
            EditText edCost=(EditText) llCost.findViewById(R.id.ed_cost);

            // Falls back to "0" when the snapshot has no value for this child position.
            if(isEdit &&editList.size()>i){
                edCost.setText(editList.get(i));
            }else{
                edCost.setText("0");//表示將金額重置為0
            }
            edCost.setEnabled(isEdit);
        }
    }

    /**
     * Reads every row's cost text in child order, hidden cost fields included, into a new list
     * that replaces the matching snapshot field.
     */
    private void saveCost(LinearLayout llPway) {
        ArrayList<String> editList = new ArrayList<>();
        for (int i = 0; i < llPway.getChildCount(); i++) {
            LinearLayout ll_shipment = (LinearLayout) llPway.getChildAt(i).findViewById(R.id.ll_shipment);
            LinearLayout llCost = (LinearLayout) ll_shipment.findViewById(R.id.llCost);
            EditText edCost = (EditText) llCost.findViewById(R.id.ed_cost);
            editList.add(edCost.getText().toString());
        }

        switch (llPway.getId()) {
            case R.id.ll_ppway:
                pwayCostList.clear();
                 pwayCostList = editList;
                break;
            case R.id.llOtherPway:
                otherCostList.clear();
                otherCostList = editList;
                break;
            case R.id.ll_dway:
                dwayCostList.clear();
                    dwayCostList = editList;
                    break;
            }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(selectPDwayData.isDwayIntent()){
            final int[] locationY = new int[2];
            tvDwayTitle.getLocationOnScreen(locationY);
            final int scrollY=locationY[1];
            svPDway.post(new Runnable() {
                @Override
                public void run() {
                    svPDway.smoothScrollTo(0, scrollY);
                }
            });
        }
    }

}
