/*
 * Closes the fragment's dialog on click. The field is read at click time, so it finds a dialog
 * created after this listener was built. A null dialog makes the Kotlin runtime throw its
 * uninitialized-property error.
 */
package app.player.ui;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the fragment's playlist dialog.
 */
public final class CloseDialogListener implements View.OnClickListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public void onClick(View view) {

        Dialog dialog = fragment.playlistDialog;
        if (dialog != null)
        {
            dialog.dismiss();
        }
        else
        {
            Intrinsics.throwUninitializedPropertyAccessException("playlist_dialog");
            throw null;
        }
    }

    public CloseDialogListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
