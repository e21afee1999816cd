/*
 * Checks the media notification by opening the first category, which starts playback and requests
 * NotificationService, then driving a separately built service by hand. Android would deliver
 * start requests itself; here deliverStartedService hands the service the newest requested intent
 * and runs startCommand, after which the posted notification is read from the service's shadow.
 * Controls are checked by inflating the collapsed RemoteViews into a real view, clicking a button,
 * and delivering the service intent that click produced.
 */
package com.zenrefen.meditationmusic;

import static com.zenrefen.meditationmusic.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrefen.meditationmusic.activity.MainActivity;
import com.zenrefen.meditationmusic.services.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import app.player.ui.MusicPlayerFragment;

/** The media notification: the foreground service the player starts and its controls. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private MainActivity main;
    private MusicPlayerFragment player;
    /**
     * Created in setUp but started only through deliverStartedService, so each test decides which
     * intent the service sees.
     */
    private ServiceController<NotificationService> service;

    @Before
    public void setUp() throws Exception {
        reset();
        main = launchApp().get();
        row(main.findViewById(R.id.menu_recycle), 0).findViewById(R.id.back_imag).performClick();
        idle();
        player = (MusicPlayerFragment) main.getSupportFragmentManager().findFragmentByTag("music");
        // create only; no intent reaches the service until a test delivers one.
        service = Robolectric.buildService(NotificationService.class).create();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private static ShadowApplication application() {
        return shadowOf((Application) app());
    }

    /** Hands the service the last intent started for it, as Android does. */
    private void deliverStartedService() {
        // Older requests are skipped so only the newest intent is delivered; if none was
        // requested, null is delivered.
        Intent intent = null;
        for (Intent next; (next = application().getNextStartedService()) != null; ) {
            intent = next;
        }
        // Flags 0 and startId 1; idle then runs whatever the service posted to the main looper.
        service.withIntent(intent).startCommand(0, 1);
        idle();
    }

    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /** The collapsed notification as the status bar shows it. */
    private View shown() {
        // Applying the RemoteViews to a throwaway FrameLayout inflates the layout, so its texts,
        // icons and click handlers can be inspected.
        return notification().contentView.apply(app(), new FrameLayout(app()));
    }

    private int playIcon(View shown) {
        // The drawable's resource id tells ic_play from ic_pause.
        return shadowOf(((ImageView) shown.findViewById(R.id.status_bar_play)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a control of the notification and lets the service and the app act on it. */
    private void tap(int id) {
        // Clearing first leaves only the request caused by this tap in the queue.
        application().clearStartedServices();
        shown().findViewById(id).performClick();
        deliverStartedService();
    }

    @Test
    public void playingAndPausingPostTheForegroundNotification() {
        // The player's request carries startforeground and is_paly false; once delivered, the
        // notification shows the first track and a pause icon.
        Intent started = application().peekNextStartedService();
        assertEquals("startforeground", started.getAction());
        assertFalse(started.getBooleanExtra("is_paly", true));
        deliverStartedService();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's channel must already exist on the manager.
        assertNotNull(manager.getNotificationChannel(notification().getChannelId()));
        View shown = shown();
        assertEquals("Alpha Focus", ((TextView) shown.findViewById(R.id.status_bar_track_name)).getText().toString());
        assertEquals("audio/focus_alpha.wav", ((TextView) shown.findViewById(R.id.status_bar_artist_name)).getText().toString());
        assertEquals(R.drawable.ic_pause, playIcon(shown));
        // An expanded layout is set as well.
        assertNotNull(notification().bigContentView);

        // Pausing requests the service again, and delivering that intent switches the icon to
        // play.
        player.pausePlayback();
        deliverStartedService();
        assertEquals(R.drawable.ic_play, playIcon(shown()));
    }

    @Test
    public void theNotificationControlsReachThePlayer() {
        deliverStartedService();
        // Next and previous reach the player through the app and change its title; two taps on
        // play pause and resume without changing the track.
        tap(R.id.status_bar_next);
        assertEquals("Beta Drive", ((TextView) main.findViewById(R.id.sound_title)).getText().toString());
        tap(R.id.status_bar_prev);
        assertEquals("Alpha Focus", ((TextView) main.findViewById(R.id.sound_title)).getText().toString());
        tap(R.id.status_bar_play);
        assertFalse(player.isPlaying);
        tap(R.id.status_bar_play);
        assertTrue(player.isPlaying);
        assertEquals("Alpha Focus", ((TextView) main.findViewById(R.id.sound_title)).getText().toString());
    }

    @Test
    public void aServiceStartedWhilePausedPlaysOnItsPlayPauseControl() {
        // The service's first intent comes from a paused player, so its play control must start
        // playback.
        player.pausePlayback();
        deliverStartedService();
        tap(R.id.status_bar_play);
        assertTrue(player.isPlaying);
    }

    @Test
    public void aServiceRestartedWithoutAnIntentKeepsRunning() {
        // A null intent, as on a sticky restart, still returns START_STICKY.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 2));
    }

    @Test
    public void aClosedMainScreenNoLongerReceivesTheNotificationControls() {
        // Destroying the main screen must unregister its receiver for action.play.
        closeAll();
        assertTrue(application().getReceiversForIntent(new Intent("action.play")).isEmpty());
    }

    @Test
    public void theCloseButtonTakesTheNotificationDownAndStopsTheService() {
        deliverStartedService();
        // The collapse control must both end the foreground state and stop the service.
        tap(R.id.status_bar_collapse);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void tappingTheNotificationOpensTheMainScreen() {
        deliverStartedService();
        // The content intent is an activity PendingIntent aimed at MainActivity.
        Intent opened = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(shadowOf(notification().contentIntent).isActivity());
    }
}
