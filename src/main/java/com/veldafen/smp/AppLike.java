/*
 * Application delegate that Tinker runs in place of the real application class. Before onCreate,
 * it installs multidex and then Tinker through Bugly's Beta. onCreate then stores the application
 * in a static field and sets up, in order, the server config, the file logger, the Dagger
 * component, push, crash dumps, activity tracking, Bugly hotfix and the map SDK. The static fields
 * are shared app-wide and stay null until onCreate has run.
 */
package com.veldafen.smp;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.veldafen.components.inject.component.AppComponent;
import com.veldafen.components.inject.component.DaggerAppComponent;
import com.veldafen.components.inject.module.AppModule;
import com.veldafen.file.ServerConfig;
import com.veldafen.storage.StoragePaths;
import com.veldafen.util.ActivityTracker;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.Locale;

import me.roadley.fury.utils.CrashDumper;
import me.roadley.fury.utils.FileLogger;

public class AppLike extends DefaultApplicationLike {

    public static final String TAG = "AppLike";

    private static Application application;

    /**
     * getDaggerComponent returns null if it is called before onCreate reaches initDaggerComponent.
     */
    private static AppComponent mAppComponent;

    public AppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Multidex goes in first, so classes outside the main dex file can load during the calls
        // that follow.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    public static AppComponent getDaggerComponent() {
        return mAppComponent;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initDaggerComponent, which passes this field to AppModule.
        application = getApplication();
        ServerConfig.init(application.getApplicationContext());
        // The same log file also collects the patch messages logged in initBugly.
        FileLogger.init("SMP_Log", false, StoragePaths.getRootPath("sm.log"));
        initDaggerComponent();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(application);
        // Crash dumps go to a separate file, dump.log, under the same storage root.
        CrashDumper.getInstance(application).init(StoragePaths.getRootPath("dump.log"));
        //监听每个Activity的状态
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        initBugly();
        SDKInitializer.initialize(getApplication());
    }

    /**
     * Lets callers register lifecycle callbacks without holding the Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void initDaggerComponent() {
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(application)).build();
    }


    /**
     * The four Beta switches and the listener are all assigned before Bugly.init, which runs at
     * the end of this method.
     */
    private void initBugly() {
        /* 设置是否开启热更新能力 */
        Beta.enableHotfix = true;

        /* 设置是否自动下载补丁 */
        Beta.canAutoDownloadPatch = true;

        /* 设置是否自动合成补丁 */
        Beta.canAutoPatch = true;

        /* 设置是否提示用户重启 */
        Beta.canNotifyUserRestart = false;

        /* 补丁加载回调接口 */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                FileLogger.log("Bugly", "补丁下载地址" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // The percent is saved * 100 / total, with 0 when total is 0 to avoid dividing by
                // zero; e.g. 512 of 2048 bytes logs "... 25%", where %% prints a literal percent
                // sign.
                FileLogger.log("Bugly", String.format(Locale.getDefault(),
                        "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                FileLogger.log("Bugly", "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                FileLogger.log("Bugly", "补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                FileLogger.log("Bugly", "补丁应用成功");
            }

            @Override
            public void onApplyFailure(String msg) {
                FileLogger.log("Bugly", "补丁应用失败");
            }

            // Rollbacks are neither logged nor handled.
            @Override
            public void onPatchRollback() {

            }
        };
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }


}
