/*
 * Drives the main screen under Robolectric. Each test starts from reset's first-start state and
 * launches through the splash with launchApp, which stores the catalogue and downloads the menu
 * icons. Later starts use startAgain, which opens a main screen directly without the splash.
 * Settings are read back from the Prefrances shared preferences. Dialogs, toasts and started
 * activities are read from Robolectric's shadows. closeAll in tearDown destroys every screen and
 * drains queued downloads, so no receiver or folder carries into the next test.
 */
package com.zenrefen.meditationmusic;

import static com.zenrefen.meditationmusic.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zenrefen.meditationmusic.activity.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.player.ui.MainFragment;
import app.player.ui.MusicPlayerFragment;
import app.utility.AppUtility;

/** The main screen: the category list, the offline screen, opening a category, back, update check, rate prompt and native ad. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * reset runs before every test, so the current URL, selections, player state, media player
     * shadow and network all begin as on a fresh install.
     */
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        // Destroys the tracked screens newest first and waits on the serial background queue;
        // skipping it would leave receivers registered and downloads writing into the next test's
        // storage.
        closeAll();
    }

    /**
     * A main screen built with a null intent, as on a relaunch once the splash has already stored
     * the catalogue; startMain tracks it so closeAll ends it.
     */
    private static MainActivity startAgain() {
        return startMain(null).get();
    }

    /**
     * Position counts from 0 in catalogue order; row scrolls there and runs 100 ms of looper time
     * so the view holder is laid out before it is read.
     */
    private static View categoryRow(MainActivity main, int position) {
        return row(main.findViewById(R.id.menu_recycle), position);
    }

    /**
     * The app's preferences file, opened with mode 0 (private), from which the update, rate-prompt
     * and snooze keys are read back.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("Prefrances", 0);
    }

    /**
     * Today shifted by days in dd/MM/yyyy, the form the app stores; days 5 gives the date five
     * calendar days ahead, rolling across month and year ends.
     */
    private static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    @Test
    public void rowsShowTitleContentAndTheDownloadedIcon() {
        launchApp();
        // With the base URL set to nowhere/, a network load of the icon cannot succeed, so a
        // drawable appearing proves it came from the downloaded MenuIcon file.
        AppUtility.helpers.setCurrentUrl("nowhere/");
        View row = categoryRow(startAgain(), 1);
        TextView title = row.findViewById(R.id.Menu_title);
        assertEquals("Deep Sleep", title.getText().toString());
        assertEquals("Slow tones to help you drift off.", ((TextView) row.findViewById(R.id.Menu_content)).getText().toString());
        ImageView icon = row.findViewById(R.id.back_imag);
        // The icon is set by background work, so the looper is run until the drawable arrives,
        // then once more for layout.
        waitFor(() -> icon.getDrawable() != null);
        idleFor(100);
        // The row must span the list's full width, and the title must sit inside the row above the
        // content text.
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        assertTrue(title.getTop() >= 0 && title.getBottom() <= row.findViewById(R.id.Menu_content).getTop());
    }

    @Test
    public void withoutADownloadedIconTheRowLoadsItFromTheContentHost() {
        launchApp();
        // Emptying MenuIcon leaves the row no local icon, so the drawable can only come from the
        // content host.
        for (File file : folder("MenuIcon").listFiles()) {
            assertTrue(file.delete());
        }
        ImageView icon = categoryRow(startAgain(), 0).findViewById(R.id.back_imag);
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void offlineWithoutIconsTheNoInternetScreenShowsAndRetryStartsAgain() {
        online(false);
        // Offline with nothing downloaded, the first main screen shows the no-internet view
        // instead of the list.
        ActivityController<MainActivity> main = startMain(null);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.no_internet).getVisibility());
        // Going online and launching stores the catalogue and icons; cutting the network again
        // means the retry below can only succeed from those downloaded files.
        online(true);
        launchApp();
        online(false);
        MainActivity before = main.get();
        // Retry recreates the activity, so the controller now holds a new instance, and that one
        // hides the no-internet view.
        before.findViewById(R.id.retry_btn).performClick();
        idle();
        assertNotSame(before, main.get());
        assertEquals(View.GONE, main.get().findViewById(R.id.no_internet).getVisibility());
    }

    @Test
    public void offlineWithDownloadedIconsTheListShows() {
        launchApp();
        online(false);
        // Icons from the earlier launch are enough: offline, the list shows all three stored
        // categories.
        MainActivity main = startAgain();
        assertEquals(View.GONE, main.findViewById(R.id.no_internet).getVisibility());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.menu_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void tappingACategoryOpensThePlayerAtItsFirstTrack() {
        MainActivity main = launchApp().get();
        // Track 2 is selected first to show that opening a category resets it: getPlaybackIndex
        // then holds the category position 2, getPlaybackSpeed the track 0, and currentScreen 1
        // for the player.
        AppUtility.helpers.setSelectedTrack(2);
        categoryRow(main, 2).findViewById(R.id.back_imag).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("music") instanceof MusicPlayerFragment);
        assertEquals(2, AppUtility.helpers.getPlaybackIndex());
        assertEquals(0, AppUtility.helpers.getPlaybackSpeed());
        assertEquals(1, AppUtility.helpers.currentScreen());
    }

    @Test
    public void offlineACategoryWithNothingDownloadedDoesNotOpen() {
        launchApp();
        online(false);
        MainActivity main = startAgain();
        // Category tracks are downloaded only once a category is opened, so offline this one has
        // no files and the tap only shows a toast; no music fragment is added.
        categoryRow(main, 0).findViewById(R.id.back_imag).performClick();
        idle();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("music"));
    }

    @Test
    public void backOnTheListShowsTheExitScreenAndEndsTheAppTwoSecondsLater() {
        MainActivity main = launchApp().get();
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_layout).getVisibility());
        // Looper time does not move until idled, so the last scheduled task time equal to now plus
        // 2000 ms shows the exit is queued two seconds ahead.
        assertEquals(SystemClock.uptimeMillis() + 2000, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());

        // With the next interstitial load set to fill, back still shows the exit screen.
        InterstitialAd.fillNextLoadForTest(true);
        MainActivity withAd = startAgain();
        withAd.onBackPressed();
        assertEquals(View.VISIBLE, withAd.findViewById(R.id.exit_layout).getVisibility());
    }

    @Test
    public void backOnThePlayerReturnsToTheList() {
        MainActivity main = launchApp().get();
        categoryRow(main, 0).findViewById(R.id.back_imag).performClick();
        idle();
        // Back from the player puts the list fragment back into Frame_layout and sets
        // currentScreen to 0.
        main.onBackPressed();
        idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.Frame_layout);
        assertTrue(shown instanceof MainFragment);
        assertEquals(0, AppUtility.helpers.currentScreen());
    }

    /**
     * True while any receiver whose class lies in the com.google.android.play package is
     * registered on the application, which is how the update check's listener shows.
     */
    private static boolean updateListenerRegistered() {
        return shadowOf((Application) app()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver.getClass().getName().startsWith("com.google.android.play"));
    }

    @Test
    public void theUpdateCheckRunsAtMostOnceADayWithItsListenerRegisteredUntilDestroy() {
        launchApp();
        // The first launch stores today's date under update and counts 1 in updateVer.
        assertEquals(daysFromToday(0), prefs().getString("update", ""));
        assertEquals(1, prefs().getInt("updateVer", 0));
        assertTrue(updateListenerRegistered());
        // Destroying the screens must unregister that listener.
        closeAll();
        assertFalse(updateListenerRegistered());
        // updateVer is cleared but update still holds today's date, so a second start the same day
        // neither checks again nor registers the listener.
        prefs().edit().putInt("updateVer", 0).apply();
        startAgain();
        assertEquals(0, prefs().getInt("updateVer", -1));
        assertFalse(updateListenerRegistered());
    }

    @Test
    public void theRatePromptIsArmedByOneLaunchAndShownByTheNext() {
        launchApp();
        // One launch only arms the prompt through Rate_First_Time; no dialog appears yet.
        assertTrue(prefs().getBoolean("Rate_First_Time", false));
        assertNull(ShadowDialog.getLatestDialog());
        // The next start shows the prompt and records today as Rate_Date.
        startAgain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(daysFromToday(0), prefs().getString("Rate_Date", ""));
        // A third start the same day creates no new dialog, so the latest is still the first.
        startAgain();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noThanksAndYesEndTheRatePromptForGood() {
        launchApp();
        MainActivity main = startAgain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes dismisses the prompt and opens the app's store page.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=com.zenrefen.meditationmusic",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Even with Rate_Date long past, two further starts after Yes create no new dialog.
        prefs().edit().putString("Rate_Date", "26/01/1990").apply();
        startAgain();
        startAgain();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Setting Rate_Dialog_show to false lets the next start show a prompt; No thanks closes it
        // and sets the flag back to true.
        prefs().edit().putBoolean("Rate_Dialog_show", false).apply();
        startAgain();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_no_thanks).performClick();
        assertFalse(again.isShowing());
        assertTrue(prefs().getBoolean("Rate_Dialog_show", false));
    }

    @Test
    public void remindMeLaterSnoozesTheRatePromptForFiveDays() {
        launchApp();
        startAgain();
        // Remind me later sets Rate_After_Five_Day and stores the date five days ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_remind_me_later).performClick();
        assertTrue(prefs().getBoolean("Rate_After_Five_Day", false));
        assertEquals(daysFromToday(5), prefs().getString("Rate_After_Five_Day_Date", ""));
        // A start before that date keeps the snooze flag set.
        startAgain();
        assertTrue(prefs().getBoolean("Rate_After_Five_Day", false));
        // Once the stored date is today, the next start clears the flag.
        prefs().edit().putString("Rate_After_Five_Day_Date", daysFromToday(0)).apply();
        startAgain();
        assertFalse(prefs().getBoolean("Rate_After_Five_Day", true));
    }

    @Test
    public void aNativeAdFillsTheAdAreaAndHidesWhatItLacks() {
        // The stubbed ad has no price and no icon: the missing icon is removed with GONE, the
        // missing price keeps its space with INVISIBLE, and the 4.5 rating reaches the stars.
        AdLoader.fillNextLoadForTest(new UnifiedNativeAd() {
            public String getHeadline() { return "Calm Pro"; }
            public String getBody() { return "Longer sessions"; }
            public String getCallToAction() { return "Install"; }
            public String getPrice() { return null; }
            public NativeAd.Image getIcon() { return null; }
            public Double getStarRating() { return 4.5; }
        });
        MainActivity main = launchApp().get();
        View ad = main.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Calm Pro", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Longer sessions", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_price).getVisibility());
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0.01f);
    }
}
