/*
 * Chooses its action from the fragment's isPlaying flag, read at the moment of the click.
 */
package app.player.ui;

import android.view.View;

import app.utility.AppUtility;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pauses playback when playing, otherwise plays the selected track.
 */
public final class PlayToggleListener implements View.OnClickListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (fragment.isPlaying) {
            fragment.pausePlayback();
        }
        else {
            // The URL is getCurrentUrl() followed by the sound content of the sound at index
            // getPlaybackSpeed() within the category at getPlaybackIndex(). An index out of range
            // throws here, and nothing in this method catches it.
            fragment.playTrack(AppUtility.helpers.getCurrentUrl() + fragment.getSoundData().getCategories().get(AppUtility.helpers.getPlaybackIndex()).getSounds().get(AppUtility.helpers.getPlaybackSpeed()).getSound_content());
        }
    }

    public PlayToggleListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
