/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class FifthHandler extends HandlerBase {

    public FifthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
