/*
 * Lets a lawyer review a case and attach more material to it. The case fields come from the
 * launching intent, and the case's existing files are fetched through the case detail presenter on
 * every resume and sorted into sections by module. Each of the four evidence sections is a
 * vertical list of file rows followed by a blank row. Tapping the blank row opens file selection;
 * each picked file starts uploading in the current blank row, and a fresh blank row is appended.
 * The next step sends the file models of those four sections to the confirmation screen, and
 * leaving the screen asks first while any upload is running.
 */
package com.veldafen.smp.lawcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.file.FileDownloader;
import com.veldafen.data.CaseInfo;
import com.veldafen.data.FileModel;
import com.veldafen.data.UploadInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.contract.CaseDetailContract;
import com.veldafen.smp.lawcase.presenter.CaseDetailPresenterImpl;
import com.veldafen.smp.lawcase.view.LinearProgressView;
import com.veldafen.util.FileOpener;
import com.veldafen.widget.LinearView;
import com.veldafen.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加材料
 */

public class AddMaterialActivity extends BaseActivity implements CaseDetailContract.CaseDetailView {
    private LinearView nameView;
    private LinearView cardView;
    private LinearView lawyerCertView;
    private LinearView belongFirmView;
    private LinearView suspectView;
    private LinearView caseNameView;
    private LinearView bailorTypeView;
    private LinearView bailorNameView;
    private LinearView bailorCardView;

    private LinearProgressView commissionView;                          // 委托合同
    private LinearProgressView letterView;                              // 委托人信函
    private LinearLayout lawyerCertFileLayout;                          // 律师证件
    private LinearLayout principalCardLayout;                           // 委托人身份证
    private LinearLayout kinshipLayout;                                 // 委托人与亲属的关系证明
    private LinearLayout legalAdviceLayout;                             // 法律意见书
    private LinearLayout enforcementMeasuresLayout;                     // 强制措施
    private LinearLayout obtainEvidenceLayout;                          // 调取证据申请
    private LinearLayout collectEvidenceLayout;                         // 自行收集证据
    private LinearLayout confirmationLayout;                            // 侦查、审判或执行机关归档确认函
    private LinearLayout signLetterLayout;                              // 签收函
    private TextView tvConfirmation, tvSignLetter;

    /**
     * Current trailing blank row of each evidence section. bindModuleView overwrites the field
     * each time a new blank row is created, and onActivityResult starts uploads in whichever row
     * it holds at that moment.
     */
    private LinearProgressView legalAdviceView;
    private LinearProgressView enforcementMeasuresView;
    private LinearProgressView obtainEvidenceView;
    private LinearProgressView collectEvidenceView;
    /**
     * Rows whose upload has started. addFileView detaches all of them, from every section, before
     * it adds a row for a server file, so server rows take the place of local progress rows.
     */
    private List<LinearProgressView> pendingViews = new ArrayList<>();

    private CaseInfo caseInfo;
    /**
     * Last related-file list received; showRelateFiles compares by id against it to add only files
     * it has not shown before.
     */
    private List<FileModel> relateFiles;
    private FileDownloader downloader;

    /**
     * Packs the case as the "case_info" extra that loadCaseInfo reads back in onCreate.
     */
    public static void start(Context context, CaseInfo caseInfo) {
        Intent intent = new Intent(context, AddMaterialActivity.class);
        intent.putExtra("case_info", caseInfo);
        context.startActivity(intent);
    }

