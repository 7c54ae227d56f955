/*
 * Presenter contract for the contacts screen, typed to ContactsView.
 */
package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

public interface ContactsPresenter extends Presenter<ContactsView> {

}
