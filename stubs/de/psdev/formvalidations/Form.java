/*
 * Stand-in for the form-validations library (de.psdev.formvalidations; not served by any
 * repository this build reaches). Only what LoginActivity and ChangePasswordActivity call.
 */
package de.psdev.formvalidations;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of fields checked together. isValid() checks every field and hands each result to the
 * error handler, when one is set.
 */
public class Form {

    private final List<Field> fields = new ArrayList<>();
    private ErrorHandler errorHandler;

    public static Form create() {
        return new Form();
    }

    public Form addField(Field field) {
        fields.add(field);
        return this;
    }

    public Form errorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * Checks all fields, not stopping at the first failure, so every failing field shows its error.
     */
    public boolean isValid() {
        boolean valid = true;
        for (Field field : fields) {
            String error = field.check();
            if (error != null) {
                valid = false;
                if (errorHandler != null) {
                    errorHandler.showError(field.getEditText(), error);
                }
            } else if (errorHandler != null) {
                errorHandler.clearError(field.getEditText());
            }
        }
        return valid;
    }
}
