/*
 * Caches the views of one sound row when it is constructed, so a recycled row is rebound without
 * further lookups. The title view and the row layout have getters, and the content view is a
 * public field. Every id is null-checked by the Kotlin runtime, so a row layout lacking
 * sound_title, sound_content, option_icon or row_main_layout fails at construction.
 */
package app.sounds.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.meditationmusic.R;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class SoundItemHolder extends RecyclerView.ViewHolder
{
    public AppCompatTextView titleView;
    public AppCompatTextView contentView;
    public LinearLayout rowLayout;

    public final AppCompatTextView getTitleView() {
        return titleView;
    }

    public final LinearLayout getRowLayout() {
        return rowLayout;
    }

    public SoundItemHolder(View view)
    {
        super(view);
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            throw null;
        }
        View findViewById = view.findViewById(R.id.sound_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.sound_title)");
        titleView = (AppCompatTextView)findViewById;
        findViewById = view.findViewById(R.id.sound_content);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.sound_content)");
        contentView = (AppCompatTextView)findViewById;
        // The option_icon lookup is checked even though the holder stores no reference to it, so
        // the layout must still contain that id.
        findViewById = view.findViewById(R.id.option_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.option_icon)");
        ImageView imageView = (ImageView)findViewById;
        findViewById = view.findViewById(R.id.row_main_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.row_main_layout)");
        // Casting to LinearLayout means row_main_layout must be a LinearLayout in the layout, or
        // construction throws ClassCastException.
        rowLayout = (LinearLayout)findViewById;
    }
}
