package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The album grid: one square cell per saved photo path, showing the photo's thumbnail.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public Context context;
    public ArrayList<String> paths;
    /**
     * Side of a cell in pixels: half the screen width, as the grid has two columns.
     */
    public int cellSize;

    public AlbumAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        // Integer division, e.g. a 1080 px wide screen gives 540 px cells.
        this.cellSize = DisplayUtils.getScreenWidth(context) / 2;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The width fills the column and the height is fixed, which keeps cells square with two
        // columns.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    /**
     * Decodes the photo at the smallest power-of-two sample that still covers the cell.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Decoded on the main thread at each bind. A path that no longer decodes leaves the cell
        // empty.
        holder.image.setImageBitmap(BitmapUtils.decodeSampledFile(context, new int[]{cellSize, cellSize}, paths.get(position)));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
