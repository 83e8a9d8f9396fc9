/*
 * Keeps one Retrofit, with Gson parsing and RxJava 2 call adapters, and rebuilds it only when the
 * saved server URL differs from the one it was built with. The interceptor reads the token and
 * user agent on every request, so changing either needs no rebuild.
 */
package com.normemex.voice.common.network;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the API services. The server's address is a setting (AppCnfSpHelper.SERVER_URL); every request
 * carries the session token and the user agent (AppInitializer.initUserAgent) as headers.
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private Retrofit mRetrofit;
    private String mBaseUrl;
    private String mUserAgent = AppConfig.userAgent;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public synchronized <S> S create(Class<S> service) {
        String baseUrl = AppCnfSpHelper.getInstance().getServerUrl();
        // Services made before a URL change keep their old client; only the next create() uses the
        // new address.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder().header("User-Agent", mUserAgent);
                String token = AppConfig.getToken();
                // With no token the header is left off rather than sent empty.
                if (token != null) request.header("token", token);
                return chain.proceed(request.build());
            }).build();
            // Retrofit rejects a base URL whose path does not end in a slash, so the saved URL
            // must end with one.
            mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mBaseUrl = baseUrl;
        }
        return mRetrofit.create(service);
    }
}
