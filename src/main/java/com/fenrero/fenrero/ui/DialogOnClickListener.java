/*
 * Serializable callbacks for a Dialog's first, second and close buttons, each given the dialog and
 * an args map.
 */
package com.fenrero.fenrero.ui;

import java.io.Serializable;
import java.util.HashMap;

public interface DialogOnClickListener extends Serializable {

    void onFirstButtonClicked(Dialog dialog, HashMap<String, Object> args);

    void onSecondButtonClicked(Dialog dialog, HashMap<String, Object> args);
    /**
     * Unless overridden, closing only dismisses; a null dialog is ignored.
     */
    default void onCloseButtonClicked(Dialog dialog, HashMap<String, Object> args) {
        if (dialog != null) dialog.dismiss();
    }
}
