package app.creator;

/**
 * Makes the presenter a PresenterLoader holds; the loader calls create() once per presenter life.
 */
public interface PresenterCreator<P> {
    P create();
}
