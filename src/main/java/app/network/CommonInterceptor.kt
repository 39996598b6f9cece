package app.network

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the headers every request to the app's server carries. */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("platform", "android").build())
}
