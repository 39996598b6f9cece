/*
 * Creates the Retrofit implementation of RemoteService for Koin from the OkHttpClient bound under
 * the OkHttp:Plain qualifier, the scope's Moshi and the app's call adapter factory.
 */
package app.di

import app.network.adapter.ApiCallAdapterFactory

import com.squareup.moshi.Moshi
import com.alranor.android.data.source.network.RemoteService

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class RemoteServiceDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * Retrofit requires the base URL to end with a slash; the same holds for any override from the
     * system property, or build throws.
     */
    val baseUrl: String = "https://api.app.example/"

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val builder = Retrofit.Builder()
        // Selects the client registered under this exact name; a client bound without it, or under
        // another name, is not matched and get throws.
        val qualifier = StringQualifier("OkHttp:Plain")
        // The system property api.base.url, where set, points the app at another server.
        return builder.client(scope.get<OkHttpClient>(qualifier)).baseUrl(System.getProperty("api.base.url", this.baseUrl))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(scope.get<Moshi>()))
            .addCallAdapterFactory(ApiCallAdapterFactory())
            .build()
            .create(RemoteService::class.java)
    }
}
