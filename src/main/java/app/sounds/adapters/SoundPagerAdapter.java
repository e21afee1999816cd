/*
 * Supplies ViewPager pages for a list of playlist items. getCount follows the list size, while
 * each page shows a background image chosen by position from AppUtility.helpers. Pages are
 * RelativeLayouts, and the page object and the view are the same instance. instantiateItem adds
 * each page to the container, and destroyItem removes it, so the two calls must stay paired.
 */
package app.sounds.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.sounds.model.PlaylistItem;
import app.utility.AppUtility;

import com.zenrefen.meditationmusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPagerAdapter extends PagerAdapter
{
    public Context context;
    public List<PlaylistItem> soundLists;

    // Adapter constructor
    public SoundPagerAdapter(Context context, List<PlaylistItem> soundLists) {
        super();
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (soundLists == null) {
            Intrinsics.checkNotNullParameter(soundLists, "soundLists");
            throw null;
        }
        this.context = context;
        this.soundLists = soundLists;
    }

    /**
     * The page count comes from the playlist list, not from the image array, so there can be more
     * pages than images.
     */
    public final int getCount() {
        return soundLists.size();
    }

    public final boolean isViewFromObject(View view, Object obj) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (obj == null) {
            Intrinsics.checkNotNullParameter(obj, "object");
            throw null;
        }
        // The object returned by instantiateItem is the view itself, so identity comparison is
        // enough. A non-RelativeLayout object throws ClassCastException.
        return view == (RelativeLayout) obj;
    }

    public final void destroyItem(ViewGroup container, int position, Object obj)
    {
        if (container == null) {
            Intrinsics.checkNotNullParameter(container, "container");
            throw null;
        }
        if (obj == null) {
            Intrinsics.checkNotNullParameter(obj, "object");
            throw null;
        }
        // Removes the view that instantiateItem added. Without this, pages the pager discards
        // would stay attached to the container.
        container.removeView((RelativeLayout) obj);
    }

    /**
     * Each page is a RelativeLayout showing one of the background images, taken in turn.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false returns the page itself, which the adapter then adds
        // to the container by hand.
        RelativeLayout page = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        int[] images = AppUtility.helpers.getBackgroundImages();
        ((ImageView) page.findViewById(R.id.pager_image)).setImageResource(images[position % images.length]);
        container.addView(page);
        return page;
    }
}
