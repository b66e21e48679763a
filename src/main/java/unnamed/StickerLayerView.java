package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

public class StickerLayerView extends View {
    public boolean editing;

    public StickerLayerView(Context context, boolean editable) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap, boolean reset) {
    }

    public boolean isResizeButtonTouched(float x, float y) {
        return false;
    }

    public boolean isDeleteButtonTouched(float x, float y) {
        return false;
    }

    public boolean isEditButtonTouched(float x, float y) {
        return false;
    }

    public boolean isFlipButtonTouched(float x, float y) {
        return false;
    }

    public RectF getContentRect() {
        return new RectF();
    }

    public void setEdit(boolean editing) {
        this.editing = editing;
    }

    public String getText() {
        return "";
    }

    public void setText(String text) {
    }

    public String getColor() {
        return "";
    }

    public void setColor(String color) {
    }

    public String getFont() {
        return "";
    }

    public void setFont(String font) {
    }

    public int getAlign() {
        return 1;
    }

    public void setAlign(int align) {
    }

    public int getCircle() {
        return 0;
    }

    public void setCircle(int circle) {
    }
}
