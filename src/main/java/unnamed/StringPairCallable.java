package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Combines two string futures into one pair, first future's value first.
 */
public final class StringPairCallable implements Callable {
    public final ListenableFuture firstFuture;
    public final ListenableFuture secondFuture;

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        Future future = this.firstFuture;
        Future future2 = this.secondFuture;
        // Blocks until both futures complete, first then second; an exception from either
        // propagates and no pair is built.
        StringPair pair = new StringPair((String) future.get(), (String) future2.get());
        return pair;
    }

    public StringPairCallable(
        ListenableFuture first,
        ListenableFuture second) {
        this.firstFuture = first;
        this.secondFuture = second;
    }
}
