/*
 * The running flag is the only state shared by the caller and the worker thread, which is why it
 * is volatile. start() truncates the file, reserves room for the header, and starts a thread that
 * appends every read from the AudioRecord. stop() clears the flag and joins that thread, which
 * fills in the header and closes the file. Only then does stop() stop and release the recorder.
 */
package app.recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.RandomAccessFile

/**
 * Records the microphone into a WAV file at path (16-bit mono PCM, 44.1 kHz) from start() until
 * stop(); the file is complete once stop() returns.
 */
class AudioRecorder(private val path: String) {
    private var record: AudioRecord? = null
    private var thread: Thread? = null
    @Volatile private var running = false

    @SuppressLint("MissingPermission")
    fun start() {
        // getMinBufferSize reports errors as negative codes, so in that case the 4096-byte floor
        // applies.
        val size = maxOf(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096)
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        val out = RandomAccessFile(File(path), "rw")
        out.setLength(0)
        // These 44 zero bytes reserve the header's place; writeHeader overwrites them once the
        // data length is known.
        out.write(ByteArray(44))
        recorder.startRecording()
        record = recorder
        running = true
        thread = Thread {
            val buffer = ByteArray(size)
            var dataBytes = 0
            while (running) {
                val bytesRead = recorder.read(buffer, 0, buffer.size)
                if (bytesRead > 0) {
                    out.write(buffer, 0, bytesRead)
                    dataBytes += bytesRead
                }
            }
            writeHeader(out, dataBytes)
            out.close()
        }.apply { start() }
    }

    fun stop() {
        running = false
        // Joining first means the header is written before stop() returns, and the recorder is
        // released only after the loop's last read.
        thread?.join()
        thread = null
        record?.run {
            stop()
            release()
        }
        record = null
    }

    private fun writeHeader(out: RandomAccessFile, dataBytes: Int) {
        fun le(v: Int, n: Int) = ByteArray(n) { (v shr (8 * it)).toByte() }
        out.seek(0)
        // The RIFF size excludes its first 8 bytes: one second of audio is 88200 data bytes, so it
        // reads 88236.
        out.write("RIFF".toByteArray()); out.write(le(36 + dataBytes, 4)); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); out.write(le(16, 4)); out.write(le(1, 2)); out.write(le(1, 2))
        // The byte rate is 44100 samples × 2 bytes = 88200; each block is 2 bytes of 16 bits.
        out.write(le(RATE, 4)); out.write(le(RATE * 2, 4)); out.write(le(2, 2)); out.write(le(16, 2))
        out.write("data".toByteArray()); out.write(le(dataBytes, 4))
    }

    private companion object {
        const val RATE = 44100
    }
}
