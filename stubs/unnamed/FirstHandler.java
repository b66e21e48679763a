/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class FirstHandler extends HandlerBase {

    public FirstHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
