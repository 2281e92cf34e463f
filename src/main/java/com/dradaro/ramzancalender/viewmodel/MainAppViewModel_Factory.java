/*
 * Builds MainAppViewModel instances for Dagger from two providers, one for Repositary and one for
 * PostDb. The providers are stored at construction, and each get() asks both for a value and
 * passes the pair to newInstance, which calls the view model's constructor.
 */
package com.dradaro.ramzancalender.viewmodel;

import com.dradaro.ramzancalender.network.Repositary;
import com.dradaro.ramzancalender.room.PostDb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainAppViewModel_Factory implements Factory<MainAppViewModel> {
  private final Provider<Repositary> postRepositaryProvider;

  private final Provider<PostDb> dbProvider;

  public MainAppViewModel_Factory(Provider<Repositary> postRepositaryProvider,
      Provider<PostDb> dbProvider) {
    this.postRepositaryProvider = postRepositaryProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public MainAppViewModel get() {
    // Providers are queried on every call rather than in the constructor, so each get() makes a
    // new view model. Whether the Repositary and PostDb are shared depends on the providers' own
    // scopes.
    return newInstance(postRepositaryProvider.get(), dbProvider.get());
  }

  public static MainAppViewModel_Factory create(Provider<Repositary> postRepositaryProvider,
      Provider<PostDb> dbProvider) {
    return new MainAppViewModel_Factory(postRepositaryProvider, dbProvider);
  }

  // Static path that builds the view model from dependencies the caller already holds, with no
  // factory instance needed.
  public static MainAppViewModel newInstance(Repositary postRepositary, PostDb db) {
    return new MainAppViewModel(postRepositary, db);
  }
}
