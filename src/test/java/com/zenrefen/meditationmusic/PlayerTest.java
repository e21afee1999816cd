/*
 * Exercises the music player fragment after a category row is tapped. Every media player reports a
 * 9.5 s track and records its data source in played, so a test can tell a track streamed from
 * contentHost from one read out of the category's downloaded folder. idleFor moves looper time,
 * which drives the timer labels and track completion. Track downloads run on AsyncTask's serial
 * executor, which tests block or wait on to decide when files appear.
 */
package com.zenrefen.meditationmusic;

import static com.zenrefen.meditationmusic.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrefen.meditationmusic.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.player.ui.MusicPlayerFragment;
import app.utility.AppUtility;

/** The player: a category's tracks, its controls, pager, seek bar, timers and playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Each data source the media player shadow was asked about, in order; the last entry is the
     * most recent load.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        // Replaces reset's 3 s tracks with 9.5 s ones, so half seconds show how labels round: 8.5
        // s left reads 00:08.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(9500, 0);
        });
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** The app started and the category at position tapped open. */
    private MusicPlayerFragment open(int category) {
        main = launchApp().get();
        return tap(category);
    }

    private MusicPlayerFragment tap(int category) {
        // Tapping the row image opens the category; idle commits the fragment transaction before
        // the music tag is looked up.
        row(main.findViewById(R.id.menu_recycle), category).findViewById(R.id.back_imag).performClick();
        idle();
        return (MusicPlayerFragment) main.getSupportFragmentManager().findFragmentByTag("music");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private DataSource lastPlayed() {
        return played.get(played.size() - 1);
    }

    /** Drags the seek bar's thumb to seconds, as a user does. */
    private void drag(int seconds) {
        SeekBar seekBar = main.findViewById(R.id.seekbar);
        // setProgress alone is not a user change, so the listener is told of a user move to
        // seconds and then of the finger lifting.
        seekBar.setProgress(seconds);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, seconds, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private int playIcon() {
        return shadowOf(((ImageView) main.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openingACategoryPlaysItsFirstTrackAndDownloadsItsTracks() throws Exception {
        main = launchApp().get();
        // A task that waits on the latch occupies the serial executor and holds the track
        // downloads back, so the first track must stream.
        CountDownLatch downloadsWait = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                downloadsWait.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MusicPlayerFragment player = tap(1);
        assertEquals("Sleep", MainActivity.Companion.getActionbarTitle().getText().toString());
        assertTrue(player.isPlaying);
        // With no local file yet, the source is the base URL followed by the track's
        // sound_content.
        assertEquals(DataSource.toDataSource(contentHost() + "audio/sleep_delta.wav"), lastPlayed());
        assertEquals("Delta Rest", text(R.id.sound_title));
        assertEquals("audio/sleep_delta.wav", text(R.id.sound_content));
        assertEquals(R.drawable.ic_pause, playIcon());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Releasing the latch lets the three downloads run; the size check waits until the last
        // file is fully written.
        downloadsWait.countDown();
        waitFor(() -> fileCount("Sleep") == 3 && new File(folder("Sleep"), "sleep_dream.wav").length() == 8044);

        // Once downloaded, next plays the local file instead of the URL.
        main.findViewById(R.id.next).performClick();
        assertEquals(DataSource.toDataSource(new File(folder("Sleep"), "sleep_night.wav").getAbsolutePath()), lastPlayed());
    }

    @Test
    public void playPauseTogglesAndNextAndPreviousMoveThroughTheTracks() {
        MusicPlayerFragment player = open(0);
        main.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying);
        assertEquals(R.drawable.ic_play, playIcon());
        main.findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying);
        assertEquals(R.drawable.ic_pause, playIcon());

        // From track 0, two nexts reach the third track; one more wraps to the first while
        // getPlaybackIndex keeps category 0.
        main.findViewById(R.id.next).performClick();
        main.findViewById(R.id.next).performClick();
        assertEquals("Clear Mind", text(R.id.sound_title));
        main.findViewById(R.id.next).performClick();
        assertEquals("Alpha Focus", text(R.id.sound_title));
        assertEquals(0, AppUtility.helpers.getPlaybackIndex());

        // Next then previous returns to the first track, and previous there stays put instead of
        // wrapping.
        main.findViewById(R.id.next).performClick();
        main.findViewById(R.id.previous).performClick();
        assertEquals("Alpha Focus", text(R.id.sound_title));
        main.findViewById(R.id.previous).performClick();
        assertEquals("Alpha Focus", text(R.id.sound_title));
        assertTrue(player.isPlaying);
    }

    @Test
    public void swipingThePagerPlaysThatPagesTrackOfTheSameCategory() {
        open(0);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("Clear Mind", text(R.id.sound_title));
        assertEquals(0, AppUtility.helpers.getPlaybackIndex());
        assertEquals(2, AppUtility.helpers.getPlaybackSpeed());
    }

    @Test
    public void theSeekBarSeeksTheLabelsCountAndAnEndedTrackMovesOn() {
        open(0);
        // One second into 9.5 s shows 00:01 and - 00:08; dragging to 5 and waiting a second gives
        // 00:06 and - 00:03. Four more seconds reach 10 s, past the end, so the second track
        // starts.
        idleFor(1000);
        assertEquals("00:01", text(R.id.timer));
        assertEquals("- 00:08", text(R.id.final_duration));
        drag(5);
        idleFor(1000);
        assertEquals("00:06", text(R.id.timer));
        assertEquals("- 00:03", text(R.id.final_duration));
        idleFor(4000);
        assertEquals("Beta Drive", text(R.id.sound_title));
    }

    @Test
    public void resumingAfterADragAndMovingOnStartAtTheRightPlace() {
        open(0);
        // Paused at 2 s, dragged to 5 and resumed, playback continues from 5, so a second later
        // reads 00:06; next starts the new track from zero.
        idleFor(2000);
        main.findViewById(R.id.play).performClick();
        drag(5);
        main.findViewById(R.id.play).performClick();
        idleFor(1000);
        assertEquals("00:06", text(R.id.timer));
        main.findViewById(R.id.next).performClick();
        idleFor(1000);
        assertEquals("00:01", text(R.id.timer));
    }

    @Test
    public void aTrackThatFailsToLoadOrEndsLeavesPlayToLoadItAgain() throws Exception {
        // Both the streamed URL and the local path of the first Focus track fail, so opening the
        // category leaves the player stopped with the play icon.
        IOException unreachable = new IOException("unreachable");
        ShadowMediaPlayer.addException(DataSource.toDataSource(contentHost() + "audio/focus_alpha.wav"), unreachable);
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(folder("Focus"), "focus_alpha.wav").getAbsolutePath()), unreachable);
        MusicPlayerFragment player = open(0);
        assertFalse(player.isPlaying);
        assertEquals(R.drawable.ic_play, playIcon());

        // The second track loads and plays; its completion stops playback, and play starts that
        // same track again instead of moving on.
        main.findViewById(R.id.next).performClick();
        assertTrue(player.isPlaying);
        lastPlayer.invokeCompletionListener();
        assertFalse(player.isPlaying);
        assertEquals(R.drawable.ic_play, playIcon());
        main.findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying);
        assertEquals("Beta Drive", text(R.id.sound_title));
    }

    @Test
    public void thePlaylistListsTheTracksAndPlaysTheOneTapped() {
        MusicPlayerFragment player = open(1);
        // The playlist shows the category's three tracks, the current one in the selectd colour;
        // tapping a row plays it and closes the dialog.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_paylist));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.playlis_recycle);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView current = row(list, 0).findViewById(R.id.sound_title);
        assertEquals(ContextCompat.getColor(main, R.color.selectd), current.getCurrentTextColor());
        row(list, 2).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Dream Wave", text(R.id.sound_title));
        assertTrue(player.isPlaying);

        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_paylist));
        Dialog again = ShadowDialog.getLatestDialog();
        // Closing the dialog must load nothing: played keeps its size and the track is unchanged.
        int loads = played.size();
        again.findViewById(R.id.close_dialog).performClick();
        idle();
        assertFalse(again.isShowing());
        assertEquals(loads, played.size());
        assertEquals("Dream Wave", text(R.id.sound_title));
    }

    @Test
    public void offlineThePlaylistShowsOnlyDownloadedTracksOrAToastWhenNone() {
        MusicPlayerFragment player = open(1);
        // All three downloads finish first, so offline a row's visibility depends only on which
        // files exist.
        waitFor(() -> fileCount("Sleep") == 3 && new File(folder("Sleep"), "sleep_dream.wav").length() == 8044);
        online(false);
        // Deleting the middle file makes its row GONE while the first stays VISIBLE.
        assertTrue(new File(folder("Sleep"), "sleep_night.wav").delete());
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_paylist));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.playlis_recycle);
        assertEquals(View.VISIBLE, row(list, 0).getVisibility());
        assertEquals(View.GONE, row(list, 1).getVisibility());
        RecyclerView.ViewHolder hidden = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(hidden, 0);
        assertEquals(View.VISIBLE, hidden.itemView.getVisibility());

        // With no files left, opening the playlist offline shows only the toast.
        for (File file : folder("Sleep").listFiles()) {
            assertTrue(file.delete());
        }
        ShadowDialog.getLatestDialog().dismiss();
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_paylist));
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
