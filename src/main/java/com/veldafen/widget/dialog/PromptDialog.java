/*
 * A dialog with a title, two buttons, and a body that is either a message or, for type 4, an input
 * field. Most setters return the dialog itself so calls can be chained before show. Views are
 * found in the constructor, so every setter works before the dialog is shown; onCreate only sizes
 * the window. Both buttons lead to onClick, which runs the matching listener first and then
 * decides whether to dismiss: cancel always does, and confirm does only while dismissOnClick is
 * true.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.smp.R;

/**
 * 提示对话框：标题、内容（类型4为输入框）、取消和确定两个按钮
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    /**
     * The type that shows an input field instead of a message.
     */
    private static final int TYPE_INPUT = 4;

    private TextView titleView;
    private TextView messageView;
    private EditText contentEdit;
    private TextView positiveView;
    private TextView negativeView;

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private boolean dismissOnClick = true;

    public PromptDialog(@NonNull Context context) {
        // Type 0, like any type other than 4, shows the message and leaves the input field as the
        // layout has it.
        this(context, 0);
    }

    public PromptDialog(@NonNull Context context, int type) {
        super(context);
        // A window feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_prompt_dialog);
        titleView = findViewById(R.id.dialog_tv_title);
        messageView = findViewById(R.id.dialog_tv_message);
        contentEdit = findViewById(R.id.dialog_et_content);
        positiveView = findViewById(R.id.dialog_tv_positive);
        negativeView = findViewById(R.id.dialog_tv_negative);
        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);
        if (type == TYPE_INPUT) {
            messageView.setVisibility(View.GONE);
            contentEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The rounded background comes from the layout; the dialog takes 4/5 of the screen width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // At a screen width of 1080 px the dialog is 864 px wide.
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setAttributes(params);
        }
    }

    public PromptDialog setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the title row instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public PromptDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public PromptDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public PromptDialog setContentHint(String hint) {
        contentEdit.setHint(hint);
        return this;
    }

    /**
     * The text typed in an input dialog, never null.
     */
    public String getContent() {
        // The text is trimmed, so spaces alone give an empty string.
        return contentEdit.getText().toString().trim();
    }

    /**
     * Only the positive button obeys this. It may be called from inside the positive listener:
     * the flag is read after the listener has run.
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        // Unlike the other setters, this one returns nothing and cannot be chained.
        this.dismissOnClick = dismissOnClick;
    }

    public PromptDialog setPositiveListener(PositiveListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * Sets the confirm button's label as well as its listener. setPositiveListener keeps the label
     * from the layout.
     */
    public PromptDialog setPositiveButton(String text, PositiveListener listener) {
        positiveView.setText(text);
        this.positiveListener = listener;
        return this;
    }

    public PromptDialog setNegativeListener(NegativeListener listener) {
        this.negativeListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered with this listener, so any other view is the cancel
        // button.
        if (v == positiveView) {
            if (positiveListener != null) {
                positiveListener.onPositiveClick();
            }
            if (dismissOnClick) {
                dismiss();
            }
        } else {
            // Cancelling always closes the dialog.
            if (negativeListener != null) {
                negativeListener.onNegativeClick();
            }
            dismiss();
        }
    }

    public interface PositiveListener {
        void onPositiveClick();
    }

    public interface NegativeListener {
        void onNegativeClick();
    }
}
