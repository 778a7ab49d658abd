/* Stand-in for me.roadley.fury's HttpInterceptor (library not served): a network interceptor that passes
   each request on and logs its request line and response status; it reads no request or response body. */
package me.roadley.fury.api.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpInterceptor implements Interceptor {

    private static final String TAG = "HttpInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + "ms)");
        return response;
    }
}
