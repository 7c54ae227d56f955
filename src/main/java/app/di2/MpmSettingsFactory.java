/*
 * Factory whose one shared instance is created on first use through a nested holder class, while
 * each get call builds a new MpmSettings.
 */
package app.di2;

import dagger.internal.Factory;


public final class MpmSettingsFactory implements Factory<MpmSettings> {
    private static final class SingletonHolder {
        private static final MpmSettingsFactory INSTANCE = new MpmSettingsFactory();
    }

    @Override
    public MpmSettings get() {
        return createMpmSettings();
    }

    public static MpmSettingsFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static MpmSettings createMpmSettings() {
        return new MpmSettings();
    }
}
