/*
 * Opens the player for a tapped category. The tap is refused with a toast when the device is
 * offline and the category is not downloaded. Otherwise the selection is stored in
 * AppUtility.helpers, a MusicPlayerFragment is built with the position and name as arguments, and
 * it replaces the host's container in a transaction kept on the back stack.
 */
package app.sounds.adapters;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.player.ui.MusicPlayerFragment;
import app.utility.AppUtility;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

/**
 * Triggered when the user selects an item from the list; opens the music player for it.
 */
public final class SoundOpenListener implements View.OnClickListener
{
    public final MenuAdapter host;
    public final int position;

    @Override
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        // The tap is blocked only when both checks fail. Having either a network or a downloaded
        // copy is enough to open the player.
        if (!AppUtility.helpers.isNetworkAvailable(host.activity) && !host.isCategoryDownloaded(host.categoryList.get(position).getName())) {
            Toast.makeText(host.activity, "Check Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        AppUtility.helpers.setSelectedPlaylist(position);
        // Opening a category always restarts at its first track, whatever was selected before.
        AppUtility.helpers.setSelectedTrack(0);
        Bundle bundle = new Bundle();
        AppUtility.helpers.getPositionKey();
        // The fragment reads its arguments under these exact keys, "Postion" and "Title", so they
        // must match what it looks up.
        bundle.putInt("Postion", position);
        AppUtility.helpers.getTitleKey();
        bundle.putString("Title", host.categoryList.get(position).getName());
        Fragment frag = new MusicPlayerFragment();
        frag.setArguments(bundle);
        FragmentManager manager = host.activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(manager, "activity.supportFragmentManager");
        FragmentTransaction transaction = manager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "manager.beginTransaction()");
        // The player state is set before commit, because commit only schedules the transaction and
        // the fragment starts later.
        AppUtility.helpers.setPlayerState(1);
        // The container id comes from host.containerId. Zero is rejected before any operation
        // is queued.
        int containerId = host.containerId;
        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // replace operation (op code 2) with the "music" tag
        transaction.replace(containerId, frag, "music");
        // A null back stack name still records the entry, so Back pops the player and shows the
        // list again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public SoundOpenListener(MenuAdapter host, int position) {
        this.host = host;
        this.position = position;
    }
}
