/*
 * Collects the data for binding a case and sends it to a presenter as a key-value map. The user's
 * own fields are prefilled from stored user info. The case comes back from a picker started with
 * request code 272. Files are picked in other screens and uploaded by LinearProgressView rows:
 * single rows for the commission and the letter, and three growable layouts for lawyer
 * certificate, principal card and kinship files. onActivityResult routes each result by request
 * code, and submit checks every field and upload state in a fixed order. The presenter reports
 * success through onBindSuccess, which posts a bus event and closes the screen.
 */
package com.veldafen.smp.lawcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldafen.components.bus.EventBus;
import com.veldafen.components.bus.event.BusMarker;
import com.veldafen.data.CaseInfo;
import com.veldafen.data.CaseSearchInfo;
import com.veldafen.data.FileModel;
import com.veldafen.data.UploadInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.contract.CaseBindContract;
import com.veldafen.smp.lawcase.presenter.CaseBindPresenterImpl;
import com.veldafen.smp.lawcase.view.LinearProgressView;
import com.veldafen.util.FileOpener;
import com.veldafen.util.ListDialogs;
import com.veldafen.util.StringUtils;
import com.veldafen.util.Validator;
import com.veldafen.widget.LinearView;
import com.veldafen.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.roadley.fury.widget.dialog.ListDialog;

/**
 * 绑定案件
 */
public class BindCaseActivity extends BaseActivity implements CaseBindContract.CaseBindView {

    /**
     * Case chosen in the picker. It is null until a request-code-272 result arrives, and submit
     * stops while it is null. Its case name becomes caseName and its getDepCaseNum value becomes
     * caseNum.
     */
    private CaseSearchInfo caseSearchInfo;
    /**
     * -1 means no type chosen yet. Other values come from the list mapping in showBailorTypeDialog: 0
     * suspect, 1 relative, 2 other (needs bailorDetail), 3 legal aid defence (no bailor name, card
     * or principal-card files).
     */
    private int bailorType = -1;
    /**
     * Free text for the other bailor type, set only by the input dialog. Picking any other type
     * from the list, or cancelling that dialog, resets it to an empty string.
     */
    private String bailorDetail;
    /**
     * Trailing file rows that have had an upload started. Rows are added in attachUploadInfo and
     * dropped when a row's action removes it from its layout.
     */
    private List<LinearProgressView> progressViews = new ArrayList<>();

    private LinearView linearName, linearCard, linearLawyerCert, linearBelongFirm;
    private LinearView linearCaseSuspect, linearCaseName, linearBailorType, linearBailorName, linearBailorCard;
    private LinearProgressView linearCommission, linearLetter;
    private LinearLayout layoutLawyerCertFile, layoutPrincipalCard, layoutKinship;
    /**
     * Always the newest row of each file layout, which is the empty slot at its end. bindFieldView
     * reassigns it each time addFileView appends a row, so attachUploadInfo always starts uploads
     * in that slot.
     */
    private LinearProgressView lawyerCertView, principalCardView, kinshipView;

