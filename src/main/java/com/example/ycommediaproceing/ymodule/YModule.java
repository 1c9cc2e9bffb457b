/*
 * Exposes a uni-app JS method that rebuilds an MP4 file: it copies the video track of a source
 * file into a new file and, if asked, its audio too, splicing whole audio clips in at marked
 * times. StartAsyncFunc stores the options and callbacks in fields, then onMedia runs process on a
 * new thread. process parses the request, sets keepAudio, writes all video samples, then walks the
 * source audio, calling loadClip for each marker so the shared clipMediaExtractor holds the clip
 * of the next splice. On success the second callback gets code and state 1.
 */
package com.example.ycommediaproceing.ymodule;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.IOException;
import java.nio.ByteBuffer;

public class YModule   extends UniModule {
    /**
     * Raw request; its "data" key holds a JSON array string read by process.
     */
    private JSONObject mOptions;
    private   UniJSCallback mCallback;
    /**
     * Invoked by process on success, or by the IOException handler in onMedia.
     */
    private UniJSCallback mEndCallback;
    private    MediaMuxer mMediaMuxer;
    private MediaFormat clipTrackFormat;
    /**
     * Extractor for the clip of the pending marker; loadClip replaces it, and process releases the
     * old one before each reload.
     */
    private   MediaExtractor clipMediaExtractor;
    /**
     * Output timestamp of the last clip sample written, in microseconds; the source audio resumes
     * from here after a splice.
     */
    private long clipTimeUs = 0;
    /**
     * Timestamp of the last source audio sample written; clip samples are shifted by this amount
     * so a clip starts where the source audio stopped.
     */
    private long audioTimeUs = 0;
    /**
     * Set from data[3] in process; loadClip reads it too, so process must set it before any clip
     * is loaded.
     */
    private    Boolean keepAudio;

    @UniJSMethod
    public void StartAsyncFunc(JSONObject options, UniJSCallback callback,UniJSCallback callback2){
        mOptions = options;
        mCallback = callback;
        mEndCallback = callback2;
        onMedia();
    }

    protected void  onMedia(){
        // Muxing runs off the calling thread, so the JS call returns at once. An IOException ends
        // the run, and callback2 gets code 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    process();
                } catch (IOException e) {
                    JSONObject callbackinfo = new JSONObject ();
                    callbackinfo.put("code",  0);
                    callbackinfo.put("state",  0);
                    mEndCallback.invoke(callbackinfo);
                }
            }
        }).start();
    }

/**
 * Opens the clip at nextpath and selects its audio tracks, but only when keepAudio is true.
 * clipTrackFormat ends as the format of the last track scanned. The result is always 1.
 */
