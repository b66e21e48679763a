/*
 * Shows colour strings as square swatches, each with the given height as its side, and a tap
 * passes the swatch's colour to the listener. The listener's default onColorClick expects the
 * context to be NyEditActivity and tints each focusable StickerLayerView in its photoLayout; an
 * implementation can override it. With no listener set, a tap does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Square colour swatches of the given height, for tinting the selected sticker or caption.
 */
public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorPaletteAdapter.Holder> {
    public String[] colors;
    public Context context;
    /**
     * Side of each swatch in pixels, used for both width and height.
     */
    public int height;
    public OnColorClickListener listener;

    public ColorPaletteAdapter(String[] colors, Context context, int height) {
        this.colors = colors;
        this.context = context;
        this.height = height;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(height, height));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Each entry must be a form that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // any other string throws IllegalArgumentException during binding.
        holder.itemView.setBackgroundColor(Color.parseColor(colors[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorPicked(colors[holder.getAdapterPosition()]);
            }
        });
    }

    public void onColorPicked(String color) {
        if (listener != null) {
            listener.onColorClick(context, color);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface OnColorClickListener {
        /**
         * Tints the selected (focused) layer in the editor's photoLayout.
         */
        default void onColorClick(Context context, String color) {
            // The cast throws ClassCastException unless the adapter was built with the
            // NyEditActivity as its context.
            ViewGroup photoLayout = ((NyEditActivity) context).photoLayout;
            for (int i = 0; i < photoLayout.getChildCount(); i++) {
                View child = photoLayout.getChildAt(i);
                // Focusable marks the selected layer, and the loop tints every focusable sticker
                // layer, so more than one can change.
                if (child instanceof StickerLayerView && child.isFocusable()) {
                    ((StickerLayerView) child).setTint(Color.parseColor(color));
                }
            }
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
