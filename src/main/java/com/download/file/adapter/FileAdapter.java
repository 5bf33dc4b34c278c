/*
 * Feeds a list of DownloadFile items to a list view, with each row showing the file name, total
 * size, downloaded size and a percentage progress bar. The adapter keeps a reference to the
 * caller's list rather than a copy, and reads it on every call.
 */
package com.download.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvato.manman.R;

import com.download.file.mode.DownloadFile;

import java.util.List;

public class FileAdapter extends BaseAdapter {

    private Context mContext;
    /**文件列表*/
    private List<DownloadFile> list = null;

    public FileAdapter(Context context, List<DownloadFile> list) {
        mContext = context;
        /*使用适配器填充使用到的list对象*/
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each DownloadFile's own id rather than from its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a new row is inflated only when none is passed
        // in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_item, null);
        }
        TextView fileName = (TextView) convertView.findViewById(R.id.fileName);
        TextView fileSize = (TextView) convertView.findViewById(R.id.fileSize);
        ProgressBar filepro = (ProgressBar) convertView.findViewById(R.id.filepro);
        TextView downSize = (TextView) convertView.findViewById(R.id.downSize);

        //为显示内容赋值
        fileName.setText(list.get(position).getFileName());
        // Both sizes are shown as raw numbers, with no unit formatting.
        fileSize.setText(list.get(position).getFileSize() + "");
        downSize.setText(list.get(position).getDownloadSize() + "");

        // Multiplying by 1.0 makes the division floating point, so 50 of 200 gives 25. A zero file
        // size yields Infinity or NaN before the int cast.
        filepro.setProgress((int) (1.0 * list.get(position).getDownloadSize() / list.get(position).getFileSize() * 100.0));
        return convertView;
    }

}
