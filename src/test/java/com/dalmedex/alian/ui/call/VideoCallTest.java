/*
 * Takes one incoming video call through answer, in-call controls and hang-up, and checks the
 * agent's QTBManager state at each end. ShadowRequest pushes the call with the video flag set, so
 * CallVideoActivity opens instead of the voice screen. Each control is checked by what it changes:
 * ShadowVolumeControl's mute flag, the AudioManager speakerphone, and the camera button's
 * drawable.
 */
package com.dalmedex.alian.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.State;
import com.dalmedex.stubs.ShadowRequest;
import com.dalmedex.stubs.ShadowVolumeControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An incoming video call on the WebRTC stand-in: answer, mute, speaker, switch camera, hang up. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * Created before the test and stopped after it, as in the other call tests.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loginAs("1001@demo.com", "123456");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void aVideoCallIsAnsweredControlledAndHungUp() {
        // true asks for a video call.
        ShadowRequest.callIn("1002@demo.com", true);
        AppDriver.settle();
        CallVideoActivity video = (CallVideoActivity) driver.next();
        AppDriver.click(video.findViewById(R.id.text_video_answer));
        AppDriver.settle();
        // Answering moves the agent from ringing into Agent_Talking.
        assertEquals(State.Agent_Talking, QTBManager.getInstance().getState());

        AppDriver.click(video.findViewById(R.id.text_video_mute));
        assertTrue(ShadowVolumeControl.muted);
        AudioManager audio = (AudioManager) driver.app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker state is read first, so the check holds whichever way it starts: hand-free
        // must flip it.
        boolean speaker = audio.isSpeakerphoneOn();
        AppDriver.click(video.findViewById(R.id.text_video_hand_free));
        assertEquals(!speaker, audio.isSpeakerphoneOn());
        ImageView camera = (ImageView) video.findViewById(R.id.image_video_switch);
        AppDriver.click(camera);
        AppDriver.settle();
        // The switch is checked after settle, by the drawable resource the icon was created from.
        assertEquals(R.drawable.paizhao, shadowOf(camera.getDrawable()).getCreatedFromResId());

        AppDriver.click(video.findViewById(R.id.text_video_hang));
        AppDriver.settle();
        assertTrue(video.isFinishing());
        // After the hang-up the agent goes back to Agent_Waiting.
        assertEquals(State.Agent_Waiting, QTBManager.getInstance().getState());
    }
}
