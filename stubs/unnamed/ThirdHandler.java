/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class ThirdHandler extends HandlerBase {

    public ThirdHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
