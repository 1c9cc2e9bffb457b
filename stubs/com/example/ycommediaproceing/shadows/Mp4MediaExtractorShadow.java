// Stand-in for Android's media framework under Robolectric: a shadow of android.media.MediaExtractor that
// reads real MP4/M4A files through mp4parser, for the calls YModule makes. Several tracks may be selected;
// samples come in time order across them. Limits: no B-frames (composition offsets are ignored), edit lists
// are dropped, and seekTo always seeks as SEEK_TO_NEXT_SYNC.
package com.example.ycommediaproceing.shadows;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Implements(MediaExtractor.class)
public class Mp4MediaExtractorShadow {
    /** The sample entry box of a track, as the muxer shadow writes it again. */
    public static final String KEY_SAMPLE_ENTRY = "mp4-sample-entry";
    /**
     * Only avc1 and mp4a map to codec MIME types here. Any other entry type comes back as
     * application/ plus its four-letter type, where Android's extractor would report the codec's
     * MIME type, for example video/hevc.
     */
    private static final Map<String, String> MIMES = Map.of("avc1", "video/avc", "mp4a", "audio/mp4a-latm");

    private List<Track> tracks = List.of();
    private long[][] timesUs;
    private int[] positions;
    private boolean[] selected;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        tracks = MovieCreator.build(path).getTracks();
        timesUs = new long[tracks.size()][];
        for (int t = 0; t < tracks.size(); t++) {
            long[] durations = tracks.get(t).getSampleDurations();
            long timescale = tracks.get(t).getTrackMetaData().getTimescale();
            timesUs[t] = new long[durations.length];
            long ticks = 0;
            for (int i = 0; i < durations.length; i++) {
                timesUs[t][i] = ticks * 1_000_000 / timescale;
                ticks += durations[i];
            }
        }
        positions = new int[tracks.size()];
        selected = new boolean[tracks.size()];
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) throws IOException {
        Track track = tracks.get(checked(index));
        SampleEntry entry = track.getSampleEntries().get(0);
        // The format carries only the MIME type, a frame rate for video and the sample entry
        // bytes. Android's extractor also fills keys such as width, height, sample rate, channel
        // count and duration, which this stub leaves unset.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MIMES.getOrDefault(entry.getType(), "application/" + entry.getType()));
        if (track.getHandler().equals("vide")) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE,
                    (int) (track.getSamples().size() * track.getTrackMetaData().getTimescale() / track.getDuration()));
        }
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        entry.getBox(Channels.newChannel(box));
        format.setByteBuffer(KEY_SAMPLE_ENTRY, ByteBuffer.wrap(box.toByteArray()));
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
        selected[checked(index)] = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected[checked(index)] = false;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buf, int offset) {
        int t = currentTrack();
        if (t < 0) {
            return -1;
        }
        ByteBuffer sample = tracks.get(t).getSamples().get(positions[t]).asByteBuffer();
        int size = sample.remaining();
        buf.clear();
        buf.position(offset);
        buf.put(sample);
        buf.limit(offset + size);
        buf.position(offset);
        return size;
    }

    @Implementation
    protected long getSampleTime() {
        int t = currentTrack();
        return t < 0 ? -1 : timesUs[t][positions[t]];
    }

    @Implementation
    protected int getSampleFlags() {
        int t = currentTrack();
        return t >= 0 && isSync(t, positions[t]) ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected boolean advance() {
        int t = currentTrack();
        if (t < 0) {
            return false;
        }
        positions[t]++;
        return currentTrack() >= 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (int t = 0; t < tracks.size(); t++) {
            if (selected[t]) {
                int i = 0;
                while (i < timesUs[t].length && (timesUs[t][i] < timeUs || !isSync(t, i))) {
                    i++;
                }
                positions[t] = i;
            }
        }
    }

    @Implementation
    protected void release() throws IOException {
        for (Track track : tracks) {
            track.close();
        }
    }

    private int checked(int index) {
        if (index < 0 || index >= tracks.size()) {
            throw new IllegalArgumentException("track " + index + " out of range");
        }
        return index;
    }

    private boolean isSync(int t, int i) {
        long[] sync = tracks.get(t).getSyncSamples();
        return sync == null || Arrays.binarySearch(sync, i + 1) >= 0;
    }

    /** The selected track whose next sample comes first in time, or -1 when none has one left. */
    private int currentTrack() {
        int first = -1;
        for (int t = 0; t < tracks.size(); t++) {
            if (selected[t] && positions[t] < timesUs[t].length
                    && (first < 0 || timesUs[t][positions[t]] < timesUs[first][positions[first]])) {
                first = t;
            }
        }
        return first;
    }
}
