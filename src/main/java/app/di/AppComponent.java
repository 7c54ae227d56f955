package app.di;

import com.galvadex.mpmdagger.ui.MessagesFragment;
import com.galvadex.mpmdagger.ui.ReadMessageActivity;
import com.galvadex.mpmpanel.ui.AboutFragment;
import com.galvadex.mpmpanel.ui.AccessActivity;
import com.galvadex.mpmpanel.ui.HtmlScreenActivity;
import com.galvadex.mpmpanel.ui.InfoFragment;
import com.galvadex.mpmpanel.ui.LicenseActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.ProfileFragment;

import org.greenrobot.eventbus.EventBus;

import app.di2.StatsSubcomponentFactory;
import app.di3.ModuleFactories;
import app.main.presenters.PresenterModule;
import app.messages.PresenterLoaderFactory;
import modules.MessagesModule;

/**
 * The application's graph (built by app.di2.AppComponent): the application-wide objects and one
 * screen graph per screen.
 */
public interface AppComponent extends StatsSubcomponentFactory {
    EventBus getEventBus();

    com.galvadex.mpmdagger.app.config.AppConfig getAppConfig();

    MpmServiceWrapper getMpmServiceWrapper();

    /** The language the message screens show messages in. */
    String getMessageSettings();

    /** Stores the push messages and hands them on to the open message list and the bus. */
    PushMessageReceiver getPushReceiver();

    ScreenInjector<MainActivity> addModules(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<AccessActivity> plus(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<AboutFragment> aboutComponent(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<HtmlScreenActivity> htmlScreenComponent(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<InfoFragment> infoComponent(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<ProfileFragment> createPresenterComponent(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<LoginActivity> loginComponent(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<LicenseActivity> licenseComponent(PresenterModule presenterModule, ModuleFactories factories);

    ScreenInjector<MessagesFragment> newMessagesComponent(PresenterLoaderFactory loaderFactory, MessagesModule module);

    ScreenInjector<ReadMessageActivity> newReadMessageComponent(PresenterLoaderFactory loaderFactory, MessagesModule module);
}
