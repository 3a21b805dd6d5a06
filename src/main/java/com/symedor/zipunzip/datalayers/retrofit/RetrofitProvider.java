/*
 * Builds and caches the Retrofit instances behind three service factories: general, ad and
 * consent. Each instance is built on its first request and then reused. All three share one
 * OkHttpClient with 60-second connect and read timeouts and a body-level logging interceptor. Base
 * URLs come from JVM system properties with fallback defaults. The general and ad instances read
 * the same property but are distinct objects.
 */
package com.symedor.zipunzip.datalayers.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit, retrofitConsent,adRetrofit;

    /**
     * Level BODY passes the headers and bodies of each exchange to the logger defined here.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // log output is discarded
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * The one place where the outside hosts are read: a system property, else the default.
     */
    public static String setting(String name, String defaultValue) {
        // Each property is read only when its Retrofit is first built, so a value set after that
        // point has no effect on the cached instance.
        return System.getProperty(name, defaultValue);
    }

    private static OkHttpClient getHttpClient() {
        // One client backs all three Retrofit instances, so they share OkHttp's connection pool
        // and the same timeouts and interceptor.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
        return okHttpClient;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null) {
            return adRetrofit;
        }

        // The configured value must end with '/', or Retrofit's baseUrl throws
        // IllegalArgumentException when this instance is built.
        adRetrofit = new Retrofit.Builder()
                .baseUrl(setting("zipunzip.api.url", "http://api.example/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null) {
            return retrofit;
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(setting("zipunzip.api.url", "http://api.example/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (retrofitConsent != null) {
            return retrofitConsent;
        }

        retrofitConsent = new Retrofit.Builder()
                .baseUrl(setting("zipunzip.consent.url", "http://consent.example:8081/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofitConsent;
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    /**
     * Unlike the two static factories, this is an instance method, so callers need a
     * RetrofitProvider object to reach the general base URL.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

}
