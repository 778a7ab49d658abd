/*
 * Shows the paged case list, with a toolbar that offers case binding and search. Paging runs
 * through loadData to the case presenter, and pages come back through showCases. The list
 * refreshes on every resume and on any BusMarker event posted to the injected bus. Tapping an
 * approved case opens a two-item menu for adding material or viewing progress.
 */
package com.veldafen.smp.home.fragment;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.components.bus.EventBus;
import com.veldafen.components.bus.annotation.Subscribe;
import com.veldafen.components.bus.event.BusMarker;
import com.veldafen.data.CaseInfo;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseListFragment;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.adapter.CaseAdapter;
import com.veldafen.smp.home.contract.CaseContract;
import com.veldafen.smp.home.presenter.CaseListPresenter;
import com.veldafen.smp.lawcase.AddMaterialActivity;
import com.veldafen.smp.lawcase.BindCaseActivity;
import com.veldafen.smp.lawcase.CaseProcessActivity;
import com.veldafen.smp.lawcase.SearchCaseActivity;
import com.veldafen.util.ListDialogs;

import java.util.List;

import me.roadley.fury.widget.dialog.ListDialog;

public class CaseListFragment extends BaseListFragment implements CaseContract.CaseView {

    public EventBus eventBus;

    @Override
    protected boolean showToolbar() {
        return true;
    }

    public static CaseListFragment newInstance() {
        return new CaseListFragment();
    }

    @Override
    public void initViews() {
        // Injection comes first because eventBus is filled only by it; registering makes onEvent
        // receive bus posts until onDestroy unregisters.
        AppLike.getDaggerComponent().inject(this);
        eventBus.register(this);

        showTitleRes(R.string.case_manager);
        toolbar.inflateMenu(R.menu.menu_case);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the menu_case item opens the bind case screen; returning false reports the
                // click as unhandled to the toolbar.
                if (menuItem.getItemId() == R.id.menu_case) {
                    BindCaseActivity.start(getContext());
                }
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_search_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchCaseActivity.start(getContext());
            }
        });
    }

    @Override
    public BaseQuickAdapter<CaseInfo, BaseViewHolder> createAdapter() {
        return new CaseAdapter(getContext());
    }

    /**
     * page and size come from the base list fragment's paging and are passed unchanged to the
     * presenter; results are shown through showCases.
     */
    @Override
    public void loadData(int page, int size) {
        ((CaseContract.CasePresenter) presenter).loadCases(page, size);
    }

    @Override
    public void showCases(List<CaseInfo> caseInfos) {
        recycleView.setData(caseInfos);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public CaseContract.CasePresenter newPresenter() {
        return new CaseListPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }


    /**
     * Reloads the list each time the fragment resumes, including on return from screens this
     * fragment starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        recycleView.refresh();
    }

    // Only approved cases offer the material and progress actions
    private void showCaseMenu(final CaseInfo caseInfo) {
        if (caseInfo == null || caseInfo.getStatus() != 1) {
            return;
        }
        String[] menus = {getString(R.string.add_case_material), getString(R.string.watch_case_process)};
        ListDialogs.showItems(getContext(), menus, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex) {
                // Index 0 is the add material entry; any other index, here only 1, opens the case
                // progress screen by case number.
                if (itemIndex != 0) {
                    CaseProcessActivity.start(getContext(), caseInfo.getCaseNum());
                } else {
                    AddMaterialActivity.start(getContext(), caseInfo);
                }
            }
        });
    }


    /**
     * The row is read from this fragment's own adapter field at position and cast to CaseInfo; a
     * null item or an unapproved case makes showCaseMenu do nothing.
     */
    @Override
    protected void onItemClick(BaseQuickAdapter adapter, int position) {
        super.onItemClick(adapter, position);
        showCaseMenu((CaseInfo) this.adapter.getItem(position));
    }

    /**
     * Any BusMarker posted on the bus reloads the list, whatever its content.
     */
    @Subscribe
    public void onEvent(BusMarker marker) {
        recycleView.refresh();
    }
}
