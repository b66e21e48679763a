/*
 * Stand-in for the mobile ads SDK's banner request and its builder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BannerRequest {

    public static final class Builder {
        public final Params params = new Params();

        public BannerRequest build() {
            return new BannerRequest();
        }
    }

    public static final class Params {
        public final List<String> testDeviceIds = new ArrayList<>();
    }
}
