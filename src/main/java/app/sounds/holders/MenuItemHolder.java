package app.sounds.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.meditationmusic.R;

import d.b.p.w;

import h.k.b.e_2;

/**
 * Looks up the row's views once per holder. Title and content have getters, while backImage stays
 * a public field only.
 */
public final class MenuItemHolder extends RecyclerView.c0
{
    public ImageView backImage;
    public w titleView;
    public w contentView;

    public final w getContentView() {
        return contentView;
    }

    public final w getTitleView() {
        return titleView;
    }

    public MenuItemHolder(View view)
    {
        super(view);
        if (view == null) {
            e_2.a("itemView");
            throw null;
        }

        // The item layout must declare back_imag, blur_layout, Menu_title and Menu_content with
        // matching view types, or these casts fail.
        View findViewById = view.findViewById(R.id.back_imag);
        e_2.a(findViewById, "itemView.findViewById(R.id.back_imag)");
        backImage = (ImageView)findViewById;
        findViewById = view.findViewById(R.id.blur_layout);
        e_2.a(findViewById, "itemView.findViewById(R.id.blur_layout)");
        // blurLayout is looked up and cast but kept only as a local.
        RelativeLayout blurLayout = (RelativeLayout)findViewById;
        View viewById = view.findViewById(R.id.Menu_title);
        e_2.a(viewById, "itemView.findViewById(R.id.Menu_title)");
        titleView = (w)viewById;
        viewById = view.findViewById(R.id.Menu_content);
        e_2.a(viewById, "itemView.findViewById(R.id.Menu_content)");
        contentView = (w)viewById;
    }
}
