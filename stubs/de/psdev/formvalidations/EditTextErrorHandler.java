/*
 * Stand-in for the form-validations library (de.psdev.formvalidations; not served by any
 * repository this build reaches). Only what LoginActivity and ChangePasswordActivity call.
 */
package de.psdev.formvalidations;

import android.widget.EditText;

/**
 * Shows a field's error on the EditText itself (setError) and clears it when the field passes.
 * Callers subclass it, possibly empty, to keep this behaviour.
 */
public abstract class EditTextErrorHandler implements ErrorHandler {

    @Override
    public void showError(EditText editText, String message) {
        editText.setError(message);
    }

    @Override
    public void clearError(EditText editText) {
        editText.setError(null);
    }
}