    /**
     * 重置ProgressView
     */
    private void resetProgressViews(ViewGroup group) {
        // The last child of a section is its trailing blank row, so it is skipped. Every other
        // child is cast to LinearProgressView, so sections must hold only such rows.
        int count = group.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            LinearProgressView view = (LinearProgressView) group.getChildAt(i);
            view.cancelUpload();
        }
    }

    /**
     * 添加材料
     */
    private void addMaterialView(final ViewGroup group, final String module) {
        // Builds the blank row that ends a section. bindModuleView may turn it into a placeholder
        // or record it as the section's upload target before it is appended.
        final LinearProgressView view = new LinearProgressView(this);
        view.setHint(getString(R.string.case_material_hint));
        view.setOnActionClickListener(new LinearProgressView.OnActionClickListener() {
            @Override
            public void onAction(LinearProgressView progressView) {
                // The row's action removes it from the section and from pendingViews, so later
                // scans and replacements no longer see it.
                group.removeView(progressView);
                pendingViews.remove(progressView);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 means the row is empty and picks files; mode 3 opens the row's local
                // file; any other mode ignores taps.
                if (view.getMode() == 1) {
                    // 选择文件
                    int requestCode = getRequestCode(module);
                    // The request code tells onActivityResult which section the picked files
                    // belong to.
                    SelectFileActivity.startMultiSelect(AddMaterialActivity.this, module, true, requestCode);
                } else if (view.getMode() == 3) {
                    // 打开文件
                    FileOpener.openFile(getContext(), view.getPath());
                }
            }
        });
        // Binding happens before the row is added, so the module's field already points at the new
        // row when it becomes the section's last child.
        bindModuleView(module, view);
        group.addView(view);
    }

    /**
     * 添加证据附件
     */
    private void addFileView(final FileModel file, ViewGroup group, boolean add) {
        // Any server file row replaces all pending local rows; their parents are looked up at this
        // moment, so each pending row must still be attached to a section.
        for (LinearProgressView view : pendingViews) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        pendingViews.clear();
        LinearProgressView view = new LinearProgressView(this);
        // The FileModel tag marks the row as a server file, which lets showRelateFiles tell it
        // apart from the untagged placeholder row.
        view.setMode(4);
        view.setTag(file);
        if (add) {
            // Appending: the number is the child count plus one, e.g. a section with 2 rows shows
            // the new file as number 3 at the end.
            int index = group.getChildCount() + 1;
            view.setName(String.format(getString(R.string.number_format), index, file.getFileName()));
            group.addView(view);
        } else {
            // Inserting before the blank row: with 2 file rows plus the blank row, childCount is
            // 3, so the row goes to index 2 and is numbered 3.
            int index = group.getChildCount() - 1;
            view.setName(String.format(getString(R.string.number_format), index + 1, file.getFileName()));
            group.addView(view, index);
        }

        // Tapping a server file row downloads the file it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载文件
                downloader.download(file);
            }
        });
    }

    /**
     * 处理上传结果
     */
    private void handleUploadInfo(UploadInfo uploadInfo, ViewGroup group, LinearProgressView view, String module) {
        // The row being uploaded is the last child, so its position equals the child count, e.g. 3
        // when two file rows come before it.
        uploadInfo.setPosition(group.getChildCount());
        // A fresh blank row is added only when the upload actually starts; the contains check
        // keeps a row from being listed twice.
        if (view.startUpload(uploadInfo)) {
            addMaterialView(group, module);
            if (!pendingViews.contains(view)) {
                pendingViews.add(view);
            }
        }
    }

    /**
     * 绑定模块UI
     */
    private void bindModuleView(String module, LinearProgressView view) {
        // For the principal ID card and kinship sections, the blank row becomes an inert "not
        // committed" placeholder, so those sections take no local uploads. The four evidence
        // modules store the row as their upload target, and other modules are left unbound.
        switch (module) {
            case UploadInfo.PRINCIPAL_CARD: // 委托人身份证
                view.setName(getString(R.string.not_commit));
                view.setMode(4);
                view.setOnClickListener(null);
                break;
            case UploadInfo.KINSHIP: // 委托人与亲属的关系证明
                view.setName(getString(R.string.not_commit));
                view.setMode(4);
                view.setOnClickListener(null);
                break;
            case UploadInfo.LEGAL_ADVICE: // 法律意见书
                legalAdviceView = view;
                break;
            case UploadInfo.ENFORCEMENT_MEASURES: // 强制措施
                enforcementMeasuresView = view;
                break;
            case UploadInfo.OBTAIN_EVIDENCE: // 调取证据申请
                obtainEvidenceView = view;
                break;
            case UploadInfo.COLLECT_EVIDENCE: // 自行收集证据
                collectEvidenceView = view;
                break;
        }
    }

    /**
     * 显示文件
     */
    private void showRelateFiles(List<FileModel> files) {
        // A null list leaves both the rows and relateFiles unchanged.
        if (files != null) {
            for (FileModel file : files) {
                // Files already present in the previous list, matched by id, are skipped, so
                // reloading on each resume adds only new files.
                if (!containsFile(file)) {
                    ViewGroup group;
                    switch (file.getModule()) {
                        case UploadInfo.LAWYER_CERT_FID: // 律师证件
                            group = lawyerCertFileLayout;
                            break;
                        case UploadInfo.COMMISSION: // 委托合同
                            // The commission contract and the principal's letter are single fixed
                            // rows: the file is shown in place instead of adding a row.
                            commissionView.setName(file.getFileName());
                            commissionView.setFileModel(file);
                            continue;
                        case UploadInfo.LETTER: // 委托人信函
                            letterView.setName(file.getFileName());
                            letterView.setFileModel(file);
                            continue;
                        case UploadInfo.PRINCIPAL_CARD: // 委托人身份证
                            group = principalCardLayout;
                            // Clears the "not committed" placeholder (the only row without a file
                            // tag) before the first real file is appended.
                            if (group.getChildCount() == 1 && group.getChildAt(0).getTag() == null) group.removeAllViews();
                            break;
                        case UploadInfo.KINSHIP: // 委托人与亲属的关系证明
                            group = kinshipLayout;
                            // The kinship section clears its placeholder the same way as the
                            // principal ID card section.
                            if (group.getChildCount() == 1 && group.getChildAt(0).getTag() == null) group.removeAllViews();
                            break;
                        case UploadInfo.LEGAL_ADVICE: // 法律意见书
                            group = legalAdviceLayout;
                            // Evidence files are inserted before the section's blank row, so the
                            // row for adding files stays last.
                            addFileView(file, group, false);
                            continue;
                        case UploadInfo.ENFORCEMENT_MEASURES: // 强制措施
                            group = enforcementMeasuresLayout;
                            addFileView(file, group, false);
                            continue;
                        case UploadInfo.OBTAIN_EVIDENCE: // 调取证据申请
                            group = obtainEvidenceLayout;
                            addFileView(file, group, false);
                            continue;
                        case UploadInfo.COLLECT_EVIDENCE: // 自行收集证据
                            group = collectEvidenceLayout;
                            addFileView(file, group, false);
                            continue;
                        case UploadInfo.CONFIRMATION: // 侦查、审判或执行机关归档确认函
                            group = confirmationLayout;
                            // The confirmation section and its title are made visible only once a
                            // file of this module arrives.
                            tvConfirmation.setVisibility(View.VISIBLE);
                            confirmationLayout.setVisibility(View.VISIBLE);
                            break;
                        case UploadInfo.LAWYER_SIGN_LETTER: // 签收函
                            group = signLetterLayout;
                            tvSignLetter.setVisibility(View.VISIBLE);
                            signLetterLayout.setVisibility(View.VISIBLE);
                            break;
                        // Files of any other module are not shown.
                        default:
                            continue;
                    }
                    // Sections without a blank row simply get the file appended at the end.
                    addFileView(file, group, true);
                }
            }
            relateFiles = files;
        }
    }

    /**
     * 是否包含文件
     */
    private boolean containsFile(FileModel fileModel) {
        if (relateFiles != null && relateFiles.size() > 0) {
            for (FileModel file : relateFiles) {
                // Matching uses equals on the stored file's id, so that id must be non-null.
                if (file.getId().equals(fileModel.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 填充案件信息
     */
    private void fillCaseInfo(CaseInfo caseInfo) {
        if (caseInfo != null) {
            nameView.setValue(caseInfo.getLawyerRealName());
            cardView.setValue(caseInfo.getLawyerCard());
            lawyerCertView.setValue(caseInfo.getLawyerCert());
            belongFirmView.setValue(caseInfo.getLawyerBelongFirm());
            suspectView.setValue(caseInfo.getCaseSuspect());
            caseNameView.setValue(caseInfo.getCaseName());
            bailorNameView.setValue(caseInfo.getBailorName());
            bailorCardView.setValue(caseInfo.getBailorCard());
            bailorTypeView.setValue(caseInfo.getBailorDetail());
            // Which principal fields are shown depends on the principal type: the suspect type
            // hides the principal name, and the legal aid type hides both the name and the ID
            // card.
            if (caseInfo.getBailorType() == CaseInfo.CASE_SUSPECT_TYPE) {
                bailorNameView.setVisibility(View.GONE);
            } else if (caseInfo.getBailorType() == CaseInfo.LEGAL_AID_DEFENCE_TYPE) {
                bailorNameView.setVisibility(View.GONE);
                bailorCardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否有上传中
     */
    private boolean hasUploadingView(ViewGroup group) {
        // Only file rows can be uploading; the trailing blank row is skipped, as in
        // resetProgressViews.
        int count = group.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            LinearProgressView view = (LinearProgressView) group.getChildAt(i);
            if (view.isUploading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求码
     */
    private int getRequestCode(String module) {
        // These codes must match the cases in onActivityResult; a module not listed falls back to
        // 272, the legal advice section.
        int requestCode = 272;
        switch (module) {
            case UploadInfo.LEGAL_ADVICE: // 法律意见书
                requestCode = 272;
                break;
            case UploadInfo.ENFORCEMENT_MEASURES: // 强制措施
                requestCode = 273;
                break;
            case UploadInfo.OBTAIN_EVIDENCE: // 调取证据申请
                requestCode = 274;
                break;
            case UploadInfo.COLLECT_EVIDENCE: // 自行收集证据
                requestCode = 275;
                break;
        }
        return requestCode;
    }

    /**
     * 收集FileModel
     */
    private List<FileModel> collectFileModels(ViewGroup group) {
        List<FileModel> list = new ArrayList<>();
        // Collects every row's non-null file model except the trailing blank row; rows without a
        // model are left out.
        int count = group.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            LinearProgressView view = (LinearProgressView) group.getChildAt(i);
            if (view.getFileModel() != null) {
                list.add(view.getFileModel());
            }
        }
        return list;
    }

    /**
     * 加载案件
     */
    private void loadCaseInfo() {
        // Reads back the case packed by start; all later uses of caseInfo depend on this running
        // first in onCreate.
        caseInfo = getIntent().getParcelableExtra("case_info");
    }

    /**
     * 初始化View
     */
    private void initViews() {
        nameView = findViewById(R.id.linear_name);
        cardView = findViewById(R.id.linear_card);
        lawyerCertView = findViewById(R.id.linear_lawyer_cert);
        belongFirmView = findViewById(R.id.linear_belong_firm);
        suspectView = findViewById(R.id.linear_case_suspect);
        caseNameView = findViewById(R.id.linear_case_name);
        bailorTypeView = findViewById(R.id.linear_bailor_type);
        bailorNameView = findViewById(R.id.linear_bailor_name);
        bailorCardView = findViewById(R.id.linear_bailor_card);

        commissionView = findViewById(R.id.linear_commission); // 委托合同
        letterView = findViewById(R.id.linear_letter); // 委托人信函
        lawyerCertFileLayout = findViewById(R.id.layout_lawyer_cert_file); // 律师证件
        principalCardLayout = findViewById(R.id.layout_principal_card); // 委托人身份证
        kinshipLayout = findViewById(R.id.layout_kinship); // 委托人与亲属的关系证明
        legalAdviceLayout = findViewById(R.id.layout_legal_advice); // 法律意见书
        enforcementMeasuresLayout = findViewById(R.id.layout_enforcement_measures); // 强制措施
        obtainEvidenceLayout = findViewById(R.id.layout_obtain_evidence); // 调取证据申请
        collectEvidenceLayout = findViewById(R.id.layout_collect_evidence); // 自行收集证据
        confirmationLayout = findViewById(R.id.layout_confirmation); // 侦查、审判或执行机关归档确认函
        signLetterLayout = findViewById(R.id.layout_sign_letter); // 签收函
        tvConfirmation = findViewById(R.id.tv_confirmation); // 侦查、审判或执行机关归档确认函
        tvSignLetter = findViewById(R.id.tv_sign_letter); // 签收函

        // The activity itself handles these clicks in onClick.
        commissionView.setOnClickListener(this);
        letterView.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        // Gives each section its initial blank row, which also sets the four upload-target fields
        // before any activity result can arrive.
        addMaterialView(principalCardLayout, UploadInfo.PRINCIPAL_CARD); // 委托人身份证
        addMaterialView(kinshipLayout, UploadInfo.KINSHIP); // 委托人与亲属的关系证明
        addMaterialView(legalAdviceLayout, UploadInfo.LEGAL_ADVICE); // 法律意见书
        addMaterialView(enforcementMeasuresLayout, UploadInfo.ENFORCEMENT_MEASURES); // 强制措施
        addMaterialView(obtainEvidenceLayout, UploadInfo.OBTAIN_EVIDENCE); // 调取证据申请
        addMaterialView(collectEvidenceLayout, UploadInfo.COLLECT_EVIDENCE); // 自行收集证据

        // The downloader lives as long as the activity and is cancelled in onDestroy.
        downloader = new FileDownloader(this);
    }

    /**
     * 下一步
     */
    private void goToConfirmation() {
        // The next step is blocked while any of the four evidence sections is still uploading.
        if (hasUploadingView(legalAdviceLayout)) { // 法律意见书
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (hasUploadingView(enforcementMeasuresLayout)) { // 强制措施
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (hasUploadingView(obtainEvidenceLayout)) { // 调取证据申请
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (hasUploadingView(collectEvidenceLayout)) { // 自行收集证据
            showToast(R.string.file_uploading_tip1);
            return;
        }
        List<FileModel> legalAdvices = collectFileModels(legalAdviceLayout); // 法律意见书
        List<FileModel> enforcementMeasures = collectFileModels(enforcementMeasuresLayout); // 强制措施
        List<FileModel> obtainEvidences = collectFileModels(obtainEvidenceLayout); // 调取证据申请
        List<FileModel> collectEvidences = collectFileModels(collectEvidenceLayout); // 自行收集证据
        // At least one file across the four evidence sections is required before continuing.
        if (legalAdvices.size() == 0
                && enforcementMeasures.size() == 0
                && obtainEvidences.size() == 0
                && collectEvidences.size() == 0) {
            showToast(R.string.add_material_empty_tip);
            return;
        }

        // Only the case id and the four file lists go to the confirmation screen.
        ConfirmationActivity.start(this, caseInfo.getId(), legalAdvices,
                enforcementMeasures, obtainEvidences, collectEvidences);
    }

    /**
     * 加载案件文件
     */
    private void loadCaseFiles() {
        ((CaseDetailContract.CaseDetailPresenter) presenter).loadCaseDetail(caseInfo.getId());
    }

    @Override
    public void showCaseDetail(CaseInfo caseInfo) {
        // The presenter's answer: a case refreshes the file rows, while null closes the screen.
        if (caseInfo != null) {
            showRelateFiles(caseInfo.getRelateFiles());
        } else {
            finish();
        }
    }

    @Override
    protected void goBack() {
        // Checks the four evidence sections one by one and stops checking once an upload is found.
        boolean uploading = hasUploadingView(legalAdviceLayout);
        if (!uploading && hasUploadingView(enforcementMeasuresLayout)) {
            uploading = true;
        }
        if (!uploading && hasUploadingView(obtainEvidenceLayout)) {
            uploading = true;
        }
        if (!uploading && hasUploadingView(collectEvidenceLayout)) {
            uploading = true;
        }
        if (uploading) {
            // While uploading, leaving needs confirmation, and the exit button finishes the
            // activity directly instead of running the default back handling.
            new PromptDialog(this).setMessage(getString(R.string.file_uploading_tip2))
                    .setPositiveButton(getString(R.string.dialog_exit), new PromptDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    }).show();
        } else {
            super.goBack();
        }
    }

    /**
     * A new presenter is built on each call.
     */
    public CaseDetailContract.CaseDetailPresenter createCaseDetailPresenter() {
        return new CaseDetailPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        return createCaseDetailPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each upload info returned by file selection goes to the section chosen by the request
        // code.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<UploadInfo> uploadInfoList = data.getParcelableArrayListExtra("upload_info_list");
            if (uploadInfoList != null && uploadInfoList.size() != 0) {
                String module;
                LinearProgressView progressView;
                ViewGroup group;
                for (UploadInfo uploadInfo : uploadInfoList) {
                    switch (requestCode) {
                        case 272: // 法律意见书
                            module = UploadInfo.LEGAL_ADVICE;
                            group = legalAdviceLayout;
                            // The upload-target field is read again for every file;
                            // handleUploadInfo's new blank row replaces it, so with three picked
                            // files each one uploads in its own row.
                            progressView = legalAdviceView;
                            break;
                        case 273: // 强制措施
                            module = UploadInfo.ENFORCEMENT_MEASURES;
                            group = enforcementMeasuresLayout;
                            progressView = enforcementMeasuresView;
                            break;
                        case 274: // 调取证据申请
                            module = UploadInfo.OBTAIN_EVIDENCE;
                            group = obtainEvidenceLayout;
                            progressView = obtainEvidenceView;
                            break;
                        case 275: // 自行收集证据
                            module = UploadInfo.COLLECT_EVIDENCE;
                            group = collectEvidenceLayout;
                            progressView = collectEvidenceView;
                            break;
                        default:
                            continue;
                    }
                    // Unknown request codes skip the entry through continue before this call.
                    handleUploadInfo(uploadInfo, group, progressView, module);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The commission and letter rows download whatever file model showRelateFiles gave them.
        switch (v.getId()) {
            case R.id.linear_commission: // 委托合同
                downloader.download(commissionView.getFileModel());
                break;
            case R.id.linear_letter: // 委托人信函
                downloader.download(letterView.getFileModel());
                break;
            case R.id.tv_next:
                goToConfirmation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material);
        // The case must be loaded before the views are filled; the file rows come later from
        // onResume.
        loadCaseInfo();
        initViews();
        fillCaseInfo(caseInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloader is created in initViews and cancelled here.
        downloader.cancel();
        // 上传情况
        resetProgressViews(legalAdviceLayout);
        resetProgressViews(enforcementMeasuresLayout);
        resetProgressViews(obtainEvidenceLayout);
        resetProgressViews(collectEvidenceLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the case on every resume; showRelateFiles adds only files whose ids are new.
        loadCaseFiles();
    }
}
