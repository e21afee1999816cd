/*
 * Caches the views of one menu row when it is constructed, so binding a recycled row needs no
 * further lookups. The title and content text views are exposed through getters, and the
 * background image through a public field. Each lookup is checked by the Kotlin runtime, so a
 * layout missing any of back_imag, blur_layout, Menu_title or Menu_content fails when the holder
 * is created rather than when a row is bound.
 */
package app.sounds.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.meditationmusic.R;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItemHolder extends RecyclerView.ViewHolder
{
    public ImageView backImage;
    public AppCompatTextView titleView;
    public AppCompatTextView contentView;

    public final AppCompatTextView getContentView() {
        return contentView;
    }

    public final AppCompatTextView getTitleView() {
        return titleView;
    }

    public MenuItemHolder(View view)
    {
        super(view);
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            throw null;
        }

        // The view reused across lookups holds each result only until it is cast and stored. The
        // casts also require each id to be the declared widget type, or a ClassCastException
        // follows.
        View findViewById = view.findViewById(R.id.back_imag);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.back_imag)");
        backImage = (ImageView)findViewById;
        findViewById = view.findViewById(R.id.blur_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.blur_layout)");
        // The lookup and its null check still run, so the layout must contain blur_layout even
        // though the holder keeps no reference to it.
        RelativeLayout blurLayout = (RelativeLayout)findViewById;
        View viewById = view.findViewById(R.id.Menu_title);
        Intrinsics.checkNotNullExpressionValue(viewById, "itemView.findViewById(R.id.Menu_title)");
        titleView = (AppCompatTextView)viewById;
        viewById = view.findViewById(R.id.Menu_content);
        Intrinsics.checkNotNullExpressionValue(viewById, "itemView.findViewById(R.id.Menu_content)");
        contentView = (AppCompatTextView)viewById;
    }
}
