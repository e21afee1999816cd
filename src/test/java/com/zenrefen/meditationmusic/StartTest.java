/*
 * Robolectric tests drive the app's start through the splash screen and then the main screen,
 * which lists the catalog's categories. On the splash they check that the stored content URL is
 * replaced by the host from contentHost(), that the catalog and category icons are stored, that a
 * token is saved, and that MainActivity opens only at three seconds. setUp calls reset and
 * tearDown calls closeAll from AppTestSupport around every test. Timed steps use idleFor, and
 * background work is awaited with waitFor on a condition.
 */
package com.zenrefen.meditationmusic;

import static com.zenrefen.meditationmusic.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.zenrefen.meditationmusic.activity.MainActivity;
import com.zenrefen.meditationmusic.activity.SplashActivty;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.player.ui.MainFragment;
import app.utility.AppUtility;
import unnamed.ResponseDatabase;

/** The start: the splash with its remote setting and catalog, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void splashAppliesTheRemoteSettingAndOpensTheMainScreenAfterThreeSeconds() throws Exception {
        // A stale URL is set first, so the equality check after idle() shows the splash replaced
        // it with contentHost() rather than keeping the old value.
        AppUtility.helpers.setCurrentUrl("old/");
        ActivityController<SplashActivty> splash = Robolectric.buildActivity(SplashActivty.class).setup();
        idle();
        assertEquals(contentHost(), AppUtility.helpers.getCurrentUrl());
        // 2900 ms and then 100 ms bracket the three-second delay: nothing may have started at 2.9
        // s, and the MainActivity intent must be there at 3.0 s. peekNextStartedActivity leaves
        // the queue untouched, so the later getNextStartedActivity still sees the launch.
        idleFor(2900);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        idleFor(100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aSplashLeftBeforeThreeSecondsOpensNothing() throws Exception {
        AppUtility.helpers.setCurrentUrl(contentHost());
        ActivityController<SplashActivty> splash = Robolectric.buildActivity(SplashActivty.class).setup();
        // Back is pressed straight after setup, so the 3000 ms idle that follows crosses the
        // delay; an empty queue afterwards shows that leaving the splash drops the pending launch.
        splash.get().onBackPressed();
        idleFor(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void onlineWithALoadedInterstitialTheAdShowsAndItsCloseOpensTheMainScreen() throws Exception {
        AppUtility.helpers.setCurrentUrl(contentHost());
        // fillNextLoadForTest makes only the next loadAd succeed, so it must be set before setup,
        // where the splash loads its interstitial. isLoaded being true right after setup proves
        // that load happened there.
        InterstitialAd.fillNextLoadForTest(true);
        ActivityController<SplashActivty> splash = Robolectric.buildActivity(SplashActivty.class).setup();
        assertTrue(splash.get().getInterstitial().isLoaded());
        idleFor(3000);
        // isLoaded turning false means show() used up the ad; show() fires onAdOpened and then
        // onAdClosed at once, and that close is what has to start MainActivity.
        assertFalse(splash.get().getInterstitial().isLoaded());
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartStoresTheCatalogAndDownloadsEachCategoryIcon() {
        runSplash();
        assertTrue(storedCatalog().contains("\"categories\""));
        // Three icon files match the three categories the main screen lists. A non-zero length for
        // sleep.png shows that bytes were written, not just that an empty file was created.
        assertEquals(3, fileCount("MenuIcon"));
        assertTrue(new File(folder("MenuIcon"), "sleep.png").length() > 0);
    }

    @Test
    public void aCatalogStoredBeforeIsUpdatedByTheNextFirstStart() {
        // A row saved beforehand holding "old" must be replaced; waitFor passes only once the
        // stored catalog contains the categories key.
        new ResponseDatabase(app()).saveResponse("1", "old", "false");
        Robolectric.buildActivity(SplashActivty.class).setup();
        waitFor(() -> storedCatalog().contains("\"categories\""));
    }

    @Test
    public void theInstanceIdTokenIsSaved() throws Exception {
        AppUtility.helpers.setCurrentUrl(contentHost());
        Robolectric.buildActivity(SplashActivty.class).setup();
        idle();
        // The empty default makes isEmpty() fail the test when no regId was written to the
        // NotifyTokenGen preferences.
        assertFalse(app().getSharedPreferences("NotifyTokenGen", 0).getString("regId", "").isEmpty());
    }

    @Test
    public void mainScreenShowsTheTitleAndTheCategoriesAndHidesTheEmptyAdArea() {
        MainActivity main = launchApp().get();
        assertEquals("Meditation Music", MainActivity.Companion.getActionbarTitle().getText().toString());
        RecyclerView list = main.findViewById(R.id.menu_recycle);
        assertEquals(3, list.getAdapter().getItemCount());
        // No native ad fills here, because AdLoader answers loadAd with onAdFailedToLoad(3) unless
        // a test supplies an ad, so the ad area is expected to be GONE.
        assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void withNothingStoredTheMainScreenFetchesTheCatalogAndStoresIt() throws Exception {
        AppUtility.helpers.setCurrentUrl(contentHost());
        MainActivity main = startMain(null).get();
        RecyclerView list = main.findViewById(R.id.menu_recycle);
        // With nothing stored, the adapter stays null until the background fetch ends, so the item
        // count is read only after waitFor sees it set.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(storedCatalog().contains("\"categories\""));
    }

    @Test
    public void aFailedCatalogFetchIsNeitherStoredNorShown() {
        // Nothing is expected to listen on loopback port 1, so the fetch fails. Waiting for the
        // AsyncTask to reach FINISHED makes sure the empty catalog and the null adapter are
        // checked after that failure, not before it.
        AppUtility.helpers.setCurrentUrl("http://127.0.0.1:1/");
        MainActivity main = startMain(null).get();
        MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.Frame_layout);
        waitFor(() -> fragment.getDataSyncTask().getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("", storedCatalog());
        assertNull(((RecyclerView) main.findViewById(R.id.menu_recycle)).getAdapter());
    }

    @Test
    public void aMainScreenLeftBeforeItsFetchEndsStillStoresTheCatalog() throws Exception {
        byte[] catalog = Files.readAllBytes(new File("stubs/content/binaural.json").toPath());
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system pick a free port. The single host thread reads the request
        // headers up to the blank line and then blocks on the latch, so no response can arrive
        // before the activity is destroyed.
        try (ServerSocket slowHost = new ServerSocket(0)) {
            ExecutorService host = Executors.newSingleThreadExecutor();
            host.submit(() -> {
                try (Socket socket = slowHost.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    left.await();
                    OutputStream response = socket.getOutputStream();
                    // Content-Length and Connection: close tell the client where the body ends.
                    response.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + catalog.length + "\r\n\r\n").getBytes());
                    response.write(catalog);
                }
                return null;
            });
            AppUtility.helpers.setCurrentUrl("http://127.0.0.1:" + slowHost.getLocalPort() + "/");
            // The activity is destroyed while its request is still held. The latch is released
            // only afterwards, which proves the catalog is stored even though the screen that
            // asked for it is gone.
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
            left.countDown();
            waitFor(() -> storedCatalog().contains("\"categories\""));
            host.shutdown();
        }
    }
}
