/*
 * Lists the objects that can receive injected dependencies, one overload per target type. Because
 * overloads are chosen by static type and generics are invariant, a target must be passed as one
 * of these exact types, such as BasePresenter<BaseView>.
 */
package com.veldafen.components.inject.component;

import com.veldafen.file.FileDownloader;
import com.veldafen.file.FileUploader;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.home.fragment.CaseListFragment;
import com.veldafen.smp.lawcase.BindCaseActivity;
import com.veldafen.smp.sign.SignActivity;

public interface AppComponent {
    void inject(FileDownloader target);

    void inject(ResponseObserver<Object> target);

    void inject(FileUploader target);

    void inject(BasePresenter<BaseView> target);

    void inject(MainActivity target);

    void inject(CaseListFragment target);

    void inject(BindCaseActivity target);

    void inject(SignActivity target);
}
