/*
 * Stand-in for the form-validations library (de.psdev.formvalidations; not served by any
 * repository this build reaches). Only what LoginActivity and ChangePasswordActivity call.
 */
package de.psdev.formvalidations.validations;

/**
 * A rule for a field's text.
 */
public interface Validation {

    /**
     * @return null when the text passes, else the message to show.
     */
    String validate(String text);
}
