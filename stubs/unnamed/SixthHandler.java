/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class SixthHandler extends HandlerBase {

    public SixthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
