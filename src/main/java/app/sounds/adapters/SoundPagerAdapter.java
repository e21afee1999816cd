package app.sounds.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import app.model.PlaylistItem;

import h.k.b.e_2;

/**
 * One page per entry in soundLists. Each page object is expected to be a RelativeLayout.
 */
public final class SoundPagerAdapter extends d.u.a.a
{
    public Context context;
    public List<PlaylistItem> soundLists;

    // Adapter constructor
    public SoundPagerAdapter(Context context, List<PlaylistItem> soundLists) {
        super();
        if (context == null) {
            e_2.a("context");
            throw null;
        }
        if (soundLists == null) {
            e_2.a("soundLists");
            throw null;
        }
        this.context = context;
        this.soundLists = soundLists;
    }

    /**
     * An empty list gives zero pages.
     */
    public final int a() {
        return soundLists.size();
    }

    public final boolean a(View view, Object obj) {
        if (view == null) {
            e_2.a("view");
            throw null;
        }
        if (obj == null) {
            e_2.a("object");
            throw null;
        }
        // This is an identity check after a cast. It throws ClassCastException if the object is
        // not a RelativeLayout.
        return view == (RelativeLayout) obj;
    }

    public final void a(ViewGroup container, int position, Object obj)
    {
        if (container == null) {
            e_2.a("container");
            throw null;
        }
        if (obj == null) {
            e_2.a("object");
            throw null;
        }
        // Removes the page's own layout from the container. The same cast rule applies.
        container.removeView((RelativeLayout) obj);
    }
}
