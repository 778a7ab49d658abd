/*
 * Implements AppComponent by filling each target with values taken from one AppModule. The builder
 * requires the module and build passes it to the constructor; each inject overload then calls a
 * private helper that fetches values through the static provider factories and hands them to that
 * target's injector class. Nothing is cached here: every inject call asks the module again, and
 * each factory rejects a null result with NullPointerException.
 */
package com.veldafen.components.inject.component;

import com.veldafen.components.inject.module.AppModule;
import com.veldafen.components.inject.module.ProvideContextFactory;
import com.veldafen.components.inject.module.ProvideEventBusFactory;
import com.veldafen.components.inject.module.ProvideImageLoaderFactory;
import com.veldafen.components.inject.module.ProvideServiceFactory;
import com.veldafen.components.inject.module.ProvideSettingsFactory;
import com.veldafen.file.FileDownloader;
import com.veldafen.file.FileDownloaderInjector;
import com.veldafen.file.FileUploader;
import com.veldafen.file.FileUploaderInjector;
import com.veldafen.file.callback.ObserverInjector;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.smp.base.mvp.PresenterInjector;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.home.MainActivityInjector;
import com.veldafen.smp.home.fragment.CaseListFragment;
import com.veldafen.smp.home.fragment.CaseListFragmentInjector;
import com.veldafen.smp.lawcase.BindCaseActivity;
import com.veldafen.smp.lawcase.BindCaseActivityInjector;
import com.veldafen.smp.sign.SignActivity;
import com.veldafen.smp.sign.SignActivityInjector;

import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class DaggerAppComponent implements AppComponent
{

    /**
     * Set once in initialize; never null after build because the builder checks it.
     */
    private AppModule appModule;

    private DaggerAppComponent(Builder builder)
    {
        initialize(builder);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Only copies the module; nothing is prepared ahead, since each injection helper calls the
     * factories directly.
     */
    private void initialize(final Builder builder)
    {
        this.appModule = builder.appModule;
    }

    private FileDownloader injectFileDownloader(FileDownloader instance)
    {
        // Gets an ApiService through ProvideServiceFactory, which throws NullPointerException if
        // the module returns null.
        FileDownloaderInjector.injectApi(instance, ProvideServiceFactory.provideService(appModule));
        return instance;
    }

    /**
     * The observer gets the application context and the provideAppPreferences value, both taken
     * straight from the module.
     */
    private ResponseObserver<Object> injectResponseObserver(ResponseObserver<Object> instance)
    {
        ObserverInjector.setContext(instance, ProvideContextFactory.provideContext(appModule));
        ObserverInjector.setAppPreferences(instance, ProvideImageLoaderFactory.provideAppPreferences(appModule));
        return instance;
    }

    private FileUploader injectFileUploader(FileUploader instance)
    {
        // Same service lookup the downloader uses, repeated for each call.
        FileUploaderInjector.injectApi(instance, ProvideServiceFactory.provideService(appModule));
        return instance;
    }

    /**
     * Presenters get context, api service and app preferences in that order. If a later lookup throws
     * NullPointerException, the earlier fields stay set.
     */
    private BasePresenter<BaseView> injectBasePresenter(BasePresenter<BaseView> instance)
    {
        PresenterInjector.setContext(instance, ProvideContextFactory.provideContext(appModule));
        PresenterInjector.setApiService(instance, ProvideServiceFactory.provideService(appModule));
        PresenterInjector.setAppPreferences(instance, ProvideImageLoaderFactory.provideAppPreferences(appModule));
        return instance;
    }

    /**
     * The locationHelper field receives the LocationHelper from provideLocationHelper.
     */
    private MainActivity injectMainActivity(MainActivity instance)
    {
        MainActivityInjector.injectLocationHelper(instance, ProvideSettingsFactory.provideLocationHelper(appModule));
        return instance;
    }

    private CaseListFragment injectCaseListFragment(CaseListFragment instance)
    {
        // The module returns EventBus.getInstance(), so this fragment and the two activities below
        // share one bus.
        CaseListFragmentInjector.injectEventBus(instance, ProvideEventBusFactory.provideEventBus(appModule));
        return instance;
    }

    private BindCaseActivity injectBindCaseActivity(BindCaseActivity instance)
    {
        BindCaseActivityInjector.injectEventBus(instance, ProvideEventBusFactory.provideEventBus(appModule));
        return instance;
    }

    private SignActivity injectSignActivity(SignActivity instance)
    {
        // Bus first, then location helper; if the second lookup throws, the first injection has
        // already happened.
        SignActivityInjector.injectEventBus(instance, ProvideEventBusFactory.provideEventBus(appModule));
        SignActivityInjector.injectLocationHelper(instance, ProvideSettingsFactory.provideLocationHelper(appModule));
        return instance;
    }

    @Override
    public void inject(FileDownloader target)
    {
        // The helper's returned instance is dropped; the target passed in is the one that gets
        // filled.
        injectFileDownloader(target);
    }

    @Override
    public void inject(ResponseObserver<Object> target)
    {
        injectResponseObserver(target);
    }

    @Override
    public void inject(FileUploader target)
    {
        injectFileUploader(target);
    }

    @Override
    public void inject(BasePresenter<BaseView> target)
    {
        injectBasePresenter(target);
    }

    @Override
    public void inject(MainActivity target)
    {
        injectMainActivity(target);
    }

    @Override
    public void inject(CaseListFragment target)
    {
        injectCaseListFragment(target);
    }

    @Override
    public void inject(BindCaseActivity target)
    {
        injectBindCaseActivity(target);
    }

    @Override
    public void inject(SignActivity target)
    {
        injectSignActivity(target);
    }

    /**
     * Collects the one required module before build; its private constructor means it is reached
     * only through builder().
     */
    public static final class Builder
    {

        private AppModule appModule;

        private Builder()
        {
        }

        public AppComponent build()
        {
            // Fails fast when appModule was never called, naming the module's canonical class in
            // the message.
            if (appModule == null)
            {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        @SuppressWarnings("CheckReturnValue")
        public Builder appModule(AppModule appModule)
        {
            // A null module is rejected here with NullPointerException, so build's check only
            // catches a missing call.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
