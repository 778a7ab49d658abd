/*
 * Builds one shared OkHttpClient on first use and passes it to a service factory, so every service
 * proxy made through createService gets the same TLS setup, timeouts and headers. getInstance
 * overwrites the static application context on every call and creates the singleton once, using
 * double-checked locking. A request interceptor adds several things to each outgoing request: JSON
 * and charset headers, a millisecond timestamp, a session cookie built from the stored token, and
 * a user-agent built once from a fixed prefix and the app version name. A network interceptor and
 * connection-failure retry are added after it.
 */
package com.veldafen.file;

import android.content.Context;
import android.text.TextUtils;

import com.veldafen.preferences.AppPreferences;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.roadley.fury.utils.AppUtils;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ApiClient {

    private static ApiClient instance;

    /**
     * Static so the interceptor, which runs long after construction, can still read preferences
     * and the version name. It always holds the application context, never the caller's own
     * context.
     */
    private static Context appContext;

    private OkHttpClient okHttpClient;

    /**
     * Joined with the version name on the first intercepted request. For example, version "2.1"
     * gives " PrfCloudAndroid/2.1", and the leading space is kept in the header value.
     */
    public final String userAgentPrefix = " PrfCloudAndroid/";

    /**
     * Stays empty until the first request; the interceptor fills it once and reuses it after that.
     */
    public String userAgent = "";

    public static ApiClient getInstance(Context context) {
        // Runs even when the instance already exists, so the most recent caller's application
        // context is the one used.
        appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    /**
     * Installs an SSLContext built on the platform's default trust managers. The same
     * X509TrustManager is passed next to the socket factory because OkHttp's sslSocketFactory
     * overload needs it. Hostname checks go to the verifier built below.
     */
    private OkHttpClient.Builder configureSsl(OkHttpClient.Builder builder) {
        X509TrustManager trustManager = null;
        SSLContext sslContext = null;
        try {
            // platform default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first manager from the default algorithm is cast to X509TrustManager, which is
            // the type OkHttp's builder takes.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager},
                    new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Sends every hostname check to HttpsURLConnection's default verifier, so results match
        // that class's own behaviour.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        return builder
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .hostnameVerifier(hostnameVerifier);
    }

    /**
     * Creates the client only once and returns the cached instance after that. Timeouts,
     * interceptors and SSL settings are therefore fixed by the first call.
     */
    private OkHttpClient buildClient() {
        if (okHttpClient == null) {
            okHttpClient = configureSsl(new OkHttpClient.Builder())
                    // set timeout
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                            // add interceptor
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // Built on the first request rather than at construction, then cached
                            // in the field so later requests skip the version lookup.
                            if (TextUtils.isEmpty(userAgent)) {
                                userAgent = TextUtils.concat(userAgentPrefix,
                                        AppUtils.getVersionName(appContext)).toString();
                            }
                            // Read on every request rather than cached, so a login or logout that
                            // changes the stored token takes effect on the very next call.
                            String token = AppPreferences.getInstance(
                                    appContext).getToken();

                            long timestamp = System.currentTimeMillis();

                            // header() replaces any existing value with the same name, so these
                            // values win over headers set by the service method. The session
                            // travels only as the sid cookie.
                            return chain.proceed(chain.request().newBuilder()
                                    .header("Accept-Charset", "UTF-8")
                                    .header("Accept", "application/json")
                                    .header("Connection", "Keep-Alive")
                                    .header("Accept-Language", "UTF-8")
                                    .header("X-Requested-With", "true")
                                    .header("request_time", String.valueOf(timestamp))
                                    .header("Cookie", "sid=" + token)
                                    .header("user-agent", userAgent)
                                    .build());
                        }
                    })
                    .addNetworkInterceptor(new me.roadley.fury.api.interceptor.HttpInterceptor())
                    .retryOnConnectionFailure(true).build();
        }
        return okHttpClient;
    }

    /**
     * Every service created here shares the single client from buildClient; the first call to this
     * method is what builds that client.
     */
    public <S> S createService(Class<S> service) {
        return me.roadley.fury.api.ServiceFactory.getInstance().create(service, buildClient());
    }
}
