/*
 * Component contract that adds creation of the monthly statistics subcomponent, from a view-model
 * factory and a stats module, to ContextProvider's context access.
 */
package app.di2;

import app.di.ContextProvider;
import app.di3.StatsModule;
import app.main.presenters.ViewModelFactory;
import app.presenters.MonthlyStatsInjector;

public interface StatsSubcomponentFactory extends ContextProvider {
    MonthlyStatsInjector createStatsSubcomponent(ViewModelFactory viewModelFactory, StatsModule statsModule);

}
