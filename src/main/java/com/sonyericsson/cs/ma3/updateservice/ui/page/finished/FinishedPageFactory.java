/*
 * Builds a new FinishedPage on each get(), passing the presenter itself as the model binding
 * together with the update flow, main window and usage logger that the presenter exposes through
 * its static accessors.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class FinishedPageFactory
implements PageSupplier<FinishedPage> {
    final FinishedPresenter presenter;

    FinishedPageFactory(FinishedPresenter finishedPresenter) {
        this.presenter = finishedPresenter;
    }

    @Override
    public FinishedPage get() {
        return new FinishedPage(this.presenter, FinishedPresenter._access$1(this.presenter), FinishedPresenter._access$2(this.presenter), FinishedPresenter._access$3(this.presenter));
    }
}
