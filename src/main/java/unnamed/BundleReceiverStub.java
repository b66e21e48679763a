/*
 * Receives one binder call carrying a Bundle: onTransact checks the interface token, unpacks the
 * Bundle from the parcel and passes it to receiveBundle, left to subclasses.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public abstract class BundleReceiverStub extends BinderStub implements BundleReceiver {

    public BundleReceiverStub() {
        super(DESCRIPTOR);
    }

    @Override public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {

        switch (code) {
            case TRANSACTION_receiveBundle:
                data.enforceInterface(DESCRIPTOR);
                receiveBundle(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
        }

        // Any code other than the single receiveBundle code returns false, telling the binder
        // layer the call was not handled.
        return false;
    }

    private static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IBundleReceiver";
    private static final int FIRST_CALL_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_receiveBundle = FIRST_CALL_TRANSACTION + 0;
}
