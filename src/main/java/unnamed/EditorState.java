package unnamed;

import android.widget.ImageView;

/**
 * Editor state shared between its listeners and the share screen.
 */
public class EditorState {
    /**
     * Tag (asset path) of the frame image that effects recolour in effectMode 1.
     */
    public static Object selectedTag;
    /**
     * The effect preview image.
     */
    public static ImageView effectView;
    /**
     * Full path of the last saved photo.
     */
    public static String savedImagePath;
}
