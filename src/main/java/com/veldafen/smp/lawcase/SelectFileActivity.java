/*
 * Lists PDF files found under external storage so the user can pick one, or several, to upload
 * under the given moduleType. The result goes back as a RESULT_OK intent whose "upload_info_list"
 * extra holds UploadInfo entries. A cached JSON list from preferences is shown at once while a
 * background scan refreshes it; without a cache, the scan runs first. A tap opens preview/select
 * actions; a long press, when allowed, enters multi-select, and confirm collects the marked files.
 * Both paths reject files that are missing or over 10485760 bytes, and the search box filters the
 * full list by file name.
 */
package com.veldafen.smp.lawcase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldafen.data.FileInfo;
import com.veldafen.data.UploadInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.adapter.FileAdapter;
import com.veldafen.util.DensityUtils;
import com.veldafen.util.FileOpener;
import com.veldafen.util.ListDialogs;
import com.veldafen.widget.SearchView;
import com.veldafen.widget.pulltorefrsh.EmptyView;
import com.veldafen.widget.pulltorefrsh.RecyclerListView;
import me.roadley.fury.widget.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件页
 */
public class SelectFileActivity extends BaseActivity {

    private SearchView searchView;
    private RecyclerListView recyclerList;
    private FileAdapter fileAdapter;
    private LinearLayout layoutSelect, layoutRoot;
    private TextView tvCancel;

    private String moduleType;
    /**
     * Holds the full unfiltered list; filterFiles() and search cancel both read it, and the
     * background scan reassigns it.
     */
    private List<FileInfo> files;
    private boolean canMultiSelect;

