package unnamed;

import android.view.View;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * The effect thumbnails, one marked. A tap marks the effect and applies it through the editor's
 * filters.
 */
public class OptionAdapter extends AssetAdapter {

    public OptionAdapter(final NyEditActivity main, String[] files) {
        // The mark starts at the editor's stored index, so a new strip shows the last pick. The 1
        // is passed as it stands.
        super(files, main, main.selectedIndex, 1);
        listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, String item, int position) {
                // Index and effect are stored before applyFilters is called.
                main.selectedIndex = position;
                main.selectedEffect = item;
                main.applyFilters();
            }
        };
    }
}
