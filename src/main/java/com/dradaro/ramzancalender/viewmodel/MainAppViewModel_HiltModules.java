/*
 * Holds the key that MainActivity's factory map files MainAppViewModel under. It must equal the
 * name ViewModelProvider passes, which is the class's getName.
 */
package com.dradaro.ramzancalender.viewmodel;

public final class MainAppViewModel_HiltModules {
  private MainAppViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    // The key the view model factory is looked up by: MainAppViewModel's class name.
    public static String provide() {
      return MainAppViewModel.class.getName();
    }
  }
}
