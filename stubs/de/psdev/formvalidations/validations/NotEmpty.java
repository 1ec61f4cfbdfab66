/*
 * Stand-in for the form-validations library (de.psdev.formvalidations; not served by any
 * repository this build reaches). Only what LoginActivity and ChangePasswordActivity call.
 */
package de.psdev.formvalidations.validations;

/**
 * Passes any text with at least one character.
 */
public class NotEmpty implements Validation {

    private NotEmpty() {
    }

    public static NotEmpty build() {
        return new NotEmpty();
    }

    @Override
    public String validate(String text) {
        return text.length() == 0 ? "Required" : null;
    }
}
