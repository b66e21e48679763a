/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class TwelfthHandler extends HandlerBase {

    public TwelfthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
