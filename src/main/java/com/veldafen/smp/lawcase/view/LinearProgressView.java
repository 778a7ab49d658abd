/*
 * Shows one upload row whose look is driven by an integer mode: a name or hint, a progress bar, a
 * percent-or-time text and an action icon. Mode 1 is the empty add state, 2 shows the progress
 * bar, 3 shows a clear icon without the bar, and 4 shows a disabled more icon. setMode stores the
 * mode and refreshState reapplies visibility, icon and clickability. startUpload hands the file to
 * a FileUploader built with this view, while setProgress and setTime write text only in the modes
 * that show it.
 */
package com.veldafen.smp.lawcase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.data.FileModel;
import com.veldafen.data.UploadInfo;
import com.veldafen.file.FileUploader;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

/**
 * 带上传进度的条目控件
 */
public class LinearProgressView extends FrameLayout {

    private RelativeLayout progressItemLayout;
    private ProgressBar progressBar;
    private TextView nameView;
    private TextView percentOrTimeView;
    private ImageView actionView;
    private String hintText;

    private OnActionClickListener actionListener;
    //上传类
    private FileUploader uploader;

    /**
     * Defaults to 1 and is also the fallback when the styled attribute is absent. For values
     * outside 1 to 4, refreshState leaves the child views as they are.
     */
    private int mode = 1;

    private String path;
    private FileModel fileModel;

    public LinearProgressView(@NonNull Context context) {
        this(context, null);
    }

    public LinearProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_linear_progress, this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinearProgressView);
            // Mode falls back to 1 when the attribute is absent.
            hintText = ta.getString(R.styleable.LinearProgressView_lpv_hint);
            mode = ta.getInt(R.styleable.LinearProgressView_lpv_mode, 1);
            ta.recycle();
        }
        // The views must be looked up before setHint and refreshState, because both work on them.
        // setHint ignores the hint while nameView is null.
        initViews(context);
        setHint(hintText);
        refreshState();
    }

    private void initViews(Context context) {
        uploader = new FileUploader(context, this);
        progressItemLayout = findViewById(R.id.layout_progress_item);
        progressBar = findViewById(R.id.progress_bar);
        nameView = findViewById(R.id.tv_name);
        percentOrTimeView = findViewById(R.id.tv_percent_or_time);
        actionView = findViewById(R.id.iv_action);
    }

    private void refreshState() {
        switch (mode) {
            case 1: {
                progressBar.setVisibility(GONE);
                percentOrTimeView.setVisibility(GONE);
                actionView.setVisibility(VISIBLE);
                actionView.setImageResource(R.drawable.ic_add_gray);
                // A disabled view delivers no clicks, so a listener attached in an earlier mode
                // stays silent here.
                actionView.setEnabled(false);
                actionView.setFocusable(false);
                actionView.setFocusableInTouchMode(false);
                setHint(hintText);
                // Returning to mode 1 drops any stored file model, and the name text goes back to
                // the last non-empty hint.
                setFileModel(null);
            }
            break;
            case 2: //正在上传
            case 3: {
                progressBar.setVisibility(mode == 2 ? VISIBLE : GONE);
                percentOrTimeView.setVisibility(VISIBLE);
                actionView.setVisibility(VISIBLE);
                actionView.setImageResource(R.drawable.ic_clear);
                actionView.setEnabled(true);
                actionView.setFocusable(true);
                actionView.setFocusableInTouchMode(true);
                // The listener field is set by a field initializer, which Java runs before the
                // constructor body, so it is already assigned when the constructor calls
                // refreshState.
                actionView.setOnClickListener(actionClickListener);
            }
            break;
            case 4: {
                progressBar.setVisibility(GONE);
                percentOrTimeView.setVisibility(VISIBLE);
                actionView.setVisibility(VISIBLE);
                actionView.setImageResource(R.drawable.ic_more);
                actionView.setEnabled(false);
                actionView.setFocusable(false);
                actionView.setFocusableInTouchMode(false);
            }
            break;
        }
    }

    public boolean isUploading() {
        return mode == 2;
    }

    public boolean startUpload(UploadInfo uploadInfo) {
        boolean uploading = false;
        // Uploads start only from mode 1; in any other mode nothing is sent and false is returned.
        // The path is stored even when upload returns false.
        if (mode == 1) {
            this.path = uploadInfo.getFilePath();
            uploading = uploader.upload(uploadInfo);
        }
        return uploading;
    }

    public void cancelUpload() {
        uploader.cancel();
    }

    public FileModel getFileModel() {
        return fileModel;
    }

    public int getMode() {
        return mode;
    }

    public String getPath() {
        // Outside mode 3 an empty string is returned instead of the stored path. For example,
        // during mode 2 getPath gives "".
        return mode == 3 ? path : "";
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }

    public void setHint(String hint) {
        // Empty hints are ignored, so hintText keeps its last non-empty value for refreshState to
        // restore.
        if (nameView != null && !TextUtils.isEmpty(hint)) {
            this.hintText = hint;
            nameView.setText(hint);
        }
    }

    public void setItemBackground(int resId) {
        // Zero is skipped because it is not a valid resource id.
        if (progressItemLayout != null && resId != 0) {
            progressItemLayout.setBackgroundResource(resId);
        }
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshState();
    }

    public void setName(String name) {
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    public void setNameSize(int size) {
        if (nameView != null) {
            nameView.setTextSize(size);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(int progress) {
        // Calls made in any mode other than 2 are ignored, so a late progress value cannot
        // overwrite a time shown in modes 3 or 4.
        if (mode == 2) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            if (percentOrTimeView != null) {
                // For 45 this shows "45%", because the doubled percent sign is a literal % in the
                // format string.
                percentOrTimeView.setText(String.format("%s%%", String.valueOf(progress)));
            }
        }
    }

    public void setTime(long time) {
        // A zero time leaves the text unchanged. Other times are shown as year-month-day
        // hour:minute, and only in modes 3 and 4.
        if (percentOrTimeView != null && time != 0) {
            if (mode == 3 || mode == 4) {
                percentOrTimeView.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
            }
        }
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks act only in modes 2 and 3. The upload is cancelled before the listener runs,
            // and this method never changes the mode itself.
            if (mode == 2 || mode == 3) {
                uploader.cancel();
                if (actionListener != null) {
                    actionListener.onAction(LinearProgressView.this);
                }
            }
        }
    };

    /**
     * 操作按钮点击回调
     */
    public interface OnActionClickListener {
        void onAction(LinearProgressView progressView);
    }
}
