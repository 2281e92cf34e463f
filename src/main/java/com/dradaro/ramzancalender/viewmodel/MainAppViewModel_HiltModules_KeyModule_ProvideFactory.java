/*
 * Supplies the String key under the HiltViewModelMap.KeySet qualifier that registers
 * MainAppViewModel with Hilt's view-model lookup. The value comes from
 * MainAppViewModel_HiltModules.KeyModule.provide(), and the factory keeps no state, so one shared
 * instance serves every caller.
 */
package com.dradaro.ramzancalender.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainAppViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MainAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key is never
    // handed to Dagger.
    return Preconditions.checkNotNullFromProvides(MainAppViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class creates the singleton only when create() first touches it, and JVM class
  // initialization guarantees that this happens once.
  public static final class InstanceHolder {
    private static final MainAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainAppViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
