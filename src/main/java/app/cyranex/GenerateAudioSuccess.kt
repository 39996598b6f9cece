/*
 * A generation result carrying the audio URL and the script it came from; equality and hashing use
 * both fields, so results with the same pair compare equal.
 */
package app.cyranex

class GenerateAudioSuccess(val url: String, val script: String) : GenerateAudioStatus() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerateAudioSuccess) return false
        if (url != other.url) return false
        if (script != other.script) return false
        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + script.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioGenerated(url=$url, script=$script)"
    }
}
