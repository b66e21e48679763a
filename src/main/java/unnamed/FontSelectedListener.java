package unnamed;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Restyles the editor's text preview in the picked font.
 */
public class FontSelectedListener implements FontAdapter.OnFontSelectedListener {
    public NyEditActivity main;

    public FontSelectedListener(NyEditActivity main) {
        this.main = main;
    }

    @Override
    public void onFontSelected(String fontPath) {
        // Passes only the font. The colour and third style argument go empty, as TextColorAdapter
        // passes only a colour.
        NyEditActivity.applyTextStyle(main, "", fontPath, "");
    }
}
