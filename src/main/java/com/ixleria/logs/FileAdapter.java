/*
 * Binds a list of FileEntry to rows showing name, modification time and a readable size. It keeps
 * the caller's ArrayList by reference, so refilling that list and calling notifyDataSetChanged
 * refreshes the rows.
 */
package com.ixleria.logs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mars.xlog.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<FileEntry> items;

    public FileAdapter(Context context, ArrayList<FileEntry> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not identify a file once the list is reloaded or
        // re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Recycled row views are reused and only their three text fields are rebound.
        if (convertView == null) {
            view = inflater.inflate(R.layout.file_browser_item, parent, false);
        } else {
            view = convertView;
        }
        FileEntry entry = items.get(position);
        TextView name = (TextView) view.findViewById(R.id.file_name);
        TextView modified = (TextView) view.findViewById(R.id.modified_time);
        TextView size = (TextView) view.findViewById(R.id.file_size);
        name.setText(entry.name);
        modified.setText(formatDate(entry.lastModified));
        size.setText(formatSize(entry.size));
        return view;
    }

    private String formatDate(long date) {
        Date d = new Date(date);
        // Formats epoch milliseconds as date and time in the device's default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(d);
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        // Zero is special-cased because the "#.00" pattern would render it as ".00".
        if (size == 0) {
            return wrongSize;
        }
        // Units step by powers of 1024 with two decimals, e.g. 1536 bytes is 1536 / 1024 = 1.5,
        // printed "1.50KB", while 512 bytes prints "512.00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
