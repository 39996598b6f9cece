/*
 * Holds a titled script made of ordered segments, and converts it either to a JSON string with
 * Moshi or to one plain text block.
 */
package com.alranor.android.data.models.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

data class ScriptResponse(
    val title: String,
    val mood: String,
    val context: String,
    val segments: List<ScriptSegment> = emptyList()

)

/**
 * Builds a new Moshi instance on each call and returns null if serialising throws.
 */
fun ScriptResponse.toJsonString(): String? {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val jsonAdapter: JsonAdapter<ScriptResponse> = moshi.adapter(ScriptResponse::class.java)
    return try {
        jsonAdapter.toJson(this);
    } catch (error: Exception) {
        return null
    }
}

fun ScriptResponse.toScript(): String {

    var concatenatedScript = ""
    segments.forEach {
        concatenatedScript += it.script + '\n'
    }
    // Example: title "A" with segment scripts "x" and "y" gives "Title: A \n x\ny\n".
    return "Title: " + this.title + " \n " + concatenatedScript
}
