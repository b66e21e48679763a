/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class SeventhHandler extends HandlerBase {

    public SeventhHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
