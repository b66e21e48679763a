/*
 * Shows one fixed "Abc" label per font path, each drawn in its own font, and reports taps.
 * onCreateViewHolder builds the bare label, and onBindViewHolder loads the typeface for the
 * position and wires a tap that passes that path to the listener field. The listener can be set or
 * swapped at any time after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A sample of each font, drawn in that font. A tap hands the font's asset path to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
    public String[] fontPaths;
    public Context context;
    public OnFontSelectedListener listener;

    public FontAdapter(String[] fontPaths, Context context) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Each cell is 72 dp wide, converted through DisplayUtils, and as tall as the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(context, 72f), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20f);
        view.setText("Abc");
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    // The position is read when the tap happens rather than kept from bind time,
                    // so the path follows the holder's current place in the list.
                    listener.onFontSelected(fontPaths[holder.getAdapterPosition()]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(String fontPath);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
