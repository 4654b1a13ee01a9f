/*
 * Injects a ReportOwnReasonPresenter into a ReportOwnReasonFragment through Dagger's
 * MembersInjector: construction captures the provider, and injectMembers pulls one value from it
 * per call.
 */
package com.fenrero.fenrero.features.report.view;

import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportOwnReasonFragment_MembersInjector implements MembersInjector<ReportOwnReasonFragment> {
    private final Provider<ReportOwnReasonPresenter> mPresenterProvider;

    public ReportOwnReasonFragment_MembersInjector(Provider<ReportOwnReasonPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static factory with the same effect as the constructor, returned as the interface type.
     */
    public static MembersInjector<ReportOwnReasonFragment> create(Provider<ReportOwnReasonPresenter> mPresenterProvider) {
        return new ReportOwnReasonFragment_MembersInjector(mPresenterProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ReportOwnReasonFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Requires mPresenter to be accessible from this package, and any earlier value is
        // overwritten.
        instance.mPresenter = this.mPresenterProvider.get();
    }
}
