package app.di;

/**
 * The graph of one screen: fills the screen's injected fields.
 */
public interface ScreenInjector<T> {
    void inject(T target);
}
