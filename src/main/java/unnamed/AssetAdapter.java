/*
 * Feeds the editor's strip of square asset thumbnails and marks the selection with a background
 * colour. In single mode the adapter keeps selectedIndex itself and moves it on each tap. With a
 * selectedList it only reads the caller's list, so the caller's listener must add or remove
 * positions. On each tap the listener runs first and then the whole strip is rebound, so the marks
 * show whatever the listener changed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.newyearphotoeditor.R;

import java.util.ArrayList;

/**
 * Asset thumbnails for the editor's selection strip, with the selected items marked. A tap hands
 * the item's asset path to the listener.
 */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.Holder> {
    public String[] files;
    public Context context;
    /**
     * Marked position in single-selection mode; it is ignored once selectedList is set.
     */
    public int selectedIndex;
    /**
     * Frames: every position in the activity's own list is marked, so the marks follow its
     * listener's changes. Null for the single-selection strips.
     */
    public ArrayList<Integer> selectedList;
    public OnItemSelectedListener listener;

    /**
     * One item marked at a time; mode 1 is the only mode the editor uses.
     */
    public AssetAdapter(String[] files, Context context, int selectedIndex, int mode) {
        this.files = files;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public AssetAdapter(String[] files, Context context, ArrayList<Integer> selectedList) {
        this.files = files;
        this.context = context;
        this.selectedList = selectedList;
    }

    /**
     * When the list is present it decides alone and selectedIndex plays no part.
     */
    public boolean isSelected(int position) {
        return selectedList != null ? selectedList.contains(position) : selectedIndex == position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells take the strip's height so they fill it; before the parent is laid out its height
        // is 0, and a 72dp side is used instead.
        int size = parent.getHeight() > 0 ? parent.getHeight() : DisplayUtils.dpToPx(context, 72f);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // A twelfth of the side on each edge, e.g. 6 px in a 72 px cell, lets the selection colour
        // show as a frame around the image.
        view.setPadding(size / 12, size / 12, size / 12, size / 12);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // Reuses the side set in onCreateViewHolder as the decode target, so each thumbnail is
        // sampled to its cell.
        int size = view.getLayoutParams().width;
        view.setImageBitmap(BitmapUtils.decodeSampledAsset(context, new int[]{size, size}, files[position]));
        // Colour 0 is fully transparent, which clears a stale mark when a recycled cell is
        // rebound.
        view.setBackgroundColor(isSelected(position) ? ContextCompat.getColor(context, R.color.selected) : 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because the position captured at bind time can go stale
                // after items are rebound.
                int position = holder.getAdapterPosition();
                if (selectedList == null) {
                    selectedIndex = position;
                }
                if (listener != null) {
                    listener.onItemSelected(v, files[position], position);
                }
                // Rebinds every cell so the old and new marks both update, including positions the
                // listener changed in selectedList.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, String item, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
