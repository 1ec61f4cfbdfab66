/*
 * Lets the signed-in user change their password. All three fields must be non-empty and the new
 * and retyped values must match; then the old and new passwords are posted with the user's access
 * token. initializeUI builds the form and starts a polling loop that recolors the done button by
 * whether all fields are filled. The button click runs the checks and an AsyncTask for the
 * request. The reply's "data" key decides the outcome: an array means errors and the screen stays,
 * while a string means success and the screen closes.
 */
package com.velvimex.ct.farz.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.helper.Helper;

import de.psdev.formvalidations.EditTextErrorHandler;
import de.psdev.formvalidations.Field;
import de.psdev.formvalidations.Form;
import de.psdev.formvalidations.validations.NotEmpty;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends MyActivity {

    Form mForm;
    Handler doneButtonHandler;
    @BindView(R.id.current_password_editText)
    EditText currentPasswordEditText;
    @BindView(R.id.new_password_editText)
    EditText newPasswordEditText;
    @BindView(R.id.retype_password_editText)
    EditText retypePasswordEditText;
    @BindView(R.id.textView8)
    TextView textView8;
    @BindView(R.id.done_button)
    Button doneButton;

    /**
     * Sets the inherited layout id in the constructor, before any lifecycle method runs.
     */
    public ChangePasswordActivity() {
        layoutResourceId = R.layout.activity_change_password;
    }

    @Override
    protected void initializeUI() {
        // Every field gets NotEmpty, so isValid in onClick fails while any of the three is blank;
        // whether the passwords match is checked separately.
        mForm = Form.create();

        mForm.addField(Field.using(currentPasswordEditText).validate(NotEmpty.build()));
        mForm.addField(Field.using(newPasswordEditText).validate(NotEmpty.build()));
        mForm.addField(Field.using(retypePasswordEditText).validate(NotEmpty.build()));

        // The anonymous subclass overrides nothing, so EditTextErrorHandler's own behaviour is
        // used.
        mForm.errorHandler(new EditTextErrorHandler() {

        });

        doneButtonHandler = new Handler();
        // Polls every 100 ms instead of listening for text changes: for example, once the last
        // field is filled, the button switches to the active colors within about 100 ms. Only the
        // colors change, so a click on an inactive-looking button still reaches onClick.
        doneButtonHandler.postDelayed(new Runnable() {
            public void run() {
                if (currentPasswordEditText.getText().toString().equals("") || newPasswordEditText.getText().toString().equals("") || retypePasswordEditText.getText().toString().equals(""))  {
                    doneButton.setBackgroundColor(getResources().getColor(R.color.login_Button_non_active));
                    doneButton.setTextColor(getResources().getColor(R.color.login_Button_non_active_text));
                } else {
                    doneButton.setBackgroundColor(getResources().getColor(R.color.login_Button_active));
                    doneButton.setTextColor(getResources().getColor(R.color.login_Button_active_text));
                }

                // Reposting keeps the loop running until the screen is destroyed.
                if (!isDestroyed())
                    doneButtonHandler.postDelayed(this, 100);
            }
        }, 100);

    }

    @Override
    protected void initialize() {

    }

    @OnClick(R.id.done_button)
    public void onClick() {
        // When a field is empty this returns without starting a request or showing a toast.
        if (mForm.isValid()) {
            // The comparison is exact, so "abc" and "abc " count as different and show
            // password_does_not_match.
            if (newPasswordEditText.getText().toString().equals(retypePasswordEditText.getText().toString())) {
                // Connectivity is checked before the task is created; when offline, only
                // internet_error is shown.
                if (MyLibraryHelper.isOnline(mContext)) {
                    new AsyncTask<String, String, JSONObject>() {

                        // Initialized when the anonymous task is constructed, which is before
                        // onPreExecute shows it.
                        private ProgressDialog progressDialog = new ProgressDialog(mContext);

                        @Override
                        protected void onPreExecute() {
                            progressDialog.setMessage(getResources().getString(R.string.loading));
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            super.onPreExecute();

                        }

                        @Override
                        protected JSONObject doInBackground(String... params) {
                            HttpRequestJSON httpRequestJSON = new HttpRequestJSON();
                            // The result of Helper.getUser is dereferenced, so a stored user is
                            // required when the request runs.
                            httpRequestJSON.setAccessToken(Helper.getUser(mContext).getAccessToken());

                            HashMap<String, String> args = new HashMap<>();
                            // params[0] and params[1] follow the order of the execute arguments:
                            // current password, then new password. The retyped value is never
                            // sent.
                            args.put("old_password", params[0]);
                            args.put("new_password", params[1]);

                            // Request
                            String urlString = "https://api.app.example/api/v1/user/change-password";
                            JSONObject response = httpRequestJSON.makeHttpRequest(urlString, "POST", args);

                            // print the response/result
                            if (response != null) {
                                Log.d(TAG, "doInBackground: response = " + response.toString());
                            } else {
                                Log.e(TAG, "doInBackground: response = null ");
                            }
                            // A null result is passed through so that onPostExecute skips all
                            // messaging.
                            return response;
                        }

                        @Override
                        protected void onPostExecute(JSONObject response) {

                            progressDialog.dismiss();

                            // On a null response the dialog closes, no message is shown and the
                            // screen stays open.
                            if (response != null) {
                                try {
                                    // When "data" is an array, its first element is shown as the
                                    // error and the activity stays open for another try.
                                    JSONArray errors = response.getJSONArray("data");
                                    String firstError = errors.getString(0);

                                    Toast.makeText(mContext, firstError, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    // When "data" is not an array, it is read as a message string,
                                    // shown, and the screen finishes; this is the success path.
                                    try {
                                        String message = response.getString("data");
                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } catch (JSONException ex) {
                                        // When "data" is missing, nothing is shown and the screen
                                        // stays open.
                                        ex.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }
                            }

                            super.onPostExecute(response);
                        }
                    }.execute(currentPasswordEditText.getText().toString(), newPasswordEditText.getText().toString());
                } else {
                    Toast.makeText(mContext, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, R.string.password_does_not_match, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
