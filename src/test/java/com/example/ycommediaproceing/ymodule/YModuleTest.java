/*
 * Robolectric tests that run YModule.StartAsyncFunc on real media files and check the written MP4
 * sample by sample. Each options object holds a data array of clip markers (time in seconds and
 * clip path), the source video path, the output path and a flag. start() sends both callbacks into
 * received and returns a latch that only callback2 opens, so each test waits on it before
 * asserting. samples() reads one track into Sample records, and the tests compare those lists
 * between source and output files.
 */
package com.example.ycommediaproceing.ymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String video = new File("src/test/resources/video.mp4").getAbsolutePath();
    private final String clip = new File("src/test/resources/clip.m4a").getAbsolutePath();
    private final List<Object> received = new ArrayList<>();

    /**
     * Records compare their components with equals, and ByteBuffer.equals compares the remaining
     * bytes, so two Sample lists are equal only when every time and every payload match.
     */
    record Sample(long timeUs, ByteBuffer data) {
    }

    @Test
    public void writesTheClipsIntoTheAudioFromEachMarker() throws Exception {
        String out = folder.getRoot() + "/out.mp4";
        assertTrue(start("{\"data\": [[{\"time\": \"2\", \"path\": \"" + clip + "\"}, {\"time\": \"4\", \"path\": \""
                + clip + "\"}], \"" + video + "\", \"" + out + "\", \"YES\"]}").await(60, TimeUnit.SECONDS));
        // received holds only the final result, so the test expects the first callback not to fire
        // on this successful run.
        assertEquals(List.of(JSON.parseObject("{\"code\":1,\"state\":1}")), received);
        // The video track must come out unchanged, with the same times and bytes.
        assertEquals(samples(video, "video"), samples(out, "video"));
        // original audio up to each marker, then the whole clip from the last original time, then the original
        // again from the clip's end
        List<Sample> source = samples(video, "audio");
        List<Sample> clipSamples = samples(clip, "audio");
        List<Sample> expected = new ArrayList<>();
        // Worked case: if the last original sample at or before 2 s is at 1_990_000 µs, a clip
        // sample at 100_000 µs lands at 2_090_000. resumeUs then becomes the last shifted clip
        // time, and originals from that time on follow.
        long resumeUs = 0;
        for (long markerUs : new long[] {2_000_000, 4_000_000}) {
            for (Sample sample : source) {
                // Both bounds are inclusive, so an original sample exactly at resumeUs or at the
                // marker is kept.
                if (sample.timeUs() >= resumeUs && sample.timeUs() <= markerUs) {
                    expected.add(sample);
                }
            }
            // The clip is based on the last sample already expected, so its first sample shares
            // that time. If the clip runs past the next marker, no originals are added in between
            // and the next clip starts from this clip's end.
            long baseUs = expected.get(expected.size() - 1).timeUs();
            for (Sample sample : clipSamples) {
                expected.add(new Sample(sample.timeUs() + baseUs, sample.data()));
            }
            resumeUs = expected.get(expected.size() - 1).timeUs();
        }
        for (Sample sample : source) {
            // Originals after the last clip resume from its final shifted time to the end of the
            // source.
            if (sample.timeUs() >= resumeUs) {
                expected.add(sample);
            }
        }
        assertEquals(expected, samples(out, "audio"));
    }

    @Test
    public void keepsOnlyTheVideoWhenTheFlagIsNotYes() throws Exception {
        String out = folder.getRoot() + "/out.mp4";
        // Here data is a JSON string holding the array rather than an array, and the flag is
        // lowercase, so the output is expected to drop the audio.
        assertTrue(start("{\"data\": \"[[{\\\"time\\\": \\\"2\\\", \\\"path\\\": \\\"" + clip + "\\\"}], \\\""
                + video + "\\\", \\\"" + out + "\\\", \\\"yes\\\"]\"}").await(60, TimeUnit.SECONDS));
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(out);
        // Only one track remains, which must be the source's video.
        assertEquals(1, extractor.getTrackCount());
        assertEquals(samples(video, "video"), samples(out, "video"));
    }

    @Test
    public void keepsEachTrackWhereTheSourceHasNoAudioOrPutsItFirst() throws Exception {
        String out = folder.getRoot() + "/out.mp4";
        String noAudio = new File("src/test/resources/video-noaudio.mp4").getAbsolutePath();
        // An empty marker list with a source that has no audio must still copy the video.
        assertTrue(start("{\"data\": [[], \"" + noAudio + "\", \"" + out + "\", \"YES\"]}").await(60, TimeUnit.SECONDS));
        assertEquals(samples(noAudio, "video"), samples(out, "video"));

        String audioFirst = new File("src/test/resources/video-audiofirst.mp4").getAbsolutePath();
        assertTrue(start("{\"data\": [[], \"" + audioFirst + "\", \"" + out + "\", \"YES\"]}").await(60, TimeUnit.SECONDS));
        // received accumulates over both runs in this test, hence two success results.
        assertEquals(List.of(JSON.parseObject("{\"code\":1,\"state\":1}"), JSON.parseObject("{\"code\":1,\"state\":1}")),
                received);
        assertEquals(samples(audioFirst, "audio"), samples(out, "audio"));
        assertEquals(samples(audioFirst, "video"), samples(out, "video"));
    }

    @Test
    public void missingSourceEndsTheRunWithCodeZero() throws Exception {
        // The source path does not exist, so the run is expected to report code 0 and state 0
        // through callback2.
        assertTrue(start("{\"data\": [[], \"" + folder.getRoot() + "/none.mp4\", \"" + folder.getRoot()
                + "/out.mp4\", \"YES\"]}").await(60, TimeUnit.SECONDS));
        assertEquals(List.of(JSON.parseObject("{\"code\":0,\"state\":0}")), received);
    }

    /** Starts YModule as the uni-app host does; the latch opens when callback2 fires. */
    private CountDownLatch start(String options) {
        // A count of one suffices because only the first callback2 call matters to the waiting
        // test.
        CountDownLatch done = new CountDownLatch(1);
        new YModule().StartAsyncFunc(JSON.parseObject(options), received::add, data -> {
            received.add(data);
            done.countDown();
        });
        return done;
    }

    /** The samples of the file's first track whose MIME type starts with the prefix. */
    private static List<Sample> samples(String path, String mimePrefix) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                break;
            }
        }
        List<Sample> samples = new ArrayList<>();
        // Each sample must fit in 500 KiB.
        ByteBuffer buffer = ByteBuffer.allocate(500 * 1024);
        // readSampleData returns a negative size once no selected track has samples left, which
        // ends the loop.
        for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0; extractor.advance()) {
            // put copies the bytes between the position and limit that readSampleData leaves
            // around the sample. flip leaves the copy at position 0, so equality covers exactly
            // those bytes.
            samples.add(new Sample(extractor.getSampleTime(), ByteBuffer.allocate(size).put(buffer).flip()));
        }
        extractor.release();
        return samples;
    }
}
