/*
 * Stand-in for the mobile ads SDK's initialization status, handed to InitListener.
 */
package unnamed;

public final class InitState {
}
