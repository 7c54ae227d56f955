/*
 * Sets MonthlyStatsFragment's injected members: the presenter loader is wrapped by
 * DoubleCheck.lazy and passed to ViewFragment's injector, and utils is taken from its provider.
 * MonthlyStatsFragment's constructor triggers this through the stats subcomponent's inject call.
 */
package com.galvadex.mpmpanel.ui;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.ui.ViewFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.inject.DoubleCheck;
import app.messages.PresenterLoader;
import app.main.presenters.StatMonthPresenter;

public final class MonthlyStatsFragment_MembersInjector
        implements MembersInjector<MonthlyStatsFragment> {
  /**
   * The loader is kept as a Provider and only wrapped into a lazy value when injectMembers runs.
   */
  private final Provider<PresenterLoader<StatMonthPresenter>>
      presenterLoaderLazyProvider;

  private final Provider<Utils> utilsProvider;

  public MonthlyStatsFragment_MembersInjector(
      Provider<PresenterLoader<StatMonthPresenter>> presenterLoaderLazyProvider,
      Provider<Utils> utilsProvider) {
    this.presenterLoaderLazyProvider = presenterLoaderLazyProvider;
    this.utilsProvider = utilsProvider;
  }

  public static MembersInjector<MonthlyStatsFragment> create(
      Provider<PresenterLoader<StatMonthPresenter>> presenterLoaderLazyProvider,
      Provider<Utils> utilsProvider) {
    return new MonthlyStatsFragment_MembersInjector(presenterLoaderLazyProvider, utilsProvider);
  }

  @Override
  public void injectMembers(MonthlyStatsFragment instance) {
    ViewFragment_MembersInjector.injectPresenterLoaderLazy(
        instance, DoubleCheck.lazy(presenterLoaderLazyProvider));
    // Unlike the presenter loader, utils is fetched from its provider right away, during
    // injection.
    injectUtils(instance, utilsProvider.get());
  }

  /**
   * Writes the package-private field directly, so it only works from within the same package as
   * the fragment.
   */
  public static void injectUtils(MonthlyStatsFragment instance, Utils utils) {
    instance.utils = utils;
  }
}
