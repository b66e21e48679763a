package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view it is set on, two fingers pinch-zoom it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public float startSpacing;
    public float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action drops the pointer index, so a second finger of any index matches
        // POINTER_DOWN and POINTER_UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing and scale when the second finger lands are the base that later moves
                // scale from.
                startSpacing = spacing(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Zero spacing, with both fingers on one point, would divide by zero, so the
                    // scale is held.
                    if (startSpacing > 0) {
                        // Screen spacing going from 100 to 200 px doubles the start scale, e.g. 1
                        // to 2.
                        float scale = startScale * spacing(view, event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // Event points are in the view's own frame, which moves with the view, so the
                    // finger's distance from the down point is the move still to make.
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view becomes the new drag point.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(left);
                downY = event.getY(left);
                break;
        }
        // Every event is taken, so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Distance between the first two fingers on the screen.
     */
    private static float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // Event points shrink in the view's frame as it grows. Multiplying by the scale gives
        // screen pixels, e.g. 100 apart at scale 2 is 200.
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
