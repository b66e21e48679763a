/*
 * Stand-in for one of the play-services handlers that CounterBlock builds (see HandlerBase).
 */
package unnamed;

public final class EleventhHandler extends HandlerBase {

    public EleventhHandler(CounterBlock block, Object unused) {
        super(block);
    }
}
