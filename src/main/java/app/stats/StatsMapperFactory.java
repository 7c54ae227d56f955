/*
 * A Dagger factory whose get builds a new StatsMapper on every call. StatsMapper has no state, so
 * the copies are interchangeable, and create always returns the one shared factory.
 */
package app.stats;

import dagger.internal.Factory;

public final class StatsMapperFactory implements Factory<StatsMapper> {
    private static final StatsMapperFactory INSTANCE = new StatsMapperFactory();

    @Override
    public StatsMapper get() {
        return new StatsMapper();
    }

    public static StatsMapperFactory create() {
        return INSTANCE;
    }
}
