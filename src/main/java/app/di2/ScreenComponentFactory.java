/*
 * Component contract with one creation method per presenter type, each taking the same
 * PresenterModule and ModuleFactories pair, on top of the context access inherited from
 * ContextProvider.
 */
package app.di2;

import app.di.ContextProvider;
import app.di3.ModuleFactories;
import app.main.presenters.PresenterModule;
import app.presenters.LoginPresenter;
import app.presenters.MonthlyStatsPresenter;
import app.presenters.PermissionPresenter;
import app.presenters.ReportPresenter;
import app.presenters.SettingsPresenter;
import app.presenters.StatsPresenter;
import app.presenters.SyncPresenter;
import app.presenters.UploadPresenter;

public interface ScreenComponentFactory extends ContextProvider {
    LoginPresenter createLoginPresenter(PresenterModule module, ModuleFactories factories);

    SyncPresenter createSyncPresenter(PresenterModule module, ModuleFactories factories);

    SettingsPresenter createSettingsPresenter(PresenterModule module, ModuleFactories factories);

    UploadPresenter createUploadPresenter(PresenterModule module, ModuleFactories factories);

    StatsPresenter createStatsPresenter(PresenterModule module, ModuleFactories factories);

    ReportPresenter createReportPresenter(PresenterModule module, ModuleFactories factories);

    PermissionPresenter createPermissionPresenter(PresenterModule module, ModuleFactories factories);

    MonthlyStatsPresenter createMonthlyStatsPresenter(PresenterModule module, ModuleFactories factories);
}
