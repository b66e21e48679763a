package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Square colour swatches for the text panel's colour strip.
 */
public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.Holder> {
    public String[] colors;
    public Context context;
    public OnColorSelectedListener listener;

    public TextColorAdapter(String[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DisplayUtils.dpToPx(context, 48f);
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.itemView.setBackgroundColor(Color.parseColor(colors[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorSelected(context, colors[holder.getAdapterPosition()]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface OnColorSelectedListener {
        /**
         * Restyles the editor's text preview in the colour.
         */
        default void onColorSelected(Context context, String color) {
            NyEditActivity.applyTextStyle((NyEditActivity) context, color, "", "");
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
