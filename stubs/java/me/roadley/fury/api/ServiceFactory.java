/* Stand-in for me.roadley.fury's ServiceFactory (library not served): builds a Retrofit service from the
   interface's @BaseUrl field, the given OkHttpClient, a Gson converter and an RxJava 2 call adapter. */
package me.roadley.fury.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public <S> S create(Class<S> service, OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(readBaseUrl(service))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static String readBaseUrl(Class<?> service) {
        for (Field field : service.getDeclaredFields()) {
            if (field.isAnnotationPresent(BaseUrl.class) && Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    return String.valueOf(field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("cannot read @BaseUrl of " + service.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(service.getName() + " has no static field annotated @BaseUrl");
    }
}