    /**
     * Injected in onCreate by the Dagger component and used only to announce a successful bind.
     */
    @Inject
    public EventBus eventBus;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindCaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_case);
        AppLike.getDaggerComponent().inject(this);
        initViews();

        // Each file layout starts with one empty row. The helpers below treat the last child of
        // these layouts as that empty slot and skip it. These calls must follow initViews, which
        // looks up the layouts.
        addFileView(layoutLawyerCertFile, UploadInfo.LAWYER_CERT_FID);
        addFileView(layoutPrincipalCard, UploadInfo.PRINCIPAL_CARD);
        addFileView(layoutKinship, UploadInfo.KINSHIP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops running uploads so none outlives the screen. clearFiles skips each layout's
        // trailing empty slot.
        linearCommission.cancelUpload();
        linearLetter.cancelUpload();
        clearFiles(layoutLawyerCertFile);
        clearFiles(layoutPrincipalCard);
        clearFiles(layoutKinship);
    }

    @Override
    protected void goBack() {
        // Checks every upload-capable row. If any is still uploading, the user must confirm
        // leaving in a dialog, which finishes the activity directly instead of calling the base
        // goBack.
        boolean hasUploading = false;
        if (hasUploading(layoutLawyerCertFile)) {
            hasUploading = true;
        } else if (linearCommission.isUploading()) {
            hasUploading = true;
        } else if (linearLetter.isUploading()) {
            hasUploading = true;
        } else if (hasUploading(layoutPrincipalCard)) {
            hasUploading = true;
        } else if (hasUploading(layoutKinship)) {
            hasUploading = true;
        }

        if (hasUploading) {
            new PromptDialog(BindCaseActivity.this)
                    .setMessage(getString(R.string.file_uploading_tip2))
                    .setPositiveButton(getString(R.string.dialog_exit), new PromptDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    })
                    .show();
        } else {
            super.goBack();
        }
    }

    private void initViews() {
        linearName = findViewById(R.id.linear_name);
        linearCard = findViewById(R.id.linear_card);
        linearLawyerCert = findViewById(R.id.linear_lawyer_cert);
        linearBelongFirm = findViewById(R.id.linear_belong_firm);
        linearCaseSuspect = findViewById(R.id.linear_case_suspect);
        linearCaseName = findViewById(R.id.linear_case_name);
        linearBailorType = findViewById(R.id.linear_bailor_type);
        linearBailorName = findViewById(R.id.linear_bailor_name);
        linearBailorCard = findViewById(R.id.linear_bailor_card);
        linearCommission = findViewById(R.id.linear_commission);
        linearLetter = findViewById(R.id.linear_letter);
        layoutLawyerCertFile = findViewById(R.id.layout_lawyer_cert_file);
        layoutPrincipalCard = findViewById(R.id.layout_principal_card);
        layoutKinship = findViewById(R.id.layout_kinship);
        linearCaseName.setOnClickListener(this);
        linearBailorType.setOnClickListener(this);
        linearCommission.setOnClickListener(this);
        linearLetter.setOnClickListener(this);
        layoutLawyerCertFile.setOnClickListener(this);
        layoutPrincipalCard.setOnClickListener(this);
        layoutKinship.setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);

        // Fills the user's own fields from stored preferences. If no user info is stored, they
        // stay blank.
        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null) {
            linearName.setValue(userInfo.getRealName());
            linearCard.setValue(userInfo.getCard());
            linearLawyerCert.setValue(userInfo.getLawyerCert());
            linearBelongFirm.setValue(userInfo.getBelongFirm());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_case_name:
                // These request codes pair with onActivityResult: 272 for the case, 274 for the
                // commission and 275 for the letter. The three file layouts use 273, 276 and 277
                // through getRequestCode.
                SelectNumberActivity.start(BindCaseActivity.this, 272);
                break;
            case R.id.linear_commission:
                // mode 1 picks a file, mode 3 opens the attached one
                if (linearCommission.getMode() == 1) {
                    SelectFileActivity.start(BindCaseActivity.this, UploadInfo.COMMISSION, 274);
                } else if (linearCommission.getMode() == 3) {
                    FileOpener.openFile(getContext(), linearCommission.getPath());
                }
                break;
            case R.id.linear_letter:
                if (linearLetter.getMode() == 1) {
                    SelectFileActivity.start(BindCaseActivity.this, UploadInfo.LETTER, 275);
                } else if (linearLetter.getMode() == 3) {
                    FileOpener.openFile(getContext(), linearLetter.getPath());
                }
                break;
            case R.id.linear_bailor_type:
                showBailorTypeDialog();
                break;
            case R.id.tv_bind:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored. The upload list is read up front
        // for every code, while the case-picker result (272) carries a case_info extra instead.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<UploadInfo> uploadInfoList = data.getParcelableArrayListExtra("upload_info_list");
            switch (requestCode) {
                case 272:
                    caseSearchInfo = data.getParcelableExtra("case_info");
                    if (caseSearchInfo != null) {
                        linearCaseName.setValue(StringUtils.toDisplayText(caseSearchInfo.getCaseName()));
                    }
                    break;
                case 274:
                    // Only the first picked file is used for the single-file rows.
                    if (uploadInfoList != null && uploadInfoList.size() > 0) {
                        linearCommission.startUpload(uploadInfoList.get(0));
                    }
                    break;
                case 275:
                    if (uploadInfoList != null && uploadInfoList.size() > 0) {
                        linearLetter.startUpload(uploadInfoList.get(0));
                    }
                    break;
                case 273:
                    // Each picked file goes to the layout's current trailing slot, and
                    // lawyerCertView is read again on every iteration. When each upload starts, a
                    // fresh slot is appended, so three picked files fill three rows and leave one
                    // new empty slot.
                    if (uploadInfoList != null && uploadInfoList.size() > 0) {
                        for (UploadInfo uploadInfo : uploadInfoList) {
                            attachUploadInfo(uploadInfo, layoutLawyerCertFile, lawyerCertView, UploadInfo.LAWYER_CERT_FID);
                        }
                    }
                    break;
                case 276:
                    if (uploadInfoList != null && uploadInfoList.size() > 0) {
                        for (UploadInfo uploadInfo : uploadInfoList) {
                            attachUploadInfo(uploadInfo, layoutPrincipalCard, principalCardView, UploadInfo.PRINCIPAL_CARD);
                        }
                    }
                    break;
                case 277:
                    if (uploadInfoList != null && uploadInfoList.size() > 0) {
                        for (UploadInfo uploadInfo : uploadInfoList) {
                            attachUploadInfo(uploadInfo, layoutKinship, kinshipView, UploadInfo.KINSHIP);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Starts an upload in the layout's trailing slot. The file's position is the child count
     * before any new slot is added, for example 2 when the layout holds two rows. A new empty slot
     * is appended and the used row recorded only when startUpload reports success; otherwise the
     * slot stays as it was.
     */
    private void attachUploadInfo(UploadInfo uploadInfo, ViewGroup parent, LinearProgressView lastView, String fieldKey) {
        uploadInfo.setPosition(parent.getChildCount());
        if (lastView.startUpload(uploadInfo)) {
            addFileView(parent, fieldKey);
            if (!progressViews.contains(lastView)) {
                progressViews.add(lastView);
            }
        }
    }

    /**
     * Creates a file row and appends it as the layout's new trailing slot. Its action removes the
     * row from both the layout and progressViews. A click in mode 1 opens multi-select file
     * picking with the field's request code, and a click in mode 3 opens the uploaded file.
     */
    private void addFileView(final ViewGroup parent, final String fieldKey) {
        final LinearProgressView view = new LinearProgressView(this);
        view.setOnActionClickListener(new LinearProgressView.OnActionClickListener() {
            @Override
            public void onAction(LinearProgressView view) {
                parent.removeView(view);
                progressViews.remove(view);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getMode() == 1) {
                    int requestCode = getRequestCode(fieldKey);
                    SelectFileActivity.startMultiSelect(BindCaseActivity.this, fieldKey, true, requestCode);
                } else if (view.getMode() == 3) {
                    FileOpener.openFile(getContext(), view.getPath());
                }
            }
        });
        // Registered before addView, so the field's last-row reference already points at this row
        // when it becomes the last child.
        bindFieldView(fieldKey, view);
        parent.addView(view);
    }

    private void bindFieldView(String fieldKey, LinearProgressView view) {
        switch (fieldKey) {
            case UploadInfo.LAWYER_CERT_FID:
                view.setHint(getString(R.string.lawyer_cert_file_hint));
                lawyerCertView = view;
                break;
            case UploadInfo.PRINCIPAL_CARD:
                view.setHint(getString(R.string.principal_card_hint));
                principalCardView = view;
                break;
            case UploadInfo.KINSHIP:
                view.setHint(getString(R.string.kinship_hint));
                kinshipView = view;
                break;
        }
    }

    /**
     * Maps a file layout key to the request code that onActivityResult expects. An unknown key
     * falls back to 273, the lawyer certificate code.
     */
    private int getRequestCode(String uploadType) {
        switch (uploadType) {
            case UploadInfo.LAWYER_CERT_FID:
                return 273;
            case UploadInfo.PRINCIPAL_CARD:
                return 276;
            case UploadInfo.KINSHIP:
                return 277;
        }
        return 273;
    }

    private void clearFiles(ViewGroup parent) {
        // The limit is childCount - 1 so that the trailing empty slot is skipped. With three
        // children, only positions 0 and 1 are cancelled.
        for (int position = 0, size = parent.getChildCount() - 1; position < size; position++) {
            LinearProgressView view = (LinearProgressView) parent.getChildAt(position);
            view.cancelUpload();
        }
    }

    /**
     * Uses the same trailing-slot skip as clearFiles and returns true as soon as one earlier row
     * is uploading.
     */
    private boolean hasUploading(ViewGroup parent) {
        for (int position = 0, size = parent.getChildCount() - 1; position < size; position++) {
            LinearProgressView view = (LinearProgressView) parent.getChildAt(position);
            if (view.isUploading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins with commas the ids of rows that have a file model, skipping the trailing slot and any
     * row without a model. Ids 7 and 9 give "7,9", and no files give an empty string, which submit
     * treats as missing.
     */
    private String collectFileIds(ViewGroup parent) {
        List<FileModel> fileList = new ArrayList<>();
        for (int position = 0, size = parent.getChildCount() - 1; position < size; position++) {
            LinearProgressView view = (LinearProgressView) parent.getChildAt(position);
            if (view.getFileModel() != null) {
                fileList.add(view.getFileModel());
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fileList.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(fileList.get(i).getId());
        }
        return builder.toString();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is suspect
     * name, chosen case, case name and number, bailor type, bailor details, required files, and
     * finally uploads still running. Only when every check passes is the map built and handed to
     * the presenter.
     */
    private void submit() {
        final String suspectName = linearCaseSuspect.getValue();
        if (TextUtils.isEmpty(suspectName)) {
            showToast(R.string.case_suspect_hint);
            return;
        }

        if (caseSearchInfo == null) {
            showToast(R.string.case_name_hint);
            return;
        }
        final String caseName = caseSearchInfo.getCaseName();
        final String caseNumber = caseSearchInfo.getDepCaseNum();
        String bailorName = linearBailorName.getValue();
        String bailorCard = linearBailorCard.getValue();
        final String lawyerCertFile = collectFileIds(layoutLawyerCertFile);
        final String commissionFile = linearCommission.getFileModel() != null ? linearCommission.getFileModel().getId() : "";
        final String letterFile = linearLetter.getFileModel() != null ? linearLetter.getFileModel().getId() : "";
        final String principalCardFile = collectFileIds(layoutPrincipalCard);
        final String kinshipFile = collectFileIds(layoutKinship);

        // For the suspect type, the bailor name row is hidden and cleared, so the suspect name is
        // sent as the bailor name.
        if (bailorType == CaseInfo.CASE_SUSPECT_TYPE) {
            bailorName = suspectName;
        }

        if (TextUtils.isEmpty(caseName)) {
            showToast(R.string.case_name_hint);
            return;
        }
        if (TextUtils.isEmpty(caseNumber)) {
            showToast(R.string.case_name_hint);
            return;
        }
        // -1 means no type has been chosen. This check comes after the case checks, so a missing
        // case is reported first.
        if (bailorType < 0) {
            showToast(R.string.case_bailor_type_hint);
            return;
        }
        if (bailorType == CaseInfo.CASE_OTHER_TYPE && TextUtils.isEmpty(bailorDetail)) {
            showToast(R.string.case_bailor_type_input_tip);
            return;
        }
        // Legal aid defence skips the bailor name and card checks. The suspect type skips only the
        // name check, because its name comes from the suspect field; its card must still pass
        // Validator.isIdCard.
        if (bailorType != CaseInfo.LEGAL_AID_DEFENCE_TYPE) {
            if (bailorType != CaseInfo.CASE_SUSPECT_TYPE && TextUtils.isEmpty(bailorName)) {
                showToast(R.string.case_bailor_name_hint);
                return;
            }
            if (TextUtils.isEmpty(bailorCard)) {
                showToast(R.string.case_bailor_card_hint);
                return;
            }
            if (!Validator.isIdCard(bailorCard)) {
                showToast(R.string.case_bailor_card_tip);
                return;
            }
        }
        // The lawyer certificate, commission and letter files are required for every bailor type.
        if (TextUtils.isEmpty(lawyerCertFile)) {
            showToast(R.string.lawyer_cert_file_hint);
            return;
        }
        if (TextUtils.isEmpty(commissionFile)) {
            showToast(R.string.commission_hint);
            return;
        }
        if (TextUtils.isEmpty(letterFile)) {
            showToast(R.string.letter_hint);
            return;
        }
        // Principal card files are required for every type except legal aid defence, and kinship
        // files only for the relative type.
        if (bailorType != CaseInfo.LEGAL_AID_DEFENCE_TYPE) {
            if (TextUtils.isEmpty(principalCardFile)) {
                showToast(R.string.principal_card_hint);
                return;
            }
            if (bailorType == CaseInfo.CASE_SUSPECT_RELATIVE_TYPE && TextUtils.isEmpty(kinshipFile)) {
                showToast(R.string.kinship_hint);
                return;
            }
        }

        // Rows that are still uploading block submission even when earlier rows have already
        // supplied ids.
        if (hasUploading(layoutLawyerCertFile)) {
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (linearCommission.isUploading()) {
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (linearLetter.isUploading()) {
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (hasUploading(layoutPrincipalCard)) {
            showToast(R.string.file_uploading_tip1);
            return;
        }
        if (hasUploading(layoutKinship)) {
            showToast(R.string.file_uploading_tip1);
            return;
        }

        // These keys are the names the presenter's bind call receives. bailorDetail is sent for
        // every type and is empty unless the type is other. shipFids is added only when kinship
        // files exist.
        Map<String, Object> bindBean = new HashMap<>();
        bindBean.put("caseNum", caseNumber);
        bindBean.put("caseName", caseName);
        bindBean.put("bailorName", bailorName);
        bindBean.put("bailorCard", bailorCard);
        bindBean.put("bailorType", bailorType);
        bindBean.put("bailorDetail", bailorDetail);
        if (!TextUtils.isEmpty(suspectName)) {
            bindBean.put("caseSuspect", suspectName);
        }
        bindBean.put("lawyerCertFid", lawyerCertFile);
        bindBean.put("wtsFids", commissionFile);
        bindBean.put("shFids", letterFile);
        bindBean.put("pcFids", principalCardFile);
        if (!TextUtils.isEmpty(kinshipFile)) {
            bindBean.put("shipFids", kinshipFile);
        }
        ((CaseBindContract.CaseBindPresenter) presenter).bindCase(bindBean);
    }

    private void showBailorTypeDialog() {
        // The item order here fixes the position mapping below: suspect, relative, legal aid
        // defence, other.
        final String[] bailorTypes = new String[]{
                getString(R.string.case_suspect),
                getString(R.string.case_suspect_relative),
                getString(R.string.legal_aid_defence),
                getString(R.string.case_other)};
        ListDialogs.showItems(this, bailorTypes, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // list position -> bailor type sent to the server
                int type;
                switch (position) {
                    case 1:
                        type = CaseInfo.CASE_SUSPECT_RELATIVE_TYPE;
                        break;
                    case 2:
                        type = CaseInfo.LEGAL_AID_DEFENCE_TYPE;
                        break;
                    case 3:
                        type = CaseInfo.CASE_OTHER_TYPE;
                        break;
                    default:
                        type = CaseInfo.CASE_SUSPECT_TYPE;
                        break;
                }

                // Position 0, the suspect, hides and clears the bailor name, since submit
                // substitutes the suspect name for it.
                if (position == 0) {
                    linearBailorName.setValue("");
                    linearBailorName.setVisibility(View.GONE);
                } else {
                    linearBailorName.setVisibility(View.VISIBLE);
                }

                // The other type is not stored yet. bailorType and the label change only when the
                // detail dialog is confirmed, so cancelling leaves no half-set state. The card row
                // is shown again in case legal aid hid it earlier.
                if (type == CaseInfo.CASE_OTHER_TYPE) {
                    linearBailorCard.setVisibility(View.VISIBLE);
                    showBailorDetailDialog(type);
                } else {
                    // Legal aid clears both bailor rows before hiding them, so values entered
                    // earlier are not sent.
                    if (type == CaseInfo.LEGAL_AID_DEFENCE_TYPE) {
                        linearBailorName.setValue("");
                        linearBailorCard.setValue("");
                        linearBailorName.setVisibility(View.GONE);
                        linearBailorCard.setVisibility(View.GONE);
                    } else {
                        linearBailorCard.setVisibility(View.VISIBLE);
                    }
                    // Types other than other are stored at once and clear any earlier detail. The
                    // label shows the chosen item's text.
                    bailorType = type;
                    bailorDetail = "";
                    linearBailorType.setValue(bailorTypes[position]);
                }
            }
        });
    }

    private void showBailorDetailDialog(final int type) {
        // 4: dialog with an input field
        final PromptDialog dialog = new PromptDialog(BindCaseActivity.this, 4);
        dialog.setTitleText(getString(R.string.case_bailor_type))
                .setContentHint(getString(R.string.case_bailor_type_input_hint))
                .setPositiveListener(new PromptDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // Type and detail are stored even when the text is empty; the dialog is
                        // then asked not to dismiss, and submit still rejects the other type
                        // without detail.
                        bailorType = type;
                        bailorDetail = dialog.getContent();
                        if (TextUtils.isEmpty(bailorDetail)) {
                            dialog.setDismissOnClick(false);
                            showToast(R.string.case_bailor_type_input_tip);
                        } else {
                            dialog.setDismissOnClick(true);
                            linearBailorType.setValue(bailorDetail);
                        }
                    }
                })
                .setNegativeListener(new PromptDialog.NegativeListener() {
                    @Override
                    public void onNegativeClick() {
                        // Cancelling resets the type to unchosen, which also discards any earlier
                        // choice, so submit asks for a type again.
                        bailorType = -1;
                        bailorDetail = "";
                        linearBailorType.setValue(getString(R.string.case_bailor_type_hint));
                    }
                })
                .show();
    }

    public CaseBindContract.CaseBindPresenter createPresenter() {
        return new CaseBindPresenterImpl();
    }

    /**
     * Each call returns a new CaseBindPresenterImpl rather than a cached one.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onBindSuccess() {
        // Posts a bare BusMarker so subscribers can react to the new binding, then closes the
        // screen.
        eventBus.post(new BusMarker());
        BindCaseActivity.this.finish();
    }
}
