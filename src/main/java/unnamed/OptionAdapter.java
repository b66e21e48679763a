package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.newyearphotoeditor.R;
import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * The effect thumbnails. A tap marks the effect and applies it through the editor's filters.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    public NyEditActivity main;
    public String[] files;
    public int size;

    public OptionAdapter(NyEditActivity main, String[] files, int size) {
        this.main = main;
        this.files = files;
        this.size = size;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(main);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 12, size / 12, size / 12, size / 12);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageBitmap(BitmapUtils.decodeSampledAsset(main, new int[]{size, size}, files[position]));
        view.setBackgroundColor(main.selectedIndex == position ? ContextCompat.getColor(main, R.color.selected) : 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.selectedIndex = holder.getAdapterPosition();
                main.selectedEffect = files[main.selectedIndex];
                notifyDataSetChanged();
                main.applyFilters();
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
