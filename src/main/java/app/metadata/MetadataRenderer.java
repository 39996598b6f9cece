/*
 * Reads metadata samples from its stream and decodes them, flattening wrapped metadata that the
 * factory can decode. It holds at most one pending Metadata until playback reaches that item's
 * presentation time, then dispatches it. Dispatch goes through a Handler on the output looper when
 * one exists, and runs directly otherwise. onStreamChanged must set the decoder and stream offset
 * before render decodes, and onDisabled clears both. dispatchMetadata merges the entries into the
 * player's metadata and queues listener events.
 */
package app.metadata;

import app.callbacks.DispatchingListener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Objects;

import media.Format;
import media.MediaMetadata;
import media.MediaMetadataBuilder;
import media.Metadata;
import media.MetadataEntry;

import decoder.DecoderInputBuffer;

import util.Assertions;
import util.ListenerSet;
import util.Util;

import format.FormatHolder;

import player.BaseRenderer;
import player.ExoPlayerImpl;
import player.PlayerOwner;

/**
 * A renderer for metadata.
 */
public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {

    /**
     * This single input buffer is shared by render and addDecodedEntries. Each clears it before
     * filling, so its contents last only for one decode.
     */
    public final DecoderInputBuffer    inputBuffer$enc_key$;

    /**
     * This is a Handler on the output looper, or null when no looper was given. When present,
     * metadata is posted to it as message 0 and dispatched on that thread through handleMessage.
     */
    public final          Handler                  pauseUntilUpdateCheckFailed;
    public final          MetadataDecoderFactory   decoderFactory;
    public final          PlayerOwner              owner;
    /**
     * A decoder is created per stream in onStreamChanged and nulled in onDisabled.
     */
    public                com.bumptech.glide.d_2   metadataDecoder;
    public                boolean                  inputEnded;
    public                boolean                  outputEnded;
    /**
     * This value comes from the latest format read and is stamped on each sample buffer before
     * decoding.
     */
    public                long                     subsampleOffsetUs;
    /**
     * This offset is subtracted from positions and sample times to give presentation times. The
     * initial sentinel value means unset, and getPresentationTimeUs rejects it.
     */
    public                long                     streamOffsetUs;
    /**
     * Holds at most one decoded item waiting for its time; while it is set, render reads no more
     * input.
     */
    public                Metadata                 pendingMetadata;

    public MetadataRenderer(PlayerOwner owner, Looper outputLooper) {
        super(5);
        this.owner                    = owner;
        this.pauseUntilUpdateCheckFailed                    = outputLooper == null ? null : new Handler(outputLooper, this);
        this.decoderFactory      = MetadataDecoderFactory.DEFAULT;
        this.inputBuffer$enc_key$ = new DecoderInputBuffer(1);
        // The offset starts unset, so presentation times cannot be computed until onStreamChanged
        // supplies it.
        streamOffsetUs           = -9223372036854775807L;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {

        boolean hasData = true;
        // The loop repeats after each dispatch, so every item already due at positionUs goes out
        // in one call. It stops once nothing is pending or the pending item lies in the future.
        while (hasData) {
            // New input is read only when nothing is pending, which keeps one item buffered at a
            // time.
            if (!inputEnded && pendingMetadata == null) {

                DecoderInputBuffer inputBuffer$enc_key$ = this.inputBuffer$enc_key$;
                // Both holders are cleared first so that nothing from the previous read carries
                // into this one.
                inputBuffer$enc_key$.clear();
                FormatHolder formatHolder = this.formatHolder;
                formatHolder.clear();
                int readSource = readSource(formatHolder, inputBuffer$enc_key$, 0);
                // A result of -4 fills the buffer with a sample and -5 fills formatHolder with a
                // format. Any other result is ignored on this pass.
                if (readSource == -4) {
                    // A buffer with flag 4 only sets inputEnded; nothing is decoded from it.
                    if (inputBuffer$enc_key$.getFlag(4)) {
                        this.inputEnded = true;
                    } else if (inputBuffer$enc_key$.timeUs >= this.lastResetPositionUs) {
                        // Samples timed before lastResetPositionUs are skipped. A kept sample gets
                        // the current subsample offset and is flipped so the decoder reads it from
                        // the start.
                        inputBuffer$enc_key$.subsampleOffsetUs = this.subsampleOffsetUs;
                        inputBuffer$enc_key$.flip();
                        com.bumptech.glide.d_2 metadataDecoder = this.metadataDecoder;
                        int sdkInt = Util.SDK_INT;
                        Metadata decode = metadataDecoder.n(inputBuffer$enc_key$);
                        if (decode != null) {
                            ArrayList arrayList = new ArrayList<>(decode.data.length);
                            addDecodedEntries(decode, arrayList);
                            // An item whose entries all vanish during unwrapping is dropped rather
                            // than kept pending.
                            if (!arrayList.isEmpty()) {
                                // For example, a sample at 5_000_000 with streamOffsetUs 1_000_000
                                // becomes pending at 4_000_000.
                                this.pendingMetadata = new Metadata(getPresentationTimeUs(inputBuffer$enc_key$.timeUs), (MetadataEntry[]) arrayList.toArray(new MetadataEntry[0]));
                            }
                        }
                    }
                } else if (readSource == -5) {
                    Format format = (Format) formatHolder.format;
                    Objects.requireNonNull(format);
                    // The new format's subsample offset applies to the samples read after it.
                    this.subsampleOffsetUs = format.subsampleOffsetUs;
                }
            }
            Metadata metadata = this.pendingMetadata;
            // Positions pass through the same offset, so this compares presentation times. With
            // offset 1_000_000, an item pending at 4_000_000 goes out once positionUs reaches
            // 5_000_000.
            if (metadata == null || metadata.presentationTimeUs > getPresentationTimeUs(positionUs)) {
                hasData = false;
            } else {
                Metadata metadata2 = this.pendingMetadata;
                Handler handler = this.pauseUntilUpdateCheckFailed;
                if (handler != null) {
                    // Posting keeps dispatch on the output looper; without a handler, dispatch
                    // runs on the calling thread.
                    handler.obtainMessage(0, metadata2).sendToTarget();
                } else {
                    dispatchMetadata(metadata2);
                }
                // Clearing the pending item lets the next pass read input again.
                this.pendingMetadata = null;
                hasData = true;
            }
            // Output ends only after input has ended and the last pending item has been sent.
            if (this.inputEnded && this.pendingMetadata == null) {
                this.outputEnded = true;
            }
        }
    }

    @Override
    public final int supportsFormat(Format format) {
        // The first argument to create is 4 for a supported format whose crypt_id is 0, 2 for a
        // supported format with another crypt_id, and 0 when the factory rejects the format.
        if (decoderFactory.supportsFormat(format)) {
            return BaseRenderer.create(format.crypt_id == 0 ? 4 : 2, 0, 0, 0);
        }
        return BaseRenderer.create(0, 0, 0, 0);
    }

    /**
     * Adds the entries of {@code metadata} to {@code arrayList}, decoding wrapped metadata where the
     * factory supports its format.
     */
    public final void addDecodedEntries(Metadata metadata, ArrayList arrayList) {
        int index = 0;
        while (true) {
            int entryCount = metadata.data.length;

            if (index < entryCount) {
                Format intFormat = metadata.data[index].getWrappedMetadataFormat();

                // An entry with no wrapped format, or with one the factory cannot decode, is added
                // unchanged.
                if (intFormat == null || !decoderFactory.supportsFormat(intFormat)) {
                    arrayList.add(metadata.data[index]);
                } else {
                    // Wrapped bytes get a fresh decoder for their format and reuse the shared
                    // input buffer. Recursing on the result flattens wrappers nested at any depth
                    // into arrayList, in entry order.
                    com.bumptech.glide.d_2 wrappedDecoder = decoderFactory.createDecoder(intFormat);
                    byte[] intMetaByte = metadata.data[index].getWrappedMetadataByteArray();
                    // getClass() throws NullPointerException if a wrapped format comes with no
                    // bytes.
                    intMetaByte.getClass();

                    DecoderInputBuffer tempMetaBuffer = this.inputBuffer$enc_key$;
                    tempMetaBuffer.clear();
                    // The buffer is cleared and sized to the byte count before the copy, then
                    // flipped for reading.
                    tempMetaBuffer.ensureSpaceForWrite(intMetaByte.length);
                    tempMetaBuffer.data.put(intMetaByte);
                    tempMetaBuffer.flip();
                    Metadata decode = wrappedDecoder.n(tempMetaBuffer);

                    // A null decode adds nothing for that wrapper.
                    if (decode != null) {
                        addDecodedEntries(decode, arrayList);
                    }
                }
                ++index;
            } else {
                return;
            }
        }
    }

    /**
     * Converts a position into a time relative to the current stream offset.
     */
    public final long getPresentationTimeUs(long positionUs) {
        // Both values must be set; for example, position 5_000_000 with offset 1_000_000 gives
        // 4_000_000.
        Assertions.checkState(positionUs != -9223372036854775807L);
        Assertions.checkState(streamOffsetUs != -9223372036854775807L);
        return positionUs - streamOffsetUs;
    }

    /**
     * Dispatches {@code metadata} to the output.
     *
     * @param metadata The metadata to dispatch.
     */
    public final void dispatchMetadata(Metadata metadata) {

        PlayerOwner owner = this.owner;

        ExoPlayerImpl instance = owner.player;

        // Each entry writes into a builder taken from player_metaDataBuild, and the finished
        // builder replaces that field.
        MediaMetadataBuilder builder = instance.player_metaDataBuild.buildUnsafe();

        int i = 0;
        while (true) {
            int entryCount = metadata.data.length;
            if (i >= entryCount) {
                break;
            }
            metadata.data[i].populateMediaMetadata(builder);
            i++;
        }
        instance.player_metaDataBuild = new MediaMetadata(builder);

        MediaMetadata metadata2 = instance.buildMetadata();

        // Event 14 is queued only when the combined metadata differs from the last value
        // announced. Event 28, carrying the raw Metadata, is queued on every call, and one flush
        // delivers both.
        boolean changeBy = !metadata2.equals(instance.player_metaData_Change);

        ListenerSet listeners = instance.listeners;

        if (changeBy) {
            instance.player_metaData_Change = metadata2;
            listeners.queueEvent(14, new DispatchingListener(owner, 16));
        }
        listeners.queueEvent(28, new DispatchingListener(metadata, 17));
        listeners.flushEvents();
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only message 0, as posted by render, is expected here.
        if (message.what != 0) {
            throw new IllegalStateException();
        }
        dispatchMetadata((Metadata) message.obj);
        return true;
    }

    @Override
    public final String getName() {
        return "MetadataRenderer";
    }

    @Override
    public final boolean isEnded() {
        return outputEnded;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onDisabled() {
        // Clearing the decoder and offset means onStreamChanged must run again before render can
        // decode.
        pendingMetadata = null;
        metadataDecoder = null;
        streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        // After a reset, the pending item is discarded and both end flags are cleared so reading
        // resumes. The decoder and offset are kept.
        pendingMetadata = null;
        inputEnded = false;
        outputEnded = false;
    }

    @Override
    public final void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs) {
        // Only the first format chooses the decoder.
        metadataDecoder = decoderFactory.createDecoder(formats[0]);
        Metadata metadata = pendingMetadata;
        if (metadata != null) {
            long presentationTimeUs = metadata.presentationTimeUs;
            // The pending time is rebased so the item still fires at the same playback position.
            // With old offset 1_000_000, new offset 3_000_000 and time 4_000_000, it becomes
            // 2_000_000, and 2_000_000 + 3_000_000 equals 4_000_000 + 1_000_000.
            long adjustedTimeUs = streamOffsetUs + presentationTimeUs - offsetUs;
            pendingMetadata = presentationTimeUs != adjustedTimeUs ? new Metadata(adjustedTimeUs, metadata.data) : metadata;
        }
        streamOffsetUs = offsetUs;
    }
}
