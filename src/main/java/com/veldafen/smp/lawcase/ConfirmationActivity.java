/*
 * Shows the files chosen for one case in four groups, takes a signature image, and submits the
 * case through the commit presenter. start() packs the case id and four FileModel lists into the
 * intent, and readIntentArgs() unpacks them with the same keys. initViews() then turns each list
 * into numbered rows. onActivityResult() stores the signature path, and submit() accepts it only
 * if it decodes to a bitmap and encodes to non-empty Base64. submit() then sends the Base64 text
 * with each group's comma-joined file ids. The file at the autograph.jpg thumbnail path is deleted
 * both on create and on destroy.
 */
package com.veldafen.smp.lawcase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.data.FileModel;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.contract.CaseCommitContract;
import com.veldafen.smp.lawcase.presenter.CaseCommitPresenterImpl;
import com.veldafen.storage.StoragePaths;
import com.veldafen.util.BitmapEncoder;
import com.veldafen.util.DensityUtils;
import com.veldafen.widget.LinearView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.roadley.fury.image.ImageLoader;
import me.roadley.fury.utils.DateUtils;

/**
 * 确认页
 */
public class ConfirmationActivity extends BaseActivity
        implements CaseCommitContract.CaseCommitView {

    /**
     * Each group has two layouts: an outer "Item" layout that is hidden when the group is empty,
     * and an inner layout that receives one row per file.
     */
    private LinearLayout layoutLegalAdviceItem, layoutEnforcementMeasuresItem, layoutObtainEvidenceItem, layoutCollectEvidenceItem, layoutLegalAdvice, layoutEnforcementMeasures, layoutObtainEvidence, layoutCollectEvidence;
    private ImageView ivAutograph;
    private TextView tvAutograph, tvTime;

    private int caseId;
    private List<FileModel> laFiles, emFiles, oeFiles, ceFiles;
    /**
     * Starts empty so that submit() refuses to send until a signature result has arrived.
     */
    private String autographPath = "";

    public static void start(Context context, int caseId,
                             List<FileModel> laFiles, List<FileModel> emFiles,
                             List<FileModel> oeFiles, List<FileModel> ceFiles) {
        Intent intent = new Intent(context, ConfirmationActivity.class);
        // The case id travels under the key "defendId", and readIntentArgs() must read the same
        // key or the id falls back to 0.
        intent.putExtra("defendId", caseId);
        // The cast means callers must pass ArrayList instances (or null); any other List
        // implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra("laFiles", (ArrayList<? extends Parcelable>) laFiles);
        intent.putParcelableArrayListExtra("emFiles", (ArrayList<? extends Parcelable>) emFiles);
        intent.putParcelableArrayListExtra("oeFiles", (ArrayList<? extends Parcelable>) oeFiles);
        intent.putParcelableArrayListExtra("ceFiles", (ArrayList<? extends Parcelable>) ceFiles);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        // Deleting before anything else means a file left at that path by an earlier visit is gone
        // before a new signature is taken.
        deleteAutographFile();

        readIntentArgs();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteAutographFile();
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        caseId = intent.getIntExtra("defendId", 0);
        // A missing extra gives null here; addFileItems() and joinIds() both treat null as an
        // empty group.
        laFiles = intent.getParcelableArrayListExtra("laFiles");
        emFiles = intent.getParcelableArrayListExtra("emFiles");
        oeFiles = intent.getParcelableArrayListExtra("oeFiles");
        ceFiles = intent.getParcelableArrayListExtra("ceFiles");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_autograph:
                // The request code 272 must match the check in onActivityResult(), or the returned
                // signature is ignored.
                AutographActivity.start(this, 272);
                break;
            case R.id.tv_confirm:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data leaves any earlier signature and its preview as they
        // were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // 272: 签名页的请求码
        if (requestCode == 272) {
            // A missing "path" extra makes this null, which submit() rejects through its isEmpty
            // check.
            autographPath = data.getStringExtra("path");
            ivAutograph.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            // The time shown is when the result arrived on this screen, formatted to the minute.
            tvTime.setText(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
            tvAutograph.setText(R.string.update_autograph);
            ImageLoader.with(this).load(autographPath).skipCache(false).into(ivAutograph);
        }
    }

    private void initViews() {
        layoutLegalAdviceItem = findViewById(R.id.layout_legal_advice_item);
        layoutEnforcementMeasuresItem = findViewById(R.id.layout_enforcement_measures_item);
        layoutObtainEvidenceItem = findViewById(R.id.layout_obtain_evidence_item);
        layoutCollectEvidenceItem = findViewById(R.id.layout_collect_evidence_item);
        layoutLegalAdvice = findViewById(R.id.layout_legal_advice);
        layoutEnforcementMeasures = findViewById(R.id.layout_enforcement_measures);
        layoutObtainEvidence = findViewById(R.id.layout_obtain_evidence);
        layoutCollectEvidence = findViewById(R.id.layout_collect_evidence);
        ivAutograph = findViewById(R.id.iv_autograph);
        tvAutograph = findViewById(R.id.tv_autograph);
        tvTime = findViewById(R.id.tv_time);

        tvAutograph.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        addFileItems(laFiles, layoutLegalAdviceItem, layoutLegalAdvice);
        addFileItems(emFiles, layoutEnforcementMeasuresItem, layoutEnforcementMeasures);
        addFileItems(oeFiles, layoutObtainEvidenceItem, layoutObtainEvidence);
        addFileItems(ceFiles, layoutCollectEvidenceItem, layoutCollectEvidence);

        // The cast assumes the signature view's parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivAutograph.getLayoutParams();
        params.width = DensityUtils.getScreenWidth(this) / 2;
        // Multiplying before dividing keeps integer precision: on a 1080x1920 screen the width is
        // 540 and the height is 540*1080/1920 = 303.
        params.height = params.width * DensityUtils.getScreenWidth(this) / DensityUtils.getScreenHeight(this);
        ivAutograph.setLayoutParams(params);
    }

    /**
     * Deletion failures are ignored; the path is skipped only when StoragePaths returns an empty
     * or null value.
     */
    private void deleteAutographFile() {
        String path = StoragePaths.getThumbnailPath("autograph.jpg");
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /**
     * Rows are appended and never cleared, so calling this twice for the same group would
     * duplicate them. Rows are numbered from 1, so the third file is formatted with 3 and its
     * name.
     */
    private void addFileItems(List<FileModel> files, ViewGroup layoutItemGroup, ViewGroup layoutFileGroup) {
        int fileSize = files != null ? files.size() : 0;
        if (fileSize <= 0) {
            layoutItemGroup.setVisibility(View.GONE);
            return;
        }

        layoutItemGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < fileSize; i++) {
            LinearView linearView = new LinearView(this, false, true);
            String text = String.format(getString(R.string.number_format), i + 1, files.get(i).getFileName());
            linearView.setKey(text);
            linearView.setLinearBackground(R.drawable.shape_stroke_bottom);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearView.setLayoutParams(params);
            layoutFileGroup.addView(linearView);
        }
    }

    private void submit() {
        // All three checks show the same toast: no path, a file that will not decode, and an
        // encoding that comes back empty.
        if (TextUtils.isEmpty(autographPath)) {
            showToast(R.string.autograph_empty_tip);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(autographPath);
        if (bitmap == null) {
            showToast(R.string.autograph_empty_tip);
            return;
        }

        String base64 = BitmapEncoder.toBase64(bitmap);
        if (TextUtils.isEmpty(base64)) {
            showToast(R.string.autograph_empty_tip);
            return;
        }

        // Ids are joined per group; an empty or null group becomes "", and the presenter then
        // receives the case id, the four id strings and the Base64 signature in that order.
        String laIds = joinIds(laFiles);
        String emIds = joinIds(emFiles);
        String oeIds = joinIds(oeFiles);
        String ceIds = joinIds(ceFiles);

        ((CaseCommitContract.CaseCommitPresenter) presenter).commitCase(caseId, laIds, emIds, oeIds, ceIds, base64);
    }

    /**
     * Builds a comma-separated id list with no trailing comma; for ids 3 and 7 the loop appends
     * "3", then "," and "7", giving "3,7".
     */
    private String joinIds(List<FileModel> fileList) {
        StringBuilder builder = new StringBuilder();
        if (fileList == null) {
            return builder.toString();
        }

        for (int i = 0; i < fileList.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(fileList.get(i).getId());
        }
        return builder.toString();
    }

    public CaseCommitContract.CaseCommitPresenter createPresenter() {
        return new CaseCommitPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new CaseCommitPresenterImpl through createPresenter().
        return createPresenter();
    }

    @Override
    public void onCommitSuccess() {
        // Finishing triggers onDestroy(), which deletes the autograph.jpg file again.
        finish();
    }
}
