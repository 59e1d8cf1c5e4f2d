/*
 * Creates one root EGL context and the default WebRTC video encoder and decoder factories, and
 * hands them to the native layer when constructed. The native globals are initialised in the
 * constructor, ahead of the factories. Capture flows from a VideoCapturer into a native track
 * source via createVideoSource, and then into a track via createVideoTrack. The call functions
 * share a long handle returned by CreateCallWraper, and dispose releases the native encoder
 * factory and then the decoder factory.
 */
package com.dalmedex.webrtc;

import org.webrtc.AndroidVideoTrackSourceObserver;
import org.webrtc.ContextUtils;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.EglBase10;
import org.webrtc.Logging;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class RTC
{
    public static final String VIDEO_CAPTURER_THREAD_NAME = "VideoCapturerThread";
    private final EglBase  rootEglBase;
    private EglBase  localEglbase = null;
    private final VideoEncoderFactory encoderFactory;
    private final VideoDecoderFactory decoderFactory;

    public RTC(){
        super();
        rootEglBase = EglBase10.create();
        // Both codec factories share the root EGL context. The encoder factory has the Intel VP8
        // encoder off and H.264 High Profile on.
        encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), /* enableIntelVp8Encoder */false, /* enableH264HighProfile */true);
        decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());

        // Native Android globals are set up with audio enabled before either factory is passed
        // down.
        nativeInitializeAndroidGlobals(true);
        // Gives the Java factory objects and the shared context to native code, which then uses
        // them for codec creation.
        this.nativeCreateVideoDecoderFactory(this.decoderFactory,rootEglBase.getEglBaseContext());
        this.nativeCreateVideoEncoderFactory(this.encoderFactory,rootEglBase.getEglBaseContext());

        // Only native log messages of error severity reach the debug output.
        Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
    }

    public EglBase.Context getEglBaseContext(){
        return rootEglBase.getEglBaseContext();
    }

    public VideoSource createVideoSource(VideoCapturer capturer
    )
    {
        // The capture thread takes the constant name. The helper gets localEglbase's context as
        // its shared context, or null while that field is null.
        final SurfaceTextureHelper surfaceTextureHelper =
                SurfaceTextureHelper.create(VIDEO_CAPTURER_THREAD_NAME, localEglbase == null ? null : localEglbase.getEglBaseContext());

        // Native code returns a long handle to an Android video track source. The capturer's
        // screencast flag is passed through to it.
        final long nativeAndroidVideoTrackSource = nativeCreateVideoSource(surfaceTextureHelper, capturer.isScreencast());
        // The observer forwards each frame the capturer delivers into that same native source
        // handle.
        VideoCapturer.CapturerObserver capturerObserver = new AndroidVideoTrackSourceObserver(nativeAndroidVideoTrackSource);
        // The capturer is initialised with the helper, the application context and the observer,
        // ahead of any capture start.
        capturer.initialize(surfaceTextureHelper, ContextUtils.getApplicationContext(), capturerObserver);
        return new VideoSource(nativeAndroidVideoTrackSource);
    }

    public VideoTrack createVideoTrack(String id, VideoSource videoSource)
    {
        // The track is built natively from the caller's id and the source's native handle.
        return new VideoTrack(nativeCreateVideoTrack(id, videoSource.nativeSource));
    }

    public void SetRemoteRender(VideoRenderer videoRenderer){
        // A null renderer is ignored, and no native call is made.
        if(videoRenderer!=null)
            nativeSetRemoteRender(videoRenderer.nativeVideoRenderer);
    }

    public void dispose(){
        nativeReleaseVideoEncoderFactory();
        nativeReleaseVideoDecoderFactory();
    }

    private static native void nativeInitializeAndroidGlobals(boolean initAudio);

    private static native void nativeCreateVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory,EglBase.Context eglcontext);

    private static native void nativeCreateVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory,EglBase.Context eglcontext);

    private static native void nativeReleaseVideoDecoderFactory();

    private static native void nativeReleaseVideoEncoderFactory();

    private static native long nativeCreateVideoSource(SurfaceTextureHelper surfaceTextureHelper,boolean isScreencast);
    private static native long nativeCreateVideoTrack(String id, long nativeVideoSource);
    private static native void nativeSetRemoteRender(long nativeRender);

    /**
     * The long handle returned here is the argument to every other call function below.
     */
    public static native long CreateCallWraper(boolean isServer);
    public static native long ReleaseCallWraper(long wraper);
    public static native void CallWraperStart(long wraper);
    public static native void CallWraperStartOnlyRecv(long wraper);
    public static native void CallWraperStartOnlySend(long wraper);
    public static native void CallWraperStop(long wraper);
}
