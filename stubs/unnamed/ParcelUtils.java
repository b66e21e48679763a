/*
 * Stand-in for the play-services Parcel helper that BundleReceiverStub reads its argument with.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {

    /**
     * Reads the presence flag, then the object when the flag is not 0.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
