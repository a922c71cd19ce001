/*
 * Edits the quantity and open or closed status of one spec item, inside the list of
 * SpecRecyclerAdapter. An item with children gets one row per child, titled "parent - child"; an
 * item without children gets a single row for itself. The status radios write "Y" or "N" and
 * enable or disable the number field. The number field reformats input with US comma grouping. It
 * writes the plain digits both to the spec object and to the parent adapter through
 * setItemNum(specIndex, position, number). Each bind drops the previous listeners before filling
 * the row and attaches new ones afterwards, so filling a row does not write into spec data.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.SpecItemInfo;

import java.text.NumberFormat;
import java.util.Locale;

public class SpecNumRecyclerAdapter extends RecyclerView.Adapter<SpecNumRecyclerAdapter.ViewHolder> {
    private SpecItemInfo specItemInfo;
    /**
     * Decided once in the constructor from the child count; getItemCount and every write rely on
     * it.
     */
    private boolean isLevel2 = false;
    /**
     * The item's index in the parent adapter, sent back with every setItemNum call.
     */
    private int specIndex = 0;
    private SpecRecyclerAdapter specRecyclerAdapter;

    public SpecNumRecyclerAdapter(SpecRecyclerAdapter specRecyclerAdapter, int specIndex, SpecItemInfo specItemInfo) {
        this.specRecyclerAdapter = specRecyclerAdapter;
        this.specItemInfo = specItemInfo;
        this.specIndex = specIndex;
        if(specItemInfo.getChildsList().size() >0) isLevel2 = true;
        else isLevel2 = false;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_list_item_spec_num, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String specTitle="" , specNum="";
        boolean specStatus;

        if(isLevel2){
            // The child row title joins parent and child names, for example "Colour - Red".
            specTitle = specItemInfo.getSpec_name() + " - " + specItemInfo.getChildsList().get(position).getSpec_name();
            specNum = specItemInfo.getChildsList().get(position).getSpec_num();
            specStatus = specItemInfo.getChildsList().get(position).getStatus();
        }else{
            specTitle = specItemInfo.getSpec_name();
            specNum = specItemInfo.getSpec_num();
            specStatus = specItemInfo.getStatus();
        }

        // The status sets both the checked radio button and whether the number field can be
        // edited. The listeners of the row's previous bind are dropped first, so setChecked and
        // setText do not write into the item this row showed before.
        holder.rgStatus.setOnCheckedChangeListener(null);
        holder.etSpecNum.removeTextChangedListener((TextWatcher) holder.etSpecNum.getTag());
        if(specStatus){
            holder.rbOpen.setChecked(true);
            holder.etSpecNum.setEnabled(true);
        }else{
            holder.rbOff.setChecked(true);
            holder.etSpecNum.setEnabled(false);
        }

        holder.tvSpecTitle.setText(specTitle);
        holder.etSpecNum.setText(specNum);
        holder.etSpecPrice.setText("");
        // The number watcher is attached only after setText, so the text set here does not trigger
        // a write back into the data.
        setNumEventListener(holder.etSpecNum , position);

        // Likewise attached after setChecked, so restoring the saved status does not write "Y" or
        // "N" again.
        setStatuChangeListener(holder.rgStatus, position, holder.etSpecNum);
    }

    private void setStatuChangeListener(RadioGroup rgStatus, final int position, final EditText et) {
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is read from the group, and the open button selects "Y" and
                // enables the number field; any other selection writes "N" and disables it.
                if(radioGroup.getCheckedRadioButtonId() == R.id.rbOpen) {
                    if (isLevel2) {
                        specItemInfo.getChildsList().get(position).setSpec_status("Y");
                    } else {
                        specItemInfo.setSpec_status("Y");
                    }
                    et.setEnabled(true);
                }else{
                    if (isLevel2) {
                        specItemInfo.getChildsList().get(position).setSpec_status("N");
                    } else {
                        specItemInfo.setSpec_status("N");
                    }
                    et.setEnabled(false);
                }
            }


        });
    }


    private void setNumEventListener(final EditText et, final int position) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field writes nothing, so the item keeps its last stored number.
                if (s.toString().equals("")){
                }
                else{
                    // detach while reformatting so setText does not re-enter this watcher
                    et.removeTextChangedListener(this);
                    // Dollar signs, commas and dots are stripped before parsing, so the shown
                    // "12,345" plus a typed 6 parses as 123456. Only the first nine digits are
                    // kept, as ten may not fit an int.
                    String digits = s.toString().replaceAll("[$,.]", "");
                    // For example, typed digits "1234567890" are cut to "123456789" before
                    // parsing.
                    int num = Integer.valueOf(digits.length() > 9 ? digits.substring(0, 9) : digits);
                    // Locale.US fixes comma grouping whatever the device locale: 1234567 formats
                    // as "$1,234,567.00" and becomes "1,234,567".
                    String formatStr = NumberFormat.getCurrencyInstance(Locale.US).format(num).replace(".00", "").replace("$", "");
                    et.setText(formatStr);
                    // The cursor is moved to the end, since setText otherwise leaves it at the
                    // start.
                    et.setSelection(formatStr.length());
                    et.addTextChangedListener(this);

                    // Only the number field writes back to the data.
                    if(et.getId() == R.id.etSpecNum){
                        // "1,234,567" is stored as "1234567", first in the parent adapter and then
                        // in the item or child.
                        String specNum = formatStr.replace(",","");
                        specRecyclerAdapter.setItemNum(specIndex,position,specNum);

                        if (isLevel2) {
                            specItemInfo.getChildsList().get(position).setSpec_num(specNum);
                        } else {
                            specItemInfo.setSpec_num(specNum);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        // Kept on the field, so the next bind of this row can remove it.
        et.setTag(watcher);
        et.addTextChangedListener(watcher);
    }





    @Override
    public int getItemCount() {
        if(isLevel2){
            return specItemInfo.getChildsList().size();
        }else {
            // An item without children has just one row, for the item itself.
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSpecTitle;
        public EditText etSpecNum, etSpecPrice;
        public RadioGroup rgStatus;
        public RadioButton rbOpen, rbOff;

        public ViewHolder(View view) {
            super(view);

            tvSpecTitle = (TextView) view.findViewById(R.id.tvSpecTitle);
            etSpecNum = (EditText) view.findViewById(R.id.etSpecNum);
            etSpecPrice = (EditText) view.findViewById(R.id.etSpecPrice);
            rgStatus = (RadioGroup) view.findViewById(R.id.rgStatus);
            rbOpen = (RadioButton) view.findViewById(R.id.rbOpen);
            rbOff = (RadioButton) view.findViewById(R.id.rbOff);

        }
    }

}
