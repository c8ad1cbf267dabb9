/*
 * Builds the single Retrofit instance behind every RequestService in the app. The OkHttp client
 * adds ApiKeyInterceptor, basic logging and long timeouts. Responses are converted by a custom
 * factory first, then as scalars, then as JSON, and callbacks are delivered on the Android main
 * thread.
 */
package tz.go.necta.prems.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    /**
     * Created on the first getRetrofitInstance call and returned unchanged on every later call.
     */
    private static Retrofit retrofit;
    public static final String BASE_URL_TEST_COD_SRV = "https://test.example/app/";
    public static final String BASE_URL_LIVE = "https://live.example/app/";

    public static Retrofit getRetrofitInstance() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Whatever ApiKeyInterceptor changes in the request is seen by the logging interceptor,
        // because application interceptors run in the order they are added.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiKeyInterceptor())
        .addInterceptor(logging)
        .readTimeout(120, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .build();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("prems.baseUrl", BASE_URL_LIVE))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
