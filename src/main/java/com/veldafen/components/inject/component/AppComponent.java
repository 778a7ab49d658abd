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

/**
 * Injection entry points. Each call fills fields of an object that already exists, using values
 * from AppModule, and creates nothing itself. Targets must be non-null.
 */
public interface AppComponent {
    void injectFileDownloader(FileDownloader target);

    void injectCallback(ResponseObserver<Object> target);

    void injectListener(FileUploader target);

    void injectPresenter(BasePresenter<BaseView> target);

    void injectMainActivity(MainActivity target);

    void injectHomeFragment(CaseListFragment target);

    void injectBindCaseActivity(BindCaseActivity target);

    void injectSignActivity(SignActivity target);
}
