/*
 * Builds the OkHttpClient Koin hands out, taking SharedPrefs from the scope for the second
 * interceptor and limiting each call to 30 seconds.
 */
package app.di

import app.network.CommonInterceptor
import app.network.PrefsInterceptor

import com.alranor.android.data.source.prefs.SharedPrefs

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OkHttpClientDefinition : (Scope, ParametersHolder) -> Any {
    companion object {
        @JvmField val instance = OkHttpClientDefinition()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val prefs = scope.get<SharedPrefs>()
        val builder = OkHttpClient.Builder()
            .addInterceptor(CommonInterceptor())
            .addInterceptor(PrefsInterceptor(prefs))
        val unit = TimeUnit.SECONDS
        // callTimeout bounds the whole call, redirects and retries included, while read and write
        // bound each I/O wait; the connect timeout keeps OkHttp's default.
        return builder.callTimeout(30L, unit).readTimeout(30L, unit).writeTimeout(30L, unit).build()
    }
}
