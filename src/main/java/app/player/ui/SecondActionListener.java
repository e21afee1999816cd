/*
 * Forwards a click to the fragment's playPrevious. A null view is first rejected by the Kotlin
 * null check, which throws a NullPointerException.
 */
package app.player.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SecondActionListener implements View.OnClickListener
{
    public final MusicPlayerFragment fragment;

    @Override
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        fragment.playPrevious();
    }
    public SecondActionListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
