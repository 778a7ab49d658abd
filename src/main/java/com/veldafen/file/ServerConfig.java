/*
 * Chooses the server root once at startup from a stored environment index and derives the API base
 * URL from it. init must run before ApiService is first initialized, because that interface copies
 * getApiBaseUrl into a field.
 */
package com.veldafen.file;

import android.content.Context;

import com.veldafen.preferences.AppPreferences;

public class ServerConfig {

    /**
     * Display names in the same order as the indexes handled in init.
     */
    public static final String[] environmentNames = new String[]{
            "正式环境", "测试环境", "张三", "李四"
    };

    private static int environmentIndex = 0;

    private static Context appContext;

    private static String apiBaseUrl = null;

    private static String serverUrl = "";

    public static int getEnvironmentIndex() {
        return environmentIndex;
    }

    public static void init(Context context) {
        appContext = context;
        environmentIndex = AppPreferences.getInstance(appContext)
                .getEnvironmentValue();

        String url = "";
        // An index outside 0 to 3 leaves url empty unless the system property below is set.
        switch (environmentIndex) {
            case 0:
                url = "https://portal.example/app";
                break;
            case 1:
                url = "http://203.0.113.18:13390/app";
                break;
            case 2:
                url = "http://172.18.13.150:8089/sj";
                break;
            case 3:
                url = "http://172.18.13.154:8080/app";
                break;
            default:
                break;
        }
        // A smp.server system property overrides the stored choice. A root R then gives a base URL
        // of R + "/s/" and a server URL of R.
        if (System.getProperty("smp.server") != null) {
            url = System.getProperty("smp.server");
        }
        apiBaseUrl = url + "/s/";
        serverUrl = url;
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

}
