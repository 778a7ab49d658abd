/*
 * Packs the commit arguments into a request map, sends it to confirmDefendUpload and reports back
 * to the view, with a committing message shown while the call runs.
 */
package com.veldafen.smp.lawcase.presenter;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.lawcase.contract.CaseCommitContract;

import java.util.HashMap;
import java.util.Map;

import me.roadley.fury.utils.RxUtils;

public class CaseCommitPresenterImpl extends CaseCommitContract.CaseCommitPresenter {
    @Override
    public void commitCase(int defendId, String laFileIds, String emFileIds, String oeFileIds, String ceFileIds, String img) {
        view.showLoading(context.getString(R.string.committing));
        // Map keys match the parameter names one for one, and the id strings and image string are
        // sent exactly as given, null included.
        Map<String, Object> map = new HashMap<>();
        map.put("defendId", defendId);
        map.put("laFileIds", laFileIds);
        map.put("emFileIds", emFileIds);
        map.put("oeFileIds", oeFileIds);
        map.put("ceFileIds", ceFileIds);
        map.put("img", img);
        ResponseObserver commitObserver = apiService.confirmDefendUpload(map)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        view.hideLoading();
                        view.onCommitSuccess();
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        // Failure only hides loading; onCommitSuccess is not called and no toast
                        // is shown.
                        view.hideLoading();
                    }
                });
        // Tracked in disposables alongside the presenter's other requests.
        disposables.add(commitObserver);
    }
}