protected int loadClip( String nextpath) throws IOException {
    clipMediaExtractor = new MediaExtractor ();
    clipMediaExtractor.setDataSource(nextpath);
    clipTrackFormat = null;
    for (int k = 0; k < clipMediaExtractor.getTrackCount(); k++) {
        clipTrackFormat = clipMediaExtractor.getTrackFormat(k);
        String mime = clipTrackFormat.getString(MediaFormat.KEY_MIME);
        //这里只检测音频
        if (mime.startsWith("audio") && keepAudio) {
            clipMediaExtractor.selectTrack(k);

        }
    }
    return 1 ;

}

    protected boolean  process() throws IOException{
        // Indexes used below: 0 is the marker array, 1 the source media path, 2 the output path,
        // and 3 is "YES" to keep audio; any other value drops it.
        JSONArray data = JSON.parseArray(mOptions.getString("data"));

        keepAudio = data.get(3).toString().equals("YES") ;
        mMediaMuxer = new
                MediaMuxer (data.get(2).toString(),  MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        MediaFormat videoTrackFormat = null ;
        int audioTrackIndex = -1 ;
        int videoTrackIndex = -1 ;
        int videoExtractorIndex = -1 ;
        int audioExtractorIndex = -1 ;

         //分离视频
                 MediaExtractor videoMediaExtractor = new MediaExtractor ();
                 videoMediaExtractor.setDataSource(data.get(1).toString());

         // Every video track is selected and added to the muxer; videoTrackIndex keeps the muxer
         // index of the last one, which the copy loop writes to.
         for (int i = 0; i < videoMediaExtractor.getTrackCount(); i++) {
             videoTrackFormat = videoMediaExtractor.getTrackFormat(i);
                 String mime = videoTrackFormat.getString(MediaFormat.KEY_MIME);
                 //这里只检测视频
                 if ( mime.startsWith("video")) {
                     if (videoTrackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) videoTrackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                     videoMediaExtractor.selectTrack(i);
                     videoExtractorIndex = i;
                     videoTrackIndex = mMediaMuxer.addTrack(videoTrackFormat);

                 }
             }
         //分离音频
                 MediaExtractor audioMediaExtractor = new MediaExtractor ();
                 audioMediaExtractor.setDataSource(data.get(1).toString());
                 // The same source file is opened a second time so the audio can be read on its
                 // own timeline after the video pass has run to its end.
                 for (int j = 0; j < audioMediaExtractor.getTrackCount(); j++) {
                     MediaFormat trackFormat = audioMediaExtractor.getTrackFormat(j);
                     String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                     //这里只检测音频
                     if (mime.startsWith("audio")  && keepAudio) {
                         audioMediaExtractor.selectTrack(j);
                         audioExtractorIndex = j;
                         audioTrackIndex = mMediaMuxer.addTrack(trackFormat);
                     }
                 }

        JSONObject marker;
        // Each marker needs "time", whole seconds as a string, and "path", an audio file.
        JSONArray markers = data.getJSONArray(0);

        // All tracks must be added before start, since MediaMuxer accepts no new tracks
        // afterwards.
        mMediaMuxer.start();

        if (mMediaMuxer == null ) return false ;

        // Each sample read must fit in 512,000 bytes (500 × 1024).
        ByteBuffer byteBuffer = ByteBuffer.allocate( 500 *1024 );
        ByteBuffer clipByteBuffer = ByteBuffer.allocate( 500 *1024 );
        MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo ();

        // 写入视频轨道，读到负数（流结束）时停止
        while  ( true ) {

            int buffersize = videoMediaExtractor.readSampleData(byteBuffer, 0);

            if (buffersize > 0 ) {
                videoBufferInfo.size  = buffersize;
                videoBufferInfo.flags = videoMediaExtractor.getSampleFlags();
                videoBufferInfo.offset = 0 ;
                videoBufferInfo.presentationTimeUs = videoMediaExtractor.getSampleTime();
                mMediaMuxer.writeSampleData(videoTrackIndex, byteBuffer, videoBufferInfo);
                videoMediaExtractor.advance();
            } else if (buffersize < 0 ) {
                break;
            }
        }

        MediaCodec.BufferInfo clipBufferInfo = new MediaCodec.BufferInfo ();
        MediaCodec.BufferInfo audiobufferInfo = new MediaCodec.BufferInfo ();

        if (videoExtractorIndex >= 0) audioMediaExtractor.unselectTrack(videoExtractorIndex);
        if  (keepAudio && audioExtractorIndex >= 0){
            videoMediaExtractor.unselectTrack(audioExtractorIndex);
        }
        ByteBuffer audioByteBuffer = ByteBuffer.allocate( 500 *1024 );
        clipTimeUs = 0;
        audioTimeUs = 0;

        // markerIndex counts markers already spliced; markerTimeUs is the splice point of the next
        // one.
        int markerIndex  = 0 ;
        long markerTimeUs  = 0 ;
        if (markers.size() > 0 ){
            marker = markers.getJSONObject(0);
            // Seconds to microseconds: "5" gives 5,000,000. A non-integer string throws
            // NumberFormatException, which the IOException handler in onMedia does not catch.
            markerTimeUs = Integer.parseInt(marker.getString("time")) *1000L*1000;
            String nextpath = marker.getString("path");
            loadClip(nextpath);
            clipByteBuffer = ByteBuffer.allocate( 500 *1024 );
        }

        // 原音频写到插入点时，插入新音频，再跳到新音频结束的位置继续
        while  ( true ) {

            int buffersize = audioMediaExtractor.readSampleData(audioByteBuffer, 0 );

            // A splice fires when a marker is pending and the source sample lies past both the
            // marker time and the end of the previous clip. Example: marker at 5 s, last source
            // sample written at 4.98 s; clip samples at 0 to 2 s go out at 4.98 to 6.98 s, and the
            // source resumes near 6.98 s.
            if ( markers.size() >markerIndex  && audioMediaExtractor.getSampleTime() > markerTimeUs && clipTimeUs<audioMediaExtractor.getSampleTime() ){
                while ( true ) {
                    int clipSize = clipMediaExtractor.readSampleData(clipByteBuffer, 0 );
                    if (clipSize > 0 ) {
                        clipBufferInfo.offset = 0 ;
                        clipBufferInfo.size = clipSize;
                        clipBufferInfo.flags = clipMediaExtractor.getSampleFlags();
                        clipTimeUs = clipMediaExtractor.getSampleTime() + audioTimeUs;
                        clipBufferInfo.presentationTimeUs = clipTimeUs;
                        mMediaMuxer.writeSampleData(audioTrackIndex, clipByteBuffer, clipBufferInfo);
                        clipMediaExtractor.advance();
                    } else  {
                        break ;
                    }
                }

                // Opening the next clip here means the next splice has its extractor ready; after
                // the last marker the condition above stays false.
                markerIndex = markerIndex + 1;
                if ( markers.size() > markerIndex ){
                    marker = markers.getJSONObject(markerIndex);
                    markerTimeUs = Integer.parseInt(marker.getString("time")) *1000L*1000;
                    String npath = marker.getString("path");
                    clipMediaExtractor.release();
                    loadClip(npath);
                    clipByteBuffer = ByteBuffer.allocate( 500 *1024 );
                }
                // Skips the source audio past the span the clip covered, to the next sync sample
                // at or after clipTimeUs, so the clip replaces that span; the sample read this
                // pass is dropped and reread after the seek.
                audioMediaExtractor.seekTo(clipTimeUs,MediaExtractor.SEEK_TO_NEXT_SYNC);
                continue ;
            }
            if (buffersize > 0 ) {
                audiobufferInfo. offset = 0 ;
                audiobufferInfo.size = buffersize;
                audiobufferInfo.flags = audioMediaExtractor.getSampleFlags();
                // Recorded before writing, so a following clip is shifted to start from this time.
                audioTimeUs = audioMediaExtractor.getSampleTime();
                audiobufferInfo.presentationTimeUs = audioTimeUs;
                mMediaMuxer.writeSampleData(audioTrackIndex, audioByteBuffer, audiobufferInfo);
                audioMediaExtractor.advance();
            } else  {
                // A size of zero or less ends the audio copy.
                break;
            }
        }

        //混绘完毕记得释放资源
        audioMediaExtractor.release();
        videoMediaExtractor.release();
        // clipMediaExtractor exists only if at least one marker loaded a clip.
        if (markers.size() > 0) clipMediaExtractor.release();

        // stop finalizes the MP4 file, and the end callback fires only after it.
        mMediaMuxer.stop();
        mMediaMuxer.release();
        JSONObject callbackinfo = new JSONObject ();
        callbackinfo.put("code",  1);
        callbackinfo.put("state",  1);
        // 回调方式
        mEndCallback.invoke(callbackinfo);
        return  true ;

    }


}
