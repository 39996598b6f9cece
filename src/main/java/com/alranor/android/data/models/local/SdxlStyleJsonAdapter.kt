/*
 * Reads and writes SdxlStyle as a JSON object with the keys name, prompt and negative_prompt,
 * using one String adapter for all three. fromJson records which keys appeared in a bitmask. When
 * every key appeared, it calls the primary constructor. Otherwise it calls the Kotlin
 * default-arguments constructor, found by reflection and cached, so missing fields take their
 * defaults.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SdxlStyleJsonAdapter(moshi: Moshi) : JsonAdapter<SdxlStyle>() {
    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<SdxlStyle>? = null

    /**
     * The order here gives selectName the indexes 0, 1 and 2 that the when branches in fromJson
     * match.
     */
    private val options: Options = Options.of("name", "prompt", "negative_prompt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(SdxlStyle)") }

    override fun fromJson(reader: JsonReader): SdxlStyle {
        reader.beginObject()
        var name: String? = null
        var prompt: String? = null
        var negativePrompt: String? = null
        // A bit is cleared for each property read; properties left unset take their defaults
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values, so extra fields are
            // ignored.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than falling back to the default.
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    prompt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("prompt", "prompt", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    negativePrompt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("negativePrompt", "negative_prompt", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 from -1 gives -8, so this path runs only when all three keys
        // appeared.
        if (mask == -8) {
            return SdxlStyle(
                name = name as String,
                prompt = prompt as String,
                negativePrompt = negativePrompt as String
            )
        }
        val localConstructor: Constructor<SdxlStyle> = this.constructorRef
            ?: SdxlStyle::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, JSON with only name leaves mask at -2, whose set bits for prompt and
        // negativePrompt make the constructor fill those with their empty-string defaults.
        return localConstructor.newInstance(name, prompt, negativePrompt, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: SdxlStyle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, including empty values.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("prompt")
        stringAdapter.toJson(writer, value_.prompt)
        writer.name("negative_prompt")
        stringAdapter.toJson(writer, value_.negativePrompt)
        writer.endObject()
    }
}
