package app.sounds.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.meditationmusic.R;

import d.b.p.w;

import h.k.b.e_2;

/**
 * Views of one sound row. Title and row layout have getters; contentView is reachable only as a
 * public field.
 */
public final class SoundItemHolder extends RecyclerView.c0
{
    public w titleView;
    public w contentView;
    public LinearLayout rowLayout;

    public final w getTitleView() {
        return titleView;
    }

    public final LinearLayout getRowLayout() {
        return rowLayout;
    }

    public SoundItemHolder(View view)
    {
        super(view);
        if (view == null) {
            e_2.a("itemView");
            throw null;
        }
        // The item layout must contain sound_title, sound_content, option_icon and row_main_layout
        // with matching view types, or the casts fail.
        View findViewById = view.findViewById(R.id.sound_title);
        e_2.a(findViewById, "itemView.findViewById(R.id.sound_title)");
        titleView = (w)findViewById;
        findViewById = view.findViewById(R.id.sound_content);
        e_2.a(findViewById, "itemView.findViewById(R.id.sound_content)");
        contentView = (w)findViewById;
        findViewById = view.findViewById(R.id.option_icon);
        e_2.a(findViewById, "itemView.findViewById(R.id.option_icon)");
        // The option icon is held only in this local; no field keeps it.
        ImageView imageView = (ImageView)findViewById;
        findViewById = view.findViewById(R.id.row_main_layout);
        e_2.a(findViewById, "itemView.findViewById(R.id.row_main_layout)");
        rowLayout = (LinearLayout)findViewById;
    }
}
