package app.main.presenters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.login.OperatorService;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.models.ContactModel;
import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorModel;
import com.galvadex.mpmpanel.ui.NullView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the login name, phone and login data together, and shows them with the support info from
 * AppConfig.
 */
public class ContactsPresenterImpl implements ContactsPresenter {

    private ContactsView view = NullView.get();

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Also set on error, so a later attach shows whatever names were last stored.
     */
    private boolean hasLoaded = false;

    private String loginName = null;
    private String secondaryName = null;
    private LoginDataModel loginData = null;

    private final OperatorService repository;
    private final AppConfig config;

    public ContactsPresenterImpl(OperatorService repository, AppConfig config, EventBus eventBus) {
        this.repository = repository;
        this.config = config;
    }

    /**
     * The keys "l", "h" and "ld" must match the ones read in onContactsLoaded.
     */
    private static HashMap packContactsData(String l,
                                            String h,
                                            LoginDataModel loginData) throws Throwable {
        HashMap w = new HashMap<String, Object>();
        w.put("l", l);
        w.put("h", h);
        w.put("ld", loginData);
        return w;
    }

    @Override
    public void attachView(ContactsView bindingView) {
        view = bindingView;
        // Cached values are shown at once and then refreshed by the new request below. The cached
        // display has no city name.
        if (hasLoaded) {
            OperatorModel operator = null;
            ContactModel contact = null;
            if (loginData != null) {
                operator = loginData.operator;
                // Only the first contact is shown. An empty list gives null.
                contact = loginData.contacts.size() > 0 ? loginData.contacts.get(0) : null;
            }
            view.displayContacts(operator, contact, loginName, secondaryName, null, config.getSupportInfo());
        } else {
            subscriptions.clear();
        }

        subscriptions.add(Observable.combineLatest(
                repository.getSessionKey(),
                repository.getSessionId(),
                repository.loadLoginData(MpmPanelApp.getInstance()),
                ContactsPresenterImpl::packContactsData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContactsLoaded,
                        this::onContactsError));
    }

    @Override
    public void detachView() {
        view = NullView.get();
    }

    @Override
    public void onDestroy() {
        view = null;
        subscriptions.clear();
    }

    private void onContactsLoaded(HashMap data) throws Throwable {
        loginName = (String) data.get("l");
        secondaryName = (String) data.get("h");
        loginData = (LoginDataModel) data.get("ld");

        hasLoaded = true;
        // The city name appears only on a fresh load, never from the cached path.
        view.displayContacts(loginData.operator, loginData.contacts.size() > 0 ? loginData.contacts.get(0) : null, loginName, secondaryName, loginData.cityName, config.getSupportInfo());
    }

    private void onContactsError(Throwable e) throws Throwable {
        hasLoaded = true;
        // Keeps any names from an earlier load. Operator, contact and city are cleared.
        view.displayContacts(null, null, loginName, secondaryName, null, config.getSupportInfo());
    }

}
