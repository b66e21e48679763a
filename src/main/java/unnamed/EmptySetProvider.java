/*
 * Supplies an empty Set through javax.inject's Provider, running Dagger's null check on it before
 * returning.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class EmptySetProvider implements Provider {

    /**
     * The module is accepted but never stored.
     */
    public EmptySetProvider(ProviderModule module) {
    }

    @Override
    public final Object get() {
        Set emptySet = Collections.emptySet();
        Preconditions.checkNotNull(emptySet, "Cannot return null from a non-@Nullable @Provides method");
        return emptySet;
    }
}
