package app.player.ui;

import android.view.View;

import h.k.b.e_2;

/**
 * A click steps back to the previous track through playPrevious. The view must be non-null.
 */
public final class SecondActionListener implements View.OnClickListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public void onClick(View view) {
        if (view == null) {
            e_2.a("view");
            throw null;
        }
        fragment.playPrevious();
    }
    public SecondActionListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
