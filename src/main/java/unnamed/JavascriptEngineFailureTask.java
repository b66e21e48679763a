/*
 * When run, reports an EngineException saying the Javascript engine could not be obtained to the
 * given ErrorCallback.
 */
package unnamed;

public final class JavascriptEngineFailureTask implements Task {
    public final ErrorCallback callback;

    @Override
    public final void run() {
        this.callback.onFailure(new EngineException("Cannot get Javascript Engine"));
    }

    public JavascriptEngineFailureTask(ErrorCallback callback) {
        this.callback = callback;
    }
}
