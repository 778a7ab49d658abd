/*
 * Stores account, user, token, time, environment, location, push and PDF path values in one
 * private SharedPreferences file behind a lazily created singleton. The constructor opens the file
 * and caches a single editor in static fields, and every getter and setter then locks on the class
 * monitor before touching them. Object values are turned into JSON with Gson on write and parsed
 * back on read, while plain strings, longs and ints are stored directly. Writes use apply, and
 * getters return empty strings, zero or null when a key is absent.
 */
package com.veldafen.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veldafen.data.AccountInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.storage.StorageConstants;

public final class AppPreferences extends StorageConstants {
    private static AppPreferences instance;

    /**
     * Static so every caller shares the same file handle once the single instance has been built.
     */
    private static SharedPreferences preferences;

    /**
     * One editor is reused for all writes; each setter stages its change and applies it
     * immediately.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Constructor
     */
    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("procuratorate_preference", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Get instance
     */
    public static AppPreferences getInstance(Context context) {
        // The context is only used on the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * 设置账号信息
     */
    public void setAccountInfo(AccountInfo info) {
        // Every accessor locks the class monitor, serializing use of the shared editor across
        // threads.
        synchronized (AppPreferences.class) {
            if (editor != null) {
                // A null info stores an empty string, which getAccountInfo reads back as null, so
                // passing null acts as clearing.
                String accountJson = "";
                if (info != null) {
                    accountJson = new Gson().toJson(info);
                }
                editor.putString("account_info", accountJson);
                // apply updates the in-memory values at once, so a following getter sees the
                // change even before the asynchronous disk write finishes.
                editor.apply();
            }
        }
    }

    /**
     * 获取账号信息
     */
    public AccountInfo getAccountInfo() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                String accountJson = preferences.getString("account_info", "");
                // An empty string means either never set, cleared with remove, or set to null; all
                // three return null.
                if (accountJson.isEmpty()) {
                    return null;
                }
                else {
                    // Gson throws on malformed JSON, so a stored value that does not parse into
                    // AccountInfo surfaces as an exception to the caller.
                    return new Gson().fromJson(accountJson, AccountInfo.class);
                }
            }

            return null;
        }
    }

    /**
     * 清除账号信息
     */
    public void clearAccountInfo() {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                // Removes the key outright, whereas setAccountInfo(null) stores an empty string;
                // the getter returns null either way.
                editor.remove("account_info");
                editor.apply();
            }
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo info) {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                // Same convention as account info: a null info is written as an empty string and
                // read back as null.
                String userInfoJson = "";
                if (info != null) {
                    userInfoJson = new Gson().toJson(info);
                }
                editor.putString("user_info", userInfoJson);
                editor.apply();
            }
        }
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                String userInfoJson = preferences.getString("user_info", "");
                if (userInfoJson.isEmpty()) {
                    return null;
                }
                else {
                    return new Gson().fromJson(userInfoJson, UserInfo.class);
                }
            }

            return null;
        }
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                editor.remove("user_info");
                editor.apply();
            }
        }
    }

    /**
     * 设置token
     */
    public void setToken(String token) {
        synchronized (AppPreferences.class) {
            // A null token is ignored and leaves the previous token in place; clearToken is the
            // way to delete it.
            if ((editor != null) && (token != null)) {
                editor.putString("token", token);
                editor.apply();
            }
        }
    }

    /**
     * 获取token
     */
    public String getToken() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // Returns an empty string, not null, when no token has been stored or after
                // clearToken.
                return preferences.getString("token", "");
            }

            return "";
        }
    }

    /**
     * 清除token
     */
    public void clearToken() {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                editor.remove("token");
                editor.apply();
            }
        }
    }

    /**
     * 设置开机时间
     */
    public void setBootTime(long time) {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                // Stored as a long; getBootTime returns 0 when nothing has been saved.
                editor.putLong("boot_time", time);
                editor.apply();
            }
        }
    }

    /**
     * 获取开机时间
     */
    public long getBootTime() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // The 0 default cannot be told apart from a stored 0.
                return preferences.getLong("boot_time", 0);
            }

            return 0;
        }
    }

    /**
     * 设置服务器时间
     */
    public void setServerTime(long serverTime) {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                editor.putLong("server_time", serverTime);
                editor.apply();
            }
        }
    }

    /**
     * 获取服务器时间
     */
    public long getServerTime() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                return preferences.getLong("server_time", 0);
            }

            return 0;
        }
    }

    /**
     * 获取环境值
     */
    public int getEnvironmentValue() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // Defaults to 0 when no environment value has been saved.
                return preferences.getInt("environment_value", 0);
            }

            return 0;
        }
    }

    /**
     * 设置环境值
     */
    public void setEnvironmentValue(int value) {
        synchronized (AppPreferences.class) {
            if (editor != null) {
                editor.putInt("environment_value", value);
                editor.apply();
            }
        }
    }

    /**
     * 设置纬度
     */
    public void setLatitude(String latitude) {
        synchronized (AppPreferences.class) {
            // Null latitude is skipped, so the previously stored value survives; the same applies
            // to longitude, GPS address, push ID and PDF paths.
            if ((editor != null) && (latitude != null)) {
                editor.putString("latitude", latitude);
                editor.apply();
            }
        }
    }

    /**
     * 设置经度
     */
    public void setLongitude(String longitude) {
        synchronized (AppPreferences.class) {
            if ((editor != null) && (longitude != null)) {
                editor.putString("longitude", longitude);
                editor.apply();
            }
        }
    }

    /**
     * 获取纬度
     */
    public String getLatitude() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // Latitude and longitude are kept as strings and returned unparsed, with an empty
                // string when unset.
                return preferences.getString("latitude", "");
            }

            return "";
        }
    }

    /**
     * 获取经度
     */
    public String getLongitude() {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                return preferences.getString("longitude", "");
            }

            return "";
        }
    }

    /**
     * 设置GPS位置信息
     */
    public void setGpsAddress(String gpsAddress) {
        synchronized (AppPreferences.class) {
            if ((editor != null) && (gpsAddress != null)) {
                editor.putString("gps_address", gpsAddress);
                editor.apply();
            }
        }
    }

    /**
     * 获取GPS位置信息
     */
    public String getGpsAddress () {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // Returns an empty string when no GPS address has been saved.
                return preferences.getString("gps_address", "");
            }

            return "";
        }
    }

    /**
     * 设置推送的注册ID
     */
    public void setPushRegisterId(String pushRegisterId) {
        synchronized (AppPreferences.class) {
            if ((editor != null) && (pushRegisterId != null)) {
                editor.putString("push_register_id", pushRegisterId);
                editor.apply();
            }
        }
    }

    /**
     * 获取推送的注册ID
     */
    public String getPushRegisterId () {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // Returns an empty string until a push registration ID has been stored.
                return preferences.getString("push_register_id", "");
            }

            return "";
        }
    }

    /**
     * 设置PDF路径列表JSON
     */
    public void setPdfPathListJson(String pdfPathListJson) {
        synchronized (AppPreferences.class) {
            // The PDF path list is stored as a JSON string as given; no parsing or validation
            // happens here.
            if ((editor != null) && (pdfPathListJson != null)) {
                editor.putString("pdf_path_list_json", pdfPathListJson);
                editor.apply();
            }
        }
    }

    /**
     * 获取PDF路径列表JSON
     */
    public String getPdfPathListJson () {
        synchronized (AppPreferences.class) {
            if (preferences != null) {
                // The caller must parse the returned JSON itself; an empty string means nothing
                // has been stored.
                return preferences.getString("pdf_path_list_json", "");
            }

            return "";
        }
    }
}
