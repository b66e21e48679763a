package unnamed;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

public class FontSelectedListener implements FontAdapter.OnFontSelectedListener {
    public NyEditActivity main;

    public FontSelectedListener(NyEditActivity main) {
        this.main = main;
    }
}
