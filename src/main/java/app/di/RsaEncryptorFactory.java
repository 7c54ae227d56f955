/*
 * Builds a new RsaEncryptor from the provider's Context on each get call. Each encryptor reads and
 * parses the public key on its own first encryption, so separate instances do not share that
 * loaded key.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RsaEncryptorFactory implements Factory<RsaEncryptor> {
    private final Provider<Context> contextProvider;

    public RsaEncryptorFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public RsaEncryptor get() {
        return new RsaEncryptor(contextProvider.get());
    }

    public static RsaEncryptorFactory create(Provider<Context> contextProvider) {
        return new RsaEncryptorFactory(contextProvider);
    }
}
