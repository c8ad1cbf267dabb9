package tz.go.necta.prems.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the API key, read from the system property prems.apiKey, to every request as the
 * X-API-KEY header. With the property unset, requests go out unchanged.
 */
public class ApiKeyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String apiKey = System.getProperty("prems.apiKey");
        if (apiKey == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("X-API-KEY", apiKey).build());
    }
}
