/* Stand-in for Tencent Bugly's Beta (patch and upgrade service out of reach): holds the settings and the
   patch listener the app assigns; no patch is ever fetched, so the listener is never called. */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class Beta {

    public static boolean enableHotfix;

    public static boolean canAutoDownloadPatch;

    public static boolean canAutoPatch;

    public static boolean canNotifyUserRestart;

    public static BetaPatchListener betaPatchListener;

    /** Label of the download-progress notification. */
    public static String strNotificationDownloading = "正在下载";

    /**
     * Empty here. Bugly's installTinker sets up Tinker so that received patches can be loaded and
     * applied.
     */
    public static void installTinker(DefaultApplicationLike applicationLike) {
    }
}
