/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class NinthHandler extends HandlerBase {

    public NinthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
