/*
 * Registers ExpedienteViewModel with Hilt's view-model lookup. BindsModule supplies the map entry
 * that yields the instance, and KeyModule supplies the key-set entry for the same class.
 */
package com.rennoro.patient.ui.screens.expediente;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpedienteViewModel_HiltModules {
  private ExpedienteViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExpedienteViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExpedienteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Also reached through ExpedienteViewModel_HiltModules_KeyModule_ProvideFactory, which wraps
     * this method's result.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ExpedienteViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
