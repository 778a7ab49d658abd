/*
 * Lists files by path, reading each name, last-modified time and size from the file system at bind
 * time. It also keeps a select mode that shows a selection icon whose state mirrors each
 * FileInfo's select flag.
 */
package com.veldafen.smp.lawcase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.FileInfo;
import com.veldafen.smp.R;

import java.io.File;

import me.roadley.fury.utils.DateUtils;
import me.roadley.fury.utils.FileSizeUtils;

public class FileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    private boolean selectMode = false;

    public FileAdapter() {
        super(R.layout.layout_file_item);
    }

    protected void bindFileItem(BaseViewHolder helper, FileInfo item) {
        String path = item.getPath();
        // The path must not be null, as new File(null) throws NullPointerException; a missing file
        // still binds, with lastModified and length both 0.
        File file = new File(path);
        helper.setText(R.id.tv_name, file.getName());
        helper.setText(R.id.tv_time, DateUtils.formatTime(file.lastModified()));
        helper.setText(R.id.tv_size, FileSizeUtils.format(file.length()));
        helper.setGone(R.id.iv_select, selectMode);
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
    }

    /**
     * Turning select mode on keeps any earlier flags; turning it off clears them before the list
     * redraws.
     */
    public void setSelectMode(boolean enable) {
        this.selectMode = enable;
        if (!this.selectMode) {
            // Leaving select mode clears every selection
            for (FileInfo fileInfo : getData()) {
                fileInfo.setSelect(false);
            }
            notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileInfo fileInfo) {
        bindFileItem(baseViewHolder, fileInfo);
    }
}
