/*
 * Builds and caches Retrofit implementations of the remote API interfaces. createService() returns
 * the cached instance for an interface's class name when there is one. Otherwise it assembles an
 * OkHttpClient with timeouts, the shared disk cache and, in debug builds, request logging, then a
 * Retrofit with a lenient Gson converter and an RxJava2 call adapter pointed at the URL from
 * getEndPoint(). The nested interceptor repeats unsuccessful requests up to a set limit.
 */
package com.fenrerel.mindmeeting;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.fenrerel.mindmeeting.http.service.RemoteHttpService;
import com.fenrerel.mindmeeting.http.service.RemoteHttpServiceFrom;
import com.fenrerel.mindmeeting.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/***************
 * 网络接口service管理类
 */

public class ServiceManager {

    private static final String TAG = "ServiceManager";

    /**
     * Caches one Retrofit service per interface, keyed by class name. Each service gets its own
     * OkHttpClient, built on first request; all share one disk cache, as they share its folder.
     */
    private static HashMap<String, Object> mServiceMap = new HashMap<String, Object>();
    private static Cache httpCache;

    /**
     * Evaluated once, when the class is first loaded, from MyApp.getApp(); createService() needs
     * it to find the cache directory.
     */
    public static Context context = MyApp.getApp().getApplicationContext();
    /**
     * 设置Http响应缓存大小
     */
    private static final int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 20 * 1024 * 1024; // 20M

    public static <T> T createService(Class<T> t) {
        T service = (T) mServiceMap.get(t.getName());
        if (service == null) {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
            httpBuilder.readTimeout(30, TimeUnit.SECONDS);
            httpBuilder.writeTimeout(30, TimeUnit.SECONDS);

            //缓存
            File baseDir = context.getCacheDir();
            // Without a cache directory the client is built with no response cache, and requests
            // still go out normally.
            if (baseDir != null) {
                File cacheDir = new File(baseDir, "HttpResponseCache");

                // Only one Cache object is made for the folder, because OkHttp expects a single
                // cache instance per directory.
                if (httpCache == null) {
                    httpCache = new Cache(cacheDir, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
                }
                httpBuilder.cache(httpCache);
            }

            // debug版本和非debug版本的log信息控制
            if (Constants.DEBUG) {
                HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> {
                    Log.e(TAG, " http log: " + message);
                });
                // BASIC logs only the request line and the response status line with timing, not
                // headers or bodies.
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                httpBuilder.addInterceptor(logInterceptor);
            }

            // setLenient() lets Gson accept slightly malformed JSON, such as unquoted names,
            // instead of failing the call.
            service = new Retrofit.Builder()
                    .baseUrl(getEndPoint(t))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder() //配置gson
                            .setLenient()
                            .create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpBuilder.build())
                    .build()
                    .create(t);

            mServiceMap.put(t.getName(), service);
        }
        return service;
    }

    /**
     * 配置自己的EndPoint url
     */
    public static <T> String getEndPoint(Class<T> t) {
        // An empty url means the class matched neither known interface, which makes the method
        // throw instead of giving Retrofit no base URL. Both branches read the same system
        // property and fall back to a default that ends in "/", as Retrofit requires of a base
        // URL.
        String url = "";
        if (t.getName().equals(RemoteHttpService.class.getName())) {
            url = System.getProperty("mindmeeting.api", "https://app-service.example/api/");
        }else if (t.getName().equals(RemoteHttpServiceFrom.class.getName())){
            url = System.getProperty("mindmeeting.api", "https://app-service.example/api/");
        }
        if ("".equals(url)) {
            throw new IllegalArgumentException("Error: Can't get end point url. Please configure at the method ServiceManager.getEndPoint(T t)");
        }
        return url;
    }

    static class RetryIntercepter implements Interceptor {
        public int maxRetry;//最大重试次数
        private int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

        public RetryIntercepter(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The first attempt always runs; after that, a non-2xx response repeats the same
            // request while retryNum is below maxRetry. With a new instance and maxRetry 2, three
            // 500 responses in a row make three calls and return the last 500. An IOException from
            // proceed() is not retried and propagates to the caller.
            Response response = chain.proceed(request);
            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                // 重试
                response = chain.proceed(request);
            }
            return response;
        }
    }

}
