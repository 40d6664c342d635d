/*
 * Builds one OkHttpClient, one Retrofit and one instance of each service interface, each in its
 * own holder class, so it is created on first use and then shared. Calling either getter starts
 * the chain: service, then Retrofit, then client. Zeus's timeout and api host are read only at
 * that moment, so they must be set before the first request, and later changes have no effect.
 */
package com.fenravo.labour.net;

import com.fenravo.labour.Zeus;
import com.fenravo.labour.net.interceptors.NetworkLogInterceptor;
import com.fenravo.labour.net.rx.RxRestService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * <p>描述：创建 retrofit 及其接口，首次使用时按 Zeus 的配置建立</p>
 */
public final class RestCreator {

    private static final class OkHttpHolder {
        /**
         * Zeus.getTimeOut() is taken as seconds, so 30 gives 30 s each for connect, read and
         * write. BODY logging passes whole request and response bodies to NetworkLogInterceptor.
         */
        private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
                .connectTimeout(Zeus.getTimeOut(), TimeUnit.SECONDS)
                .readTimeout(Zeus.getTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(Zeus.getTimeOut(), TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor(new NetworkLogInterceptor())
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
    }

    private static final class RetrofitHolder {
        /**
         * Retrofit rejects a base url whose path does not end in '/'. The scalars converter yields
         * String or primitive bodies, so any JSON parsing happens in the caller.
         */
        private static final Retrofit RETROFIT_CLIENT = new Retrofit.Builder()
                .baseUrl(Zeus.getApiHost())
                .client(OkHttpHolder.OK_HTTP_CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static final class RestServiceHolder {
        private static final RestService REST_SERVICE = RetrofitHolder.RETROFIT_CLIENT.create(RestService.class);
    }

    private static final class RxRestServiceHolder {
        private static final RxRestService RX_REST_SERVICE = RetrofitHolder.RETROFIT_CLIENT.create(RxRestService.class);
    }

    public static RestService getRestService() {
        return RestServiceHolder.REST_SERVICE;
    }

    public static RxRestService getRxRestService() {
        return RxRestServiceHolder.RX_REST_SERVICE;
    }
}
