/*
 * Shows one row per spec item from an AnalysisSpecJson, each row holding a nested vertical
 * RecyclerView driven by a SpecNumRecyclerAdapter for that item. The nested adapter receives this
 * adapter and its row position, so it can call setItemNum to write an entered quantity back into
 * the shared spec list. setSpecDatas swaps in new spec data and redraws every row.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.SpecItemInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AnalysisSpecJson;

import java.util.ArrayList;

public class SpecRecyclerAdapter extends RecyclerView.Adapter<SpecRecyclerAdapter.ViewHolder> {

    /**
     * Replaced by the constructor; specInfoList is taken from it, and setItemNum reads isLevel2
     * from it, so the two fields must be replaced together.
     */
    private AnalysisSpecJson analysisSpecJson = new AnalysisSpecJson();
    private ArrayList<SpecItemInfo> specInfoList = new ArrayList<>();
    private Context context;

    public SpecRecyclerAdapter(Context context, AnalysisSpecJson analysisSpecJson){

        this.context = context;
        this.analysisSpecJson = analysisSpecJson;
        this.specInfoList = analysisSpecJson.getSpecItemList();
    }

	@Override
    public int getItemCount() {
        // A size is never negative, so both branches return the list size.
        if (specInfoList.size() > 0) {
            return specInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A fresh nested adapter is made on each bind, so a recycled row never keeps the previous
        // item's adapter.
        SpecNumRecyclerAdapter specNumRecyclerAdapter = new SpecNumRecyclerAdapter(SpecRecyclerAdapter.this, position, specInfoList.get(position));
        holder.rvSpecNum.setAdapter(specNumRecyclerAdapter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView rvSpecNum;

        public ViewHolder(View itemView) {
            super(itemView);

            rvSpecNum = (RecyclerView) itemView.findViewById(R.id.rvSpecNum);
            // Uses the outer adapter's context field, which is why this holder is an inner class.
            rvSpecNum.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * With two-level specs, parentGroupPostion picks the top item and groupPostion its child (1
     * and 2 set child 2 of item 1); otherwise groupPostion is ignored. No notify call follows, so
     * views are not redrawn here, and an out-of-range index throws IndexOutOfBoundsException.
     */
    public void setItemNum(int parentGroupPostion, int groupPostion, String strNum){

        if (analysisSpecJson.isLevel2()){
            specInfoList.get(parentGroupPostion).getChildsList().get(groupPostion).setSpec_num(strNum);
        } else {
            specInfoList.get(parentGroupPostion).setSpec_num(strNum);
        }
    }

    public void setSpecDatas(AnalysisSpecJson analysisSpecJson){

        this.analysisSpecJson = analysisSpecJson;
        specInfoList = analysisSpecJson.getSpecItemList();

        // The whole list was replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_item_add_spec, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
}
