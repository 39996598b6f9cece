package app.network

import com.alranor.android.data.source.prefs.SharedPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the saved session token as Authorization, unless the request sets its own (sign-in sends the
 * Google ID token there).
 */
class PrefsInterceptor(private val prefs: SharedPrefs) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = prefs.getAccessToken()
        if (request.header("Authorization") != null || token.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", token).build())
    }
}
