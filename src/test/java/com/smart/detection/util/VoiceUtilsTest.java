/*
 * Tests the VoiceUtils playback calls under Robolectric. Three asset clips are registered with
 * shadow media info of one fixed length, every shadow player created is recorded, and idling the
 * main looper makes the current clip complete. Each test drives VoiceUtils through its public
 * calls, then checks which clip names are really playing. tearDown nulls the static sVoiceUtils
 * field, which otherwise outlives the test instance.
 */
package com.smart.detection.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoiceUtilsTest {

    /**
     * Length in milliseconds that every registered clip reports, so one finishClip call, which
     * idles exactly this long, completes one clip.
     */
    private static final int DURATION = 1000;

    /**
     * Maps each registered data source back to its asset name, so playing() can report clip names
     * instead of file descriptors.
     */
    private final Map<DataSource, String> clips = new HashMap<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private VoiceUtils voice;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Each clip is told apart by its asset's offset in the apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String clip : new String[]{"a.mp3", "b.ogg", "c.wav"}) {
            try (AssetFileDescriptor fd = context.getAssets().openFd(clip)) {
                DataSource source = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                clips.put(source, clip);
                // Without registered media info the shadow player has no duration for the source;
                // the second argument gives a preparation delay of zero.
                ShadowMediaPlayer.addMediaInfo(source, new MediaInfo(DURATION, 0));
            }
        }
        // Players are added in creation order, so players.get(0) is the first player VoiceUtils
        // made in the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        voice = VoiceUtils.getVoiceUtils(context);
    }

    @After
    public void tearDown() {
        VoiceUtils.sVoiceUtils = null;
    }

    private List<String> playing() {
        List<String> names = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // isReallyPlaying leaves out paused, stopped and released players, so a clip counts
            // only while it is actually sounding.
            if (player.isReallyPlaying()) {
                names.add(clips.get(player.getDataSource()));
            }
        }
        return names;
    }

    private void finishClip() {
        // Completion is posted to the main looper, so the clip ends only when the looper is idled
        // for its full duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
    }

    /** Each clip plays alone until it completes, in this order, and nothing plays after. */
    private void assertPlaysInOrder(String... names) {
        for (String name : names) {
            assertEquals(List.of(name), playing());
            finishClip();
        }
        assertEquals(List.of(), playing());
    }

    @Test
    public void playOneClipReplacesTheOneBefore() {
        voice.playVoice("a.mp3");
        voice.playVoice("b.ogg");
        // The replaced player must reach END, meaning it was released and not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertPlaysInOrder("b.ogg");
    }

    @Test
    public void playSequenceInListOrder() {
        voice.playVoice(Arrays.asList("a.mp3", "b.ogg", "c.wav"));
        assertPlaysInOrder("a.mp3", "b.ogg", "c.wav");

        voice.playVoice("a.mp3");
        // A null or empty list must leave the clip already playing untouched.
        voice.playVoice((List<String>) null);
        voice.playVoice(Collections.<String>emptyList());
        assertEquals(List.of("a.mp3"), playing());
    }

    @Test
    public void continuePlayQueuesAfterEarlierClipsOrStarts() {
        voice.playVoice(Arrays.asList("a.mp3", "b.ogg"));
        voice.continuePlay("c.wav");
        assertPlaysInOrder("a.mp3", "b.ogg", "c.wav");

        // Once the queue has drained, continuePlay starts its clip at once instead of waiting.
        voice.continuePlay("a.mp3");
        assertEquals(List.of("a.mp3"), playing());
    }

    @Test
    public void pauseResumeAndStop() {
        voice.playVoice("a.mp3");
        voice.pauseVoice();
        assertFalse(voice.isVoicePlaying());
        voice.resumeVoice();
        assertEquals(List.of("a.mp3"), playing());

        voice.pauseVoice();
        // Stopping while paused must keep the next resumeVoice call from restarting playback.
        voice.stopVoice();
        voice.resumeVoice();
        assertFalse(voice.isVoicePlaying());
    }

    @Test
    public void endReleasesAndDropsTheQueue() {
        voice.playVoice(Arrays.asList("a.mp3", "b.ogg", "c.wav"));
        assertTrue(voice.isVoicePlaying());
        voice.end();
        assertFalse(voice.isVoicePlaying());
        // Two completions give the dropped queue time to show itself: if it had survived, b.ogg
        // and then c.wav would start.
        finishClip();
        finishClip();
        assertEquals(List.of(), playing());
        voice.continuePlay("c.wav");
        assertEquals(List.of("c.wav"), playing());
    }

    @Test
    public void missingClipPlaysNothing() {
        voice.playVoice("a.mp3");
        // An asset that cannot be opened still stops the previous clip, and no new clip starts.
        voice.playVoice("missing.mp3");
        assertFalse(voice.isVoicePlaying());
        assertEquals(List.of(), playing());
    }
}
