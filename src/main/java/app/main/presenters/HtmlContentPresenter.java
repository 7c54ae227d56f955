/*
 * Presenter contract for HTML content screens, bound to HtmlContentView.
 */
package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

public interface HtmlContentPresenter extends Presenter<HtmlContentView> {

}
