/*
 * Stand-in for the play-services exception that JavascriptEngineFailureTask reports.
 */
package unnamed;

public class EngineException extends Exception {

    public EngineException(String message) {
        super(message);
    }
}
