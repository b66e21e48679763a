/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class TenthHandler extends HandlerBase {

    public TenthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
