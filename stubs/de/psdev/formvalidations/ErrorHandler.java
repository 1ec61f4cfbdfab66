/*
 * Stand-in for the form-validations library (de.psdev.formvalidations; not served by any
 * repository this build reaches). Only what LoginActivity and ChangePasswordActivity call.
 */
package de.psdev.formvalidations;

import android.widget.EditText;

/**
 * Shows and clears a field's validation error.
 */
public interface ErrorHandler {

    void showError(EditText editText, String message);

    void clearError(EditText editText);
}
