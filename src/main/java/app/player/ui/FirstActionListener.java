package app.player.ui;

import android.view.View;

import h.k.b.e_2;

/**
 * A click advances to the next track through playNext. The view must be non-null.
 */
public final class FirstActionListener implements View.OnClickListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public void onClick(View view) {
        if (view == null) {
            e_2.a("view");
            throw null;
        }
        fragment.playNext();
    }

    public FirstActionListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
