/*
 * Feeds a ListView with category entries, one row per ClassInfo showing its class_name. The row
 * icon marks whether an entry has deeper levels: an empty circle when isIslast() is true and a
 * chevron otherwise. The caller's list is held by reference, and rows are recycled through a
 * ViewHolder kept in the row tag.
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
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.AlrozaClass;

import java.util.ArrayList;

public class GoodsClassAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<AlrozaClass.Categories.Category.ClassInfo> classArrayList = new ArrayList<AlrozaClass.Categories.Category.ClassInfo>();

    public GoodsClassAdapter(Context context, ArrayList<AlrozaClass.Categories.Category.ClassInfo> allList){
        // Holds the caller's list rather than a copy, so changes to it appear after the ListView
        // refreshes.
        classArrayList = allList;
        mInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class ViewHolder {
        public TextView tvClassType;
        public ImageView imgNext;
    }
    @Override
    public int getCount() {
        return classArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return classArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = convertView;

        // A new row is inflated only when the ListView offers no view to reuse; otherwise the
        // ViewHolder comes from the tag.
        if(convertView==null){
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.view_list_item_class, null);
            // configure view holder
            holder.tvClassType = (TextView) rowView.findViewById(R.id.tvClassType);
            holder.imgNext = (ImageView) rowView.findViewById(R.id.imgNext);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        String class_name = classArrayList.get(position).getClass_name();
        holder.tvClassType.setText(class_name);

        // The icon is set in both branches on every bind, because a recycled row may carry the
        // other icon.
        if(classArrayList.get(position).isIslast()){
            holder.imgNext.setImageResource(R.drawable.ic_action_empty_circle);
        }else{
            holder.imgNext.setImageResource(R.mipmap.ic_action_chevron_right);
        }

        return(rowView);
    }
}