    /**
     * Without the multi-select extra, canMultiSelect reads as false and long presses do nothing.
     */
    public static void start(Activity activity, String moduleType, int requestCode) {
        Intent intent = new Intent(activity, SelectFileActivity.class);
        intent.putExtra("moduleType", moduleType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startMultiSelect(Activity activity, String moduleType, boolean canMultiSelect, int requestCode) {
        Intent intent = new Intent(activity, SelectFileActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("is_can_mul_select", canMultiSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);

        // setupViews() must run first, since loadFiles() uses the search view and adapter it
        // creates.
        setupViews();
        loadFiles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            // The search view replaces the toolbar area; cancelling the search reverses both
            // visibilities.
            layoutTool.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews() {
        // moduleType must be non-null, because updateTitle() switches on it and a switch on a null
        // String throws NullPointerException.
        moduleType = getIntent().getStringExtra("moduleType");
        canMultiSelect = getIntent().getBooleanExtra("is_can_mul_select", false);
        updateTitle(moduleType);

        fileAdapter = new FileAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setRefreshCallback(new EmptyView.RefreshCallback() {
            @Override
            public void onRefresh() {
                // Retrying from the empty view runs the whole load again, including clearing the
                // search text.
                loadFiles();
            }
        });
        fileAdapter.setEmptyView(emptyView);

        recyclerList = findViewById(R.id.mRecyclerView);
        recyclerList.setAdapter(fileAdapter);
        fileAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters select mode only when multi-select was allowed and the
                // adapter is not already selecting. The pressed item starts selected, and the
                // press is consumed so the click that follows it does not toggle it off again.
                if (canMultiSelect && !fileAdapter.getSelectMode()) {
                    FileInfo fileInfo = fileAdapter.getData().get(position);
                    fileInfo.setSelect(true);
                    fileAdapter.setSelectMode(true);
                    layoutSelect.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (fileAdapter.getSelectMode()) {
                    // In select mode a tap flips the item's flag and redraws only that row.
                    FileInfo fileInfo = fileAdapter.getData().get(position);
                    fileInfo.setSelect(!fileInfo.isSelect());
                    fileAdapter.notifyItemChanged(position);
                } else {
                    showFileActions(fileAdapter.getItem(position).getPath());
                }
            }
        });

        layoutRoot = findViewById(R.id.layout_root);
        layoutSelect = findViewById(R.id.layout_select);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        searchView = new SearchView(this);
        searchView.setHint(getString(R.string.select_file_search_hint));
        searchView.setMode(2);
        searchView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        searchView.setOnSearchCallback(new SearchView.SearchCallback() {
            @Override
            public void onCancel() {
                // Cancelling restores the full list in place of any filtered result.
                fileAdapter.setNewData(files);
                layoutTool.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
            }

            @Override
            public void onSearch(String keyword) {
                DensityUtils.hideKeyboard(layoutRoot);
                filterFiles(keyword);
            }
        });
        // Inserted at index 0 so it sits above the other content of the root, hidden until the
        // search menu item is chosen.
        layoutRoot.addView(searchView, 0);
        searchView.setVisibility(View.GONE);
    }

    private void updateTitle(String moduleType) {
        // An unknown moduleType keeps -1 and falls to the generic title.
        int type = -1;
        switch (moduleType) {
            case UploadInfo.COMMISSION:
                type = 1;
                break;
            case UploadInfo.LAWYER_CERT_FID:
                type = 0;
                break;
            case UploadInfo.LETTER:
                type = 2;
                break;
            case UploadInfo.PRINCIPAL_CARD:
                type = 3;
                break;
            case UploadInfo.KINSHIP:
                type = 4;
                break;
            case UploadInfo.LEGAL_ADVICE:
                type = 5;
                break;
            case UploadInfo.ENFORCEMENT_MEASURES:
                type = 6;
                break;
            case UploadInfo.OBTAIN_EVIDENCE:
                type = 7;
                break;
            case UploadInfo.COLLECT_EVIDENCE:
                type = 8;
                break;
        }

        String title = getString(R.string.select_file_label);
        // Only types 0 to 4 get their own titles; 5 to 8 also use the generic label, so
        // LEGAL_ADVICE maps to 5 and shows select_file_label.
        switch (type) {
            case 0:
                title = getString(R.string.select_lawyer_cert_file_label);
                break;
            case 1:
                title = getString(R.string.select_commission_file_label);
                break;
            case 2:
                title = getString(R.string.select_letter_file_label);
                break;
            case 3:
                title = getString(R.string.select_principal_card_file_label);
                break;
            case 4:
                title = getString(R.string.select_kinship_file_label);
                break;
        }

        showTitle(title);
    }

    private void showFileActions(final String path) {
        String[] items = new String[]{getString(R.string.item_preview), getString(R.string.item_select)};
        ListDialogs.showItems(this, items, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    FileOpener.openFile(getContext(), path);
                } else {
                    File file = new File(path);
                    if (!file.exists()) {
                        showToast(String.format(getString(R.string.select_file_file_not_exists), file.getName()));
                        return;
                    }

                    // 文件大小上限 10MB
                    long fileSize = file.length();
                    // 10485760 is 10 × 1024 × 1024; a file of exactly that size passes, and one
                    // byte more is rejected.
                    if (fileSize > 10485760L) {
                        showToast(String.format(getString(R.string.file_size_overflow), 10));
                        return;
                    }

                    // Even a single pick is wrapped in a list, so callers read the same extra as
                    // for multi-select.
                    UploadInfo uploadInfo = new UploadInfo(path, moduleType);
                    ArrayList<UploadInfo> uploadInfoList = new ArrayList<>();
                    uploadInfoList.add(uploadInfo);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("upload_info_list", uploadInfoList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void loadFiles() {
        // Clears the search box so the shown list matches the unfiltered data being loaded.
        searchView.setText("");
        String json = appPreferences.getPdfPathListJson();
        boolean hasCache = !TextUtils.isEmpty(json);

        showLoading(getString(R.string.select_file_loading));
        Thread thread = null;
        if (hasCache) {
            // Gson needs the TypeToken to rebuild the generic List<FileInfo> from the cached JSON.
            files = jsonParser.fromJson(json, new com.google.gson.reflect.TypeToken<List<FileInfo>>(){}.getType());
            hideLoading();
            fileAdapter.setNewData(files);

            // With a cache, the rescan only replaces `files` and rewrites the cache; the adapter
            // keeps showing the cached list, while filtering and search cancel use the rescanned
            // one.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    files = FileOpener.findPdfFiles(Environment.getExternalStorageDirectory());
                    String json = jsonParser.toJson(files);
                    appPreferences.setPdfPathListJson(json);
                }
            });
        } else {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    files = FileOpener.findPdfFiles(Environment.getExternalStorageDirectory());
                    String json = jsonParser.toJson(files);
                    appPreferences.setPdfPathListJson(json);

                    // The adapter and loading dialog are touched only on the UI thread, after the
                    // scan and cache write finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            fileAdapter.setNewData(files);
                        }
                    });
                }
            });
        }

        thread.start();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and hides the select bar; a second back leaves the screen.
        if (fileAdapter.getSelectMode()) {
            layoutSelect.setVisibility(View.GONE);
            fileAdapter.setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                layoutSelect.setVisibility(View.GONE);
                fileAdapter.setSelectMode(false);
                break;
            case R.id.tv_confirm:
                ArrayList<UploadInfo> uploadInfoList = new ArrayList<>();
                // Only the items in the adapter are checked, so with a filter active only the
                // visible selected files are collected.
                for (FileInfo fileInfo : fileAdapter.getData()) {
                    if (!fileInfo.isSelect()) {
                        continue;
                    }

                    File file = new File(fileInfo.getPath());
                    if (!file.exists()) {
                        showToast(String.format(getString(R.string.select_file_file_not_exists), file.getName()));
                        // One missing or oversize file aborts the whole confirm with no result
                        // set; if nothing was selected, an empty list is returned with RESULT_OK.
                        uploadInfoList.clear();
                        return;
                    }

                    long fileSize = file.length();
                    if (fileSize > 10485760L) {
                        showToast(String.format(getString(R.string.select_file_size_overflow), 10));
                        uploadInfoList.clear();
                        return;
                    }
                    
                    UploadInfo uploadInfo = new UploadInfo(fileInfo.getPath(), moduleType);
                    uploadInfoList.add(uploadInfo);
                }

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("upload_info_list", uploadInfoList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * The match is a case-sensitive substring test, and an empty keyword matches every file.
     */
    private void filterFiles(String keyword) {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (FileInfo fileInfo : files) {
            if (fileInfo.getFileName().contains(keyword)) {
                fileInfos.add(fileInfo);
            }
        }
        fileAdapter.setNewData(fileInfos);
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen works without a presenter and returns null.
        return null;
    }
}
