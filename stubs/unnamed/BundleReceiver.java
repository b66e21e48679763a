/*
 * Stand-in for the play-services interface that BundleReceiverStub serves.
 */
package unnamed;

import android.os.Bundle;

public interface BundleReceiver {
    void receiveBundle(Bundle bundle);
}
