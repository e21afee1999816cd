/*
 * Each list row gets its own instance carrying that row's position, so a click stores the row's
 * index. The dialog is dismissed first, and owner.dialog must be non-null at click time or the
 * click throws.
 */
package app.sounds.adapters;

import android.view.View;

import app.utility.AppUtility;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the owner's dialog and stores the clicked position as the selected track.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final PlaylistAdapter owner;
    public final int position;

    @Override
    public void onClick(View view)
    {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        owner.dialog.dismiss();
        AppUtility.helpers.setSelectedTrack(position);
    }

    public DialogDismissListener(PlaylistAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
