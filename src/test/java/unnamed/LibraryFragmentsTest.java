package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    @Test
    public void bundleReceiverTakesItsCodeOnly() throws Exception {
        final Bundle[] received = new Bundle[1];
        BundleReceiverStub stub = new BundleReceiverStub() {
            @Override
            public void receiveBundle(Bundle bundle) {
                received[0] = bundle;
            }
        };
        String descriptor = "com.google.android.gms.measurement.api.internal.IBundleReceiver";
        // Getting the stub itself back shows that its constructor attached it under exactly this
        // descriptor.
        assertSame(stub, stub.queryLocalInterface(descriptor));

        Bundle sent = new Bundle();
        sent.putString("key", "value");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The layout is the interface token, then a presence flag of 1 (ParcelUtils reads it
        // before the object), then the bundle.
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        sent.writeToParcel(data, 0);
        // Rewind the parcel so that transact reads from the token onward.
        data.setDataPosition(0);
        assertTrue(stub.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
        assertEquals("value", received[0].getString("key"));
        reply.setDataPosition(0);
        // readException would throw if the stub had written an exception into the reply.
        reply.readException();

        // Rewind the parcel again so that the same data is offered under a code the stub does not
        // handle, which must return false.
        data.setDataPosition(0);
        assertFalse(stub.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, Parcel.obtain(), 0));
    }

    @Test
    public void emptySetProviderAndFailureTask() {
        assertTrue(((java.util.Set) new EmptySetProvider(new ProviderModule()).get()).isEmpty());

        final EngineException[] failure = new EngineException[1];
        new JavascriptEngineFailureTask(new ErrorCallback() {
            @Override
            public void onFailure(EngineException exception) {
                failure[0] = exception;
            }
        }).run();
        assertEquals("Cannot get Javascript Engine", failure[0].getMessage());
    }

    @Test
    public void stringPairCallableBuildsInOrderAndPassesFailuresOn() throws Exception {
        StringPair pair = (StringPair) new StringPairCallable(done("a"), done("b")).call();
        assertEquals("a", pair.first);
        assertEquals("b", pair.second);

        ListenableFuture failed = failed();
        // A failed future in either position must make call throw ExecutionException.
        for (StringPairCallable callable : new StringPairCallable[]{
                new StringPairCallable(failed, done("b")), new StringPairCallable(done("a"), failed)}) {
            try {
                callable.call();
                fail();
            } catch (ExecutionException e) {
                // The cause is the IllegalStateException thrown inside failed().
                assertEquals("broken", e.getCause().getMessage());
            }
        }
    }

    private static ListenableFuture<String> done(String value) {
        Future<String> future = new Future<>(() -> value);
        future.run();
        return future;
    }

    private static ListenableFuture<String> failed() {
        Future<String> future = new Future<>(() -> {
            throw new IllegalStateException("broken");
        });
        future.run();
        return future;
    }

    /** The smallest ListenableFuture: a FutureTask run in place. */
    private static class Future<V> extends FutureTask<V> implements ListenableFuture<V> {
        Future(java.util.concurrent.Callable<V> callable) {
            super(callable);
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            // The listener runs at once, without waiting for completion, because done and failed
            // only hand out futures that have already run.
            executor.execute(listener);
        }
    }
}
