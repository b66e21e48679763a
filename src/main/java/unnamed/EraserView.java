package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;

public class EraserView extends ImageView {
    public Bitmap sourceBitmap;
    public ArrayList<Object> history = new ArrayList<>();
    public int historyIndex = -1;
    public HistoryListener historyListener;

    public EraserView(Context context) {
        super(context);
    }

    public void setMODE(int mode) {
    }

    public int getOffset() {
        return 0;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void applyHistory() {
    }

    public Bitmap getFinalBitmap() {
        return sourceBitmap;
    }

    public interface HistoryListener {
        void onUndoAvailable(boolean available);

        void onRedoAvailable(boolean available);
    }
}
