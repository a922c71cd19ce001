/*
 * Feeds a ListView with one row per CityInfo, showing its cityName and a check mark only when the
 * entry is selected. It keeps the caller's list rather than a copy, so selection changes made
 * there appear once the list is redrawn. Rows are recycled, with their views kept in a ViewHolder
 * stored as the row tag.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.CityInfo;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();

    public CityAdapter(Context context, ArrayList<CityInfo> allList){
        // Keeps a reference to the caller's list; getCount and getView always read its current
        // contents.
        cityList = allList;
        mInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class ViewHolder {
        public TextView tvCity;
        public ImageView imgClick;
    }
    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = convertView;

        if(convertView==null){
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.view_list_item_class, null);
            // configure view holder
            holder.tvCity = (TextView) rowView.findViewById(R.id.tvClassType);
            holder.imgClick = (ImageView) rowView.findViewById(R.id.imgNext);
            // Every row uses the same check image, so it is set once when the row is inflated;
            // only its visibility changes per bind.
            holder.imgClick.setImageResource(R.mipmap.ic_action_check);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        String cityName = cityList.get(position).cityName;
        holder.tvCity.setText(cityName);

        // Both branches set the visibility, because a recycled row may still show the previous
        // city's state.
        if(cityList.get(position).selected){
            holder.imgClick.setVisibility(View.VISIBLE);
        }else{
            holder.imgClick.setVisibility(View.GONE);
        }

        return(rowView);
    }
}
