/*
 * Runs when the fragment's dialog closes and compares the stored "LastPlayed" int with
 * getPlaybackSpeed(), which is also the sound index. Playback restarts only when the two differ.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import app.utility.AppUtility;

import kotlin.jvm.internal.Intrinsics;

/**
 * Plays the selected track when the dialog is dismissed and the selection differs from the last played one.
 */
public final class PreferenceDismissListener implements DialogInterface.OnDismissListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        try {
            SharedPreferences preferences = fragment.preferences;
            if (preferences != null) {
                AppUtility.helpers.getLastPlayedKey();
                // A missing "LastPlayed" entry reads as 0, so a selection of 0 on first use counts
                // as already played and starts nothing.
                if (preferences.getInt("LastPlayed", 0) != AppUtility.helpers.getPlaybackSpeed()) {
                    Log.e("QQQQQ", "EEEEEEEEEEEEEEEEEEEEEE-----> " + AppUtility.helpers.getCurrentUrl() + fragment.getSoundData().getCategories().get(AppUtility.helpers.getPlaybackIndex()).getSounds().get(AppUtility.helpers.getPlaybackSpeed()).getSound_content());
                    // The current player is stopped before playTrack, so two tracks never overlap.
                    fragment.stopPlayer();
                    fragment.playTrack(AppUtility.helpers.getCurrentUrl() + fragment.getSoundData().getCategories().get(AppUtility.helpers.getPlaybackIndex()).getSounds().get(AppUtility.helpers.getPlaybackSpeed()).getSound_content());
                }

            }
            else {
                // Missing preferences raise the Kotlin uninitialized-property error. Like index
                // errors from the list lookups, it is caught below and only printed, so dismissing
                // the dialog never crashes.
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
        }
        catch (final IllegalStateException e) {
            e.printStackTrace();
        }
        catch (final Exception e2) {
            e2.printStackTrace();
            return;
        }
    }
    public PreferenceDismissListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
