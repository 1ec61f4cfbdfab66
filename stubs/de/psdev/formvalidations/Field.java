/*
 * Stand-in for the form-validations library (de.psdev.formvalidations; not served by any
 * repository this build reaches). Only what LoginActivity and ChangePasswordActivity call.
 */
package de.psdev.formvalidations;

import android.widget.EditText;

import de.psdev.formvalidations.validations.Validation;

import java.util.ArrayList;
import java.util.List;

/**
 * One EditText and the validations its text must pass.
 */
public class Field {

    private final EditText editText;
    private final List<Validation> validations = new ArrayList<>();

    private Field(EditText editText) {
        this.editText = editText;
    }

    public static Field using(EditText editText) {
        return new Field(editText);
    }

    public Field validate(Validation validation) {
        validations.add(validation);
        return this;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * @return the message of the first failing validation, or null when the text passes all.
     */
    String check() {
        String text = editText.getText().toString();
        for (Validation validation : validations) {
            String error = validation.validate(text);
            if (error != null) {
                return error;
            }
        }
        return null;
    }
}
