/*
 * Stand-in for GPUImage's filter group, on the CPU: applies its filters in the order added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends ImageFilter {
    public final List<ImageFilter> filters = new ArrayList<>();

    public void addFilter(ImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (ImageFilter filter : filters) {
            filter.filter(pixels, width, height);
        }
    }
}
