/*
 * Shows a chosen category path as a ListView, one row per ClassInfo, with its class_name in
 * deepskyblue text. Each row gets a chevron, except that the final row gets a check mark when its
 * class_no is at least eight characters long. The list is the caller's own, and rows are recycled
 * through a ViewHolder in the row tag.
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
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.AlrozaClass;

import java.util.ArrayList;

public class GoodsPathAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<AlrozaClass.Categories.Category.ClassInfo> classArrayList = new ArrayList<AlrozaClass.Categories.Category.ClassInfo>();

    public GoodsPathAdapter(Context context, ArrayList<AlrozaClass.Categories.Category.ClassInfo> allList){
        // Keeps the caller's list by reference; the check-mark rule reads its current size.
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
        // The colour is read from the application context's resources on every bind, as the
        // adapter keeps no Context of its own.
        holder.tvClassType.setTextColor(AlrozaApplication.getContext().getResources().getColor(R.color.deepskyblue));

        // For three entries where the last has class_no "12345678", row 2 gets the check; row 1
        // with the same code would get a chevron, and a last row with a 6-character code also gets
        // a chevron.
        if(classArrayList.get(position).getClass_no().length() >= 8  && (position == classArrayList.size() - 1)){
            holder.imgNext.setImageResource(R.mipmap.ic_action_check);
        }else{
            holder.imgNext.setImageResource(R.mipmap.ic_action_chevron_right);
        }

        return(rowView);
    }
}
