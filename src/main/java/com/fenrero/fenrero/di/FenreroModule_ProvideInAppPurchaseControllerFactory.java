/*
 * Supplies the InAppPurchaseController returned by the module's provideInAppPurchaseController. No
 * other dependencies are involved.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FenreroModule_ProvideInAppPurchaseControllerFactory implements Factory<InAppPurchaseController> {
  private final FenreroModule module;

  public FenreroModule_ProvideInAppPurchaseControllerFactory(FenreroModule module) {
    this.module = module;
  }

  @Override
  public InAppPurchaseController get() {
    // Every get() calls the module method again, with no caching here. A null controller triggers
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideInAppPurchaseController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InAppPurchaseController> create(FenreroModule module) {
    return new FenreroModule_ProvideInAppPurchaseControllerFactory(module);
  }
}
