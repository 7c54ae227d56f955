package app.main.presenters;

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
public class ContactsPresenter2 implements ContactsPresenter {

    private ContactsView view = NullView.get();

    private final z4.a_2 subscriptions = new z4.a_2();

    /**
     * Also set on error, so a later attach shows whatever names were last stored.
     */
    private boolean hasLoaded = false;

    private String loginName = null;
    private String secondaryName = null;
    private LoginDataModel loginData = null;

    private final OperatorService repository;
    private final AppConfig config;

    public ContactsPresenter2(OperatorService repository, AppConfig config, EventBus eventBus) {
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
            subscriptions.d();
        }

        subscriptions.a(y4.l_2.k(
                repository.getLogin(),
                repository.getPhone(),
                repository.loadLoginData(MpmPanelApp.getInstance().getDeviceId()),
                ContactsPresenter2::packContactsData)
                .a0(r5.a_2.b())
                .M(x4.b_2.c())
                .X(this::onContactsLoaded,
                        this::onContactsError));
    }

    @Override
    public void detachView() {
        view = NullView.get();
    }

    @Override
    public void onDestroy() {
        view = null;
        subscriptions.d();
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
