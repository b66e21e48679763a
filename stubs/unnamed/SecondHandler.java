/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class SecondHandler extends HandlerBase {

    public SecondHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
