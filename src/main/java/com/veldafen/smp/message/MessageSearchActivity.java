/*
 * Search screen for messages: a SearchView built in code sits above a single MessageFragment, and
 * each submitted keyword goes to that fragment's search. Cancelling the search closes the screen.
 */
package com.veldafen.smp.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.message.view.MessageFragment;
import com.veldafen.util.DensityUtils;
import com.veldafen.widget.SearchView;

public class MessageSearchActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private MessageFragment resultFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        initSearchView();
        initFragment();
    }

    /**
     * The base toolbar is hidden; the search bar sits at the top instead.
     */
    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initSearchView() {
        rootLayout = findViewById(R.id.layout_root);
        applyStatusBarColor(Color.WHITE);
        SearchView searchView = new SearchView(this);
        searchView.setHint(getString(R.string.message_search_hint));
        searchView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        searchView.setOnSearchCallback(new SearchView.SearchCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSearch(String keyword) {
                // Hides the keyboard from rootLayout, then hands the keyword to the fragment.
                DensityUtils.hideKeyboard(rootLayout);
                resultFragment.search(keyword);
            }
        });
        // Index 0 puts the search bar before the content layout in rootLayout.
        rootLayout.addView(searchView, 0);
    }

    private void initFragment() {
        // A screen restored from saved state already holds its result fragment.
        resultFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // The restored fragment is reused, since adding another here would stack a second list in
        // the same container.
        if (resultFragment != null) {
            return;
        }
        // Built with -1, the same argument as the "all" tab in MessageActivity.
        resultFragment = MessageFragment.newInstance(-1);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.layout_content, resultFragment)
                .commit();
    }
}
