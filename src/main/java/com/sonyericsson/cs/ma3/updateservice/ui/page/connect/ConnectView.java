/*
 * Implemented by ConnectPanel, which posts each call to the Swing event thread, so callers need
 * not be on it and their calls reach the screen in the order they are made.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.PageButton;
import com.sonyericsson.cs.ma3.updateservice.ui.action.ActionButtons;

import java.util.List;

/**
 * What the connect page shows. Its methods may be called from any thread.
 */
interface ConnectView {

    void clear();

    void showNotices(List<?> notices);

    /** @param callback is told of the buttons the user presses, null for none */
    void setCallback(ModelBinding<PageButton> callback);

    void showActionButtons(ActionButtons buttons);

    void showInstructions(List<?> instructions);

    void showProgress();

    void hideProgress();
}
