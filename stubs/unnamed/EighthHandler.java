/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class EighthHandler extends HandlerBase {

    public EighthHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
