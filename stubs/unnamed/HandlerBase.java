/*
 * Stand-in for the play-services handler base class that CounterBlock's twelve handlers extend.
 * Each handler holds the CounterBlock it was built for.
 */
package unnamed;

public abstract class HandlerBase {
    public final CounterBlock block;

    public HandlerBase(CounterBlock block) {
        this.block = block;
    }
}
