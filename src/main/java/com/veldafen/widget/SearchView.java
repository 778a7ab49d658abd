/*
 * A search bar that inflates its layout into itself and hands the trimmed text of its box to a
 * SearchCallback when the keyboard's search action or Enter is pressed. Tapping cancel notifies
 * the same callback. The mode field, set through setMode, decides only whether cancel also clears
 * the box. The callback may be set at any time and is checked for null before each use.
 */
package com.veldafen.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.smp.R;

/**
 * 搜索栏：输入框（键盘上的搜索键提交）和取消按钮
 */
public class SearchView extends LinearLayout {

    /**
     * Mode 2 is a bar inside a page that is shown and hidden again: cancelling also empties the
     * box. The default mode 1 is a search page, which the host leaves on cancel.
     */
    private static final int MODE_IN_PAGE = 2;

    private EditText keywordEdit;
    private SearchCallback searchCallback;
    private int mode = 1;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.widget_white);
        // Ten dp in pixels. Each side gets one and a half times that, so at a density of 2.0 the
        // padding is 20 px top and bottom and 30 px left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding + padding / 2, padding, padding + padding / 2, padding);
        inflate(context, R.layout.widget_search_view, this);
        keywordEdit = findViewById(R.id.search_et_keyword);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter arrives as a down event and then an up event. Only the down one
                // counts, so one press searches once.
                boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enterKey) {
                    if (searchCallback != null) {
                        // The keyword is trimmed and may be empty. The action counts as handled
                        // even when no callback is set.
                        searchCallback.onSearch(keywordEdit.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any mode other than 2, including the default 1, leaves the text in place on
                // cancel.
                if (mode == MODE_IN_PAGE) {
                    keywordEdit.setText("");
                }
                if (searchCallback != null) {
                    searchCallback.onCancel();
                }
            }
        });
    }

    public void setHint(String hint) {
        keywordEdit.setHint(hint);
    }

    public void setText(String text) {
        keywordEdit.setText(text);
        // Moves the cursor after the new text, so typing continues at its end.
        keywordEdit.setSelection(keywordEdit.length());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnSearchCallback(SearchCallback callback) {
        this.searchCallback = callback;
    }

    public interface SearchCallback {
        void onSearch(String keyword);

        void onCancel();
    }
}
