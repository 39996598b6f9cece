package common

import com.squareup.moshi.Moshi
import org.koin.java.KoinJavaComponent

/** The app's Moshi, as Koin holds it. */
val moshi: Moshi get() = KoinJavaComponent.get(Moshi::class.java)
