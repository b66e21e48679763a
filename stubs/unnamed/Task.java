/*
 * Stand-in for the play-services task type that JavascriptEngineFailureTask implements.
 */
package unnamed;

public interface Task {
    void run();
}
