/*
 * Supplies VideoProofUploadService by calling FenreroModule.provideVideoUploadService with no
 * arguments and throwing NullPointerException if it returns null. The module is the only
 * dependency.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.service.VideoProofUploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FenreroModule_ProvideVideoUploadServiceFactory
    implements Factory<VideoProofUploadService> {
  private final FenreroModule module;

  public FenreroModule_ProvideVideoUploadServiceFactory(FenreroModule module) {
    this.module = module;
  }

  @Override
  public VideoProofUploadService get() {
    return Preconditions.checkNotNull(
        module.provideVideoUploadService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new wrapper on each call. The wrapper keeps only the module reference and resolves
   * nothing until get().
   */
  public static Factory<VideoProofUploadService> create(FenreroModule module) {
    return new FenreroModule_ProvideVideoUploadServiceFactory(module);
  }
}
