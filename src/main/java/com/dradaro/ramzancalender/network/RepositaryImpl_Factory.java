/*
 * Builds RepositaryImpl objects from three providers, one each for the prayer-times API, the
 * PostDb database and the network helper. The constructor and create only store the providers and
 * fetch nothing. get pulls a value from each provider at call time and passes them to newInstance,
 * so whether repositories share those parts depends on the providers. newInstance skips the
 * providers and takes ready values.
 */
package com.dradaro.ramzancalender.network;

import com.dradaro.ramzancalender.room.PostDb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RepositaryImpl_Factory implements Factory<RepositaryImpl> {
    private final Provider<PrayerTimesApi> apiServiceProvider;

    private final Provider<PostDb> dbProvider;

    private final Provider<NetworkHelper> networkHelperProvider;

    public RepositaryImpl_Factory(Provider<PrayerTimesApi> apiServiceProvider,
            Provider<PostDb> dbProvider, Provider<NetworkHelper> networkHelperProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.dbProvider = dbProvider;
        this.networkHelperProvider = networkHelperProvider;
    }

    /**
     * Calls all three providers in the order api, db, network helper each time it runs, then
     * builds a new repository.
     */
    @Override
    public RepositaryImpl get() {
        return newInstance(apiServiceProvider.get(), dbProvider.get(), networkHelperProvider.get());
    }

    public static RepositaryImpl_Factory create(Provider<PrayerTimesApi> apiServiceProvider,
            Provider<PostDb> dbProvider, Provider<NetworkHelper> networkHelperProvider) {
        return new RepositaryImpl_Factory(apiServiceProvider, dbProvider, networkHelperProvider);
    }

    public static RepositaryImpl newInstance(PrayerTimesApi apiService, PostDb db,
            NetworkHelper networkHelper) {
        return new RepositaryImpl(apiService, db, networkHelper);
    }
}
