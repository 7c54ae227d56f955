package com.galvadex.mpmpanel.ui;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets InfoFragment's package-private fields, so this class must stay in its package.
 */
public final class InfoFragment_MembersInjector {

  private InfoFragment_MembersInjector() {
  }

  public static void injectEventBus(InfoFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectAppConfig(InfoFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
