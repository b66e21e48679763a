/*
 * Stand-in for the play-services dagger module that EmptySetProvider is built with; the provider
 * ignores it.
 */
package unnamed;

public final class ProviderModule {
}
