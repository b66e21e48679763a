package unnamed;

import android.content.Context;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Square colour swatches for the text panel's colour strip.
 */
public class TextColorAdapter extends ColorPaletteAdapter {
    public OnColorSelectedListener listener;

    public TextColorAdapter(String[] colors, Context context) {
        // Swatches 48 dp square.
        super(colors, context, DisplayUtils.dpToPx(context, 48f));
    }

    @Override
    public void onColorPicked(String color) {
        // With no listener set, a pick does nothing.
        if (listener != null) {
            listener.onColorSelected(context, color);
        }
    }

    public interface OnColorSelectedListener {
        /**
         * Restyles the editor's text preview in the colour.
         */
        default void onColorSelected(Context context, String color) {
            // Casts the context to NyEditActivity. Only an adapter built with the editor as
            // context works here; any other context throws ClassCastException.
            NyEditActivity.applyTextStyle((NyEditActivity) context, color, "", "");
        }
    }
}
