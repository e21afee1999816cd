package app.player.ui;

import android.view.View;

import app.model.Playlist;
import app.model.PlaylistItem;
import app.utility.AppUtility;

import h.k.b.e_2;

/**
 * Pauses playback when playing, otherwise plays the selected track.
 */
public final class PlayToggleListener implements View.OnClickListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public void onClick(View view) {
        if (view == null) {
            e_2.a("view");
            throw null;
        }
        // Pausing leaves the selection untouched. Playing rebuilds the path from the stored
        // indexes, so a changed selection plays the new track.
        if (fragment.isPlaying) {
            fragment.pausePlayback();
        }
        else {
            // An out-of-range playlist or track index throws here.
            fragment.playTrack(AppUtility.helpers.getSoundBasePath() + ((PlaylistItem) ((Playlist) fragment.getSoundData().getPlaylists().get(AppUtility.helpers.getSelectedPlaylist())).getSounds().get(AppUtility.helpers.getSelectedTrack())).getName());
        }
    }

    public PlayToggleListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
