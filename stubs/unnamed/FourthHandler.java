/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class FourthHandler extends HandlerBase {

    public FourthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
