package com.app.retalier_core.net.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the PHP session cookie (set after user/get_token and user/login) with every request.
 */
public class HeaderInterceptor implements Interceptor {
    public static String cookie;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (cookie != null && !cookie.isEmpty()) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
