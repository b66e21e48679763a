package unnamed;

import java.util.ArrayList;

/**
 * Paths of the saved photos that the album shows, shared across screens.
 */
public class SavedImages {
    /**
     * Static and mutable: all screens share this one list. Tests clear it before each run.
     */
    public static ArrayList<String> paths = new ArrayList<>();
}
