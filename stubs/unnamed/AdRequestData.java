/*
 * Stand-in for the mobile ads SDK's interstitial request and its builder.
 */
package unnamed;

public final class AdRequestData {

    public static final class Builder {

        public AdRequestData build() {
            return new AdRequestData();
        }
    }
}
