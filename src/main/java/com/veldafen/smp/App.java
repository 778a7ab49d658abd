/*
 * Hands the app lifecycle to AppLike, which Tinker creates from the class name string, with every
 * patch type enabled.
 */
package com.veldafen.smp;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class App extends TinkerApplication {

    public App() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.veldafen.smp.AppLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
