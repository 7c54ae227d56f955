package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context held by the module.
 */
public final class ContextFactory implements Factory<Context> {
    private final ApplicationContextHolder module;

    public ContextFactory(ApplicationContextHolder module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }

    public static ContextFactory create(ApplicationContextHolder module) {
        return new ContextFactory(module);
    }
}
