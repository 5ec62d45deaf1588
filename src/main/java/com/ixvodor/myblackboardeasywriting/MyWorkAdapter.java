/*
 * Feeds a list or grid with one image row per entry in filepath, decoding each file into a bitmap
 * whenever its row is shown. Rows are recycled through a ViewHolder stored in the view tag, so
 * inflating and view lookups happen only for new rows.
 */
package com.ixvodor.myblackboardeasywriting;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyWorkAdapter extends BaseAdapter {

    public Activity activity;
    public static LayoutInflater mLayoutInflater = null;
    public String[] filepath, filename;

    public MyWorkAdapter(Activity activity, String[] filepath, String[] filename) {
        this.activity = activity;
        this.filepath = filepath;
        this.filename = filename;

        // The inflater is static, so each new adapter overwrites the one shared by all instances.
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The row count comes from filepath alone; filename is kept but not read here.
        return filepath.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not a file.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup viewGroup) {
        ViewHolder holder;
        if (row == null) {
            row = mLayoutInflater.inflate(R.layout.mywork_images_row, viewGroup, false);
            holder = new ViewHolder();
            holder.rel_main_layout = row.findViewById(R.id.mywork_row_main_layout);
            holder.img_main = row.findViewById(R.id.mywork_row_image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Decoding runs on every bind; a file that can't be decoded yields null, which clears the
        // image.
        holder.img_main.setImageBitmap(BitmapFactory.decodeFile(filepath[position]));

        return row;
    }

    public static class ViewHolder {
        public ImageView img_main;
        public RelativeLayout rel_main_layout;
    }
}
