/*
 * Gives a ReportListFragment its ReportListPresenter: the provider stored at construction is asked
 * for a value on every injectMembers call, and the result is written into the fragment's
 * mPresenter field.
 */
package com.fenrero.fenrero.features.report.view;

import com.fenrero.fenrero.features.report.presenter.ReportListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportListFragment_MembersInjector implements MembersInjector<ReportListFragment> {
    /**
     * Stays unchanged for the injector's lifetime and is shared by every fragment this injector
     * handles.
     */
    private final Provider<ReportListPresenter> mPresenterProvider;

    public ReportListFragment_MembersInjector(Provider<ReportListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ReportListFragment> create(Provider<ReportListPresenter> mPresenterProvider) {
        return new ReportListFragment_MembersInjector(mPresenterProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ReportListFragment instance) {
        // The guard runs before get(), so a null target never triggers the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = this.mPresenterProvider.get();
    }
}
