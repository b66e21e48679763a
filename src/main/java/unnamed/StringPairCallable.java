/*
 * Builds a StringPair from the string results of two futures, blocking in call() until both
 * complete.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import com.google.common.util.concurrent.ListenableFuture;

public final class StringPairCallable implements Callable {
    public final ListenableFuture firstFuture;
    public final ListenableFuture secondFuture;

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // Waits on the first future, then the second; if either fails, call() throws
        // ExecutionException.
        return new StringPair((String) this.firstFuture.get(), (String) this.secondFuture.get());
    }

    public StringPairCallable(
        ListenableFuture first,
        ListenableFuture second) {
        this.firstFuture = first;
        this.secondFuture = second;
    }
}
