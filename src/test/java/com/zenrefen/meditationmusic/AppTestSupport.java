package com.zenrefen.meditationmusic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenrefen.meditationmusic.activity.MainActivity;
import com.zenrefen.meditationmusic.activity.SplashActivty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.utility.AppUtility;
import contenthost.ContentServer;
import unnamed.ResponseDatabase;

/** What the tests share: the content host behind medi_home, a clean start, and waiting on the app's background work. */
final class AppTestSupport {
    private static ContentServer server;
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();
    /** The media player the app created last. */
    static ShadowMediaPlayer lastPlayer;

    private AppTestSupport() {
    }

    /** Serves stubs/content once and points the remote setting medi_home at it. */
    static String contentHost() throws IOException {
        if (server == null) {
            server = ContentServer.start(new File("stubs/content"));
            File template = File.createTempFile("remote-config", ".properties");
            template.deleteOnExit();
            Files.writeString(template.toPath(), "medi_home=" + server.baseUrl() + "\n");
            System.setProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY, template.getAbsolutePath());
        }
        return server.baseUrl();
    }

    /** A first start: no URL yet, the list screen, online, and media players that play (3 s each) and fail in the wrong state as a device's do. */
    static void reset() throws IOException {
        contentHost();
        AppUtility.helpers.setCurrentUrl("");
        AppUtility.helpers.setSelectedPlaylist(0);
        AppUtility.helpers.setSelectedTrack(0);
        AppUtility.helpers.setPlayerState(0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            lastPlayer = shadow;
        });
        online(true);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the app's background work (fetches, downloads) makes done true. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    static String storedCatalog() {
        return new ResponseDatabase(app()).loadResponse("1");
    }

    static File folder(String name) {
        return new File(AppUtility.helpers.getStorageDirectory(app()), name);
    }

    static int fileCount(String folderName) {
        File[] files = folder(folderName).listFiles();
        return files == null ? 0 : files.length;
    }

    /** The splash as Android starts it, run until it opens its next activity. */
    static Intent runSplash() {
        ActivityController<SplashActivty> splash = Robolectric.buildActivity(SplashActivty.class).setup();
        idle();
        if (AppUtility.helpers.isNetworkAvailable(app()) && storedCatalog().isEmpty()) {
            waitFor(() -> !storedCatalog().isEmpty() && fileCount("MenuIcon") == 3);
        }
        idleFor(3000);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** The app from its launcher: the splash, then the main screen it opens. */
    static ActivityController<MainActivity> launchApp() {
        return startMain(runSplash());
    }

    /** A main screen, kept so that closeAll ends it as Android ends the app's task. */
    static ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(main);
        return main;
    }

    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).destroy();
        }
        started.clear();
        // A download still queued would find its folder in the next test's storage.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the screen lay the list out and answers the row at position. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
