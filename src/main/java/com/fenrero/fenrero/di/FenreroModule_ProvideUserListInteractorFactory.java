/*
 * Produces UserListInteractor objects by handing a DataRepository and IRxSchedulers to
 * FenreroModule.provideUserListInteractor. The constructor keeps the providers without resolving
 * them. Each get() evaluates repositoryProvider before rxSchedulersProvider and throws
 * NullPointerException when the module returns null. The factory itself can serve as the
 * Provider<UserListInteractor> that the user list presenter factory expects.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideUserListInteractorFactory
    implements Factory<UserListInteractor> {
  private final FenreroModule module;

  private final Provider<com.fenrero.fenrero.data.repository.DataRepository> repositoryProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  public FenreroModule_ProvideUserListInteractorFactory(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  /**
   * Because no instance is kept, every call goes back to the module and both providers.
   */
  @Override
  public UserListInteractor get() {
    return Preconditions.checkNotNull(
        module.provideUserListInteractor(repositoryProvider.get(), rxSchedulersProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor that returns the Factory interface.
   */
  public static Factory<UserListInteractor> create(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    return new FenreroModule_ProvideUserListInteractorFactory(
        module, repositoryProvider, rxSchedulersProvider);
  }
}
