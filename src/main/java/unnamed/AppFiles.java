package unnamed;

/**
 * Name of the cache file through which the brush screen hands its cut-out to the editor.
 */
public class AppFiles {
    /**
     * The writer and the reader must use this same name. It is a mutable static.
     */
    public static String cacheImageName = "cutout.png";
}
