package common

import com.squareup.moshi.Moshi
import org.koin.java.KoinJavaComponent

/** The app's Moshi, as Koin holds it (also imported as app.utils.JsonProvider.moshi). */
val moshi: Moshi get() = KoinJavaComponent.get(Moshi::class.java)
