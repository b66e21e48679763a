/*
 * Stand-in for the play-services callback that JavascriptEngineFailureTask reports to.
 */
package unnamed;

public interface ErrorCallback {
    void onFailure(EngineException exception);
}
