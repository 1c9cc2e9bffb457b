// Stand-in for Android's media framework under Robolectric: a shadow of android.media.MediaMuxer that writes
// a real MP4 through mp4parser, for the calls YModule makes. Each added track keeps the sample entry that
// Mp4MediaExtractorShadow put in its format; stop() writes the file at the path given to the constructor.
// Limits: no B-frames (samples are written in the order and at the times given, with no composition
// offsets), no edit lists, and times are kept in microseconds.
package com.example.ycommediaproceing.shadows;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.tools.ByteBufferByteChannel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaMuxer.class)
public class Mp4MediaMuxerShadow {
    private String path;
    private final Movie movie = new Movie();

    @Implementation
    protected void __constructor__(String path, int format) {
        this.path = path;
    }

    @Implementation
    protected int addTrack(MediaFormat format) throws IOException {
        ByteBuffer entry = format.getByteBuffer(Mp4MediaExtractorShadow.KEY_SAMPLE_ENTRY);
        SampleEntry sampleEntry = (SampleEntry) new IsoFile(new ByteBufferByteChannel(entry.duplicate())).getBoxes().get(0);
        movie.addTrack(new MuxedTrack(format.getString(MediaFormat.KEY_MIME), sampleEntry));
        return movie.getTracks().size() - 1;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo info) {
        ByteBuffer data = byteBuf.duplicate();
        data.limit(info.offset + info.size).position(info.offset);
        MuxedTrack track = (MuxedTrack) movie.getTracks().get(trackIndex);
        track.samples.add(new SampleImpl(ByteBuffer.allocate(info.size).put(data).flip(), track.entry));
        track.timesUs.add(info.presentationTimeUs);
        if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
            track.syncSamples.add((long) track.samples.size());
        }
    }

    @Implementation
    protected void stop() throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    @Implementation
    protected void release() {
    }

    private static class MuxedTrack extends AbstractTrack {
        final String mime;
        final SampleEntry entry;
        final List<Sample> samples = new ArrayList<>();
        final List<Long> timesUs = new ArrayList<>();
        final List<Long> syncSamples = new ArrayList<>();
        final TrackMetaData metaData = new TrackMetaData();

        MuxedTrack(String mime, SampleEntry entry) {
            super(mime);
            this.mime = mime;
            this.entry = entry;
            metaData.setTimescale(1_000_000);
        }

        /** Each sample lasts until the next one; the last lasts as long as the one before it. */
        @Override
        public long[] getSampleDurations() {
            long[] durations = new long[timesUs.size()];
            for (int i = 0; i + 1 < durations.length; i++) {
                durations[i] = timesUs.get(i + 1) - timesUs.get(i);
            }
            if (durations.length > 1) {
                durations[durations.length - 1] = durations[durations.length - 2];
            }
            return durations;
        }

        @Override
        public long[] getSyncSamples() {
            return syncSamples.stream().mapToLong(Long::longValue).toArray();
        }

        @Override
        public List<SampleEntry> getSampleEntries() {
            return List.of(entry);
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return mime.startsWith("video") ? "vide" : "soun";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
