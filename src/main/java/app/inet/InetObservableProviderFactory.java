package app.inet;

import dagger.internal.Factory;

public final class InetObservableProviderFactory implements Factory<InetObservableProvider> {
    private final InetObservableModule module;

    public InetObservableProviderFactory(InetObservableModule module) {
        this.module = module;
    }

    @Override
    public InetObservableProvider get() {
        return module.provideInetObservableProvider();
    }

    public static InetObservableProviderFactory create(InetObservableModule module) {
        return new InetObservableProviderFactory(module);
    }
}
