/*
 * Stand-in for the mobile ads SDK's initialization callback.
 */
package unnamed;

public interface InitListener {
    void onInitialized(InitState state);
}
