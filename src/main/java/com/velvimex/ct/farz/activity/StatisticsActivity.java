/*
 * Shows daily card counts in five colour categories for one disaster, as bars scaled to the
 * largest category plus the raw totals. On start a disaster-refresh task loads the list and picks
 * a disaster. loadStatistic then posts that code to the daily-status endpoint in a background task
 * and fills the bars and text views on the UI thread. Tapping the disaster row opens a picker, and
 * its result in onActivityResult replaces disasterCode and disasterName and reloads. Those two
 * fields are the state shared by these paths, and every path writes to the bound view fields.
 */
package com.velvimex.ct.farz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.evvibex.se.mylibrary.Helpers.HttpRequestJSON;
import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.RefreshDisastersTask;
import com.velvimex.ct.farz.helper.Constants;
import com.velvimex.ct.farz.helper.Helper;
import com.velvimex.ct.farz.model.Disaster;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsActivity extends MyActivity {

    @BindView(R.id.green_progressBar)
    RoundCornerProgressBar greenProgressBar;
    @BindView(R.id.total_green_textView)
    TextView totalGreenTextView;
    @BindView(R.id.yallow_progressBar)
    RoundCornerProgressBar yallowProgressBar;
    @BindView(R.id.total_yallow_textView)
    TextView totalYallowTextView;
    @BindView(R.id.red_progressBar)
    RoundCornerProgressBar redProgressBar;
    @BindView(R.id.total_red_textView)
    TextView totalRedTextView;
    @BindView(R.id.black_progressBar)
    RoundCornerProgressBar blackProgressBar;
    @BindView(R.id.total_black_textView)
    TextView totalBlackTextView;
    @BindView(R.id.total_textView)
    TextView totalTextView;
    @BindView(R.id.today_textView)
    TextView todayTextView;
    @BindView(R.id.choosen_disaster_code_textView)
    TextView choosenDisasterCodeTextView;
    @BindView(R.id.disaster_code_container)
    LinearLayout disasterCodeContainer;
    @BindView(R.id.orange_progressBar)
    RoundCornerProgressBar orangeProgressBar;
    @BindView(R.id.total_orange_textView)
    TextView totalOrangeTextView;
    /**
     * The value "-1" means no disaster, and loadStatistic then omits the disaster_code parameter.
     * initialize replaces it with the last listed disaster, and onActivityResult replaces it with
     * the picker's choice.
     */
    private String disasterCode = "-1";
    private String disasterName = "";
    /**
     * Per-category counts, read from the response keys: orange "-1", green "0", yellow "1", red
     * "2" and black "3".
     */
    private int totalGreen;
    private int totalOrange;
    private boolean isDisasterSelected = false;
    private int totalYallow;
    private int totalRed;
    private int totalBlack;

    /**
     * Assigns the inherited layoutResourceId before any lifecycle method runs, since construction
     * comes first.
     */
    public StatisticsActivity() {
        super();
        layoutResourceId = R.layout.activity_statistics;
    }

    @Override
    protected void initialize() {
        // The task refreshes the disaster list in the background, and this override reacts once
        // the list is ready.
        RefreshDisastersTask refreshDisastersTask = new RefreshDisastersTask(mContext) {
            @Override
            protected void onPostExecute(List<Disaster> disasters) {
                // The base task's own post-processing runs before the list is read here.
                super.onPostExecute(disasters);
                if (disasters.size()>0){
                    // the last disaster in the list is selected by default
                    disasterCode = disasters.get(disasters.size() - 1).getCode();
                    disasterName = disasters.get(disasters.size() - 1).getName();

                    choosenDisasterCodeTextView.setText(disasterCode+" "+disasterName);
                    loadStatistic();
                }else{
                    // With no disasters there is no code to query, so the screen reports an error
                    // and closes.
                    Toast.makeText(StatisticsActivity.this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                    finish();
                }


            }
        };
        refreshDisastersTask.execute();

    }

    /**
     * Fetches counts for the current disasterCode and redraws the bars, or when offline shows a
     * message and clears every bar and total. It runs once after the initial disaster is chosen
     * and again after each pick.
     */
    private void loadStatistic() {
        if (MyLibraryHelper.isOnline(mContext)) {
            new AsyncTask<String, String, JSONObject>() {
                private ProgressDialog progressDialog;

                {
                    // The instance initializer runs when the task is constructed in loadStatistic,
                    // so the dialog is created on the thread that calls it.
                    progressDialog = new ProgressDialog(mContext);
                }

                @Override
                protected void onPreExecute() {
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    // Back and outside touches can't dismiss the dialog, so the user waits until
                    // onPostExecute closes it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                protected JSONObject doInBackground(String... params) {
                    HttpRequestJSON httpRequestJSON = new HttpRequestJSON();
                    // Authenticates with the stored user's access token. The body holds only
                    // disaster_code, or nothing while the code is still "-1".
                    httpRequestJSON.setAccessToken(Helper.getUser(mContext).getAccessToken());
                    HashMap<String, String> httpRequestJSONParams = new HashMap<>();
                    if (!disasterCode.equals("-1")) {
                        httpRequestJSONParams.put("disaster_code", disasterCode);
                    }

                    // This runs on the worker thread, and a null result stands for a failed
                    // request, which onPostExecute handles.
                    JSONObject json = httpRequestJSON.makeHttpRequest("https://statistics-service.example/api/v1/card/daily-status", "POST", httpRequestJSONParams);
                    if (json != null) {
                        Log.d(TAG, "doInBackground: " + json.toString());
                    }

                    return json;
                }

                @Override
                protected void onPostExecute(JSONObject jsonobject) {
                    // The dialog is dismissed first, so it closes on success and failure alike.
                    progressDialog.dismiss();
                    if (jsonobject != null) {
                        JSONObject data = null;
                        try {
                            // A missing key or a non-integer value throws JSONException, which
                            // shows an error and finishes the activity.
                            data = jsonobject.getJSONObject("data");

                            totalOrange = data.getInt("-1");
                            totalGreen = data.getInt("0");
                            totalYallow = data.getInt("1");
                            totalRed = data.getInt("2");
                            totalBlack = data.getInt("3");

                        } catch (JSONException e) {
                            Toast.makeText(mContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                            finish();
                            e.printStackTrace();
                        }

                        // The total covers all five categories. For example, green 10, yellow 5,
                        // red 20, black 0 and orange 5 gives 40.
                        int total = totalOrange + totalGreen + totalYallow + totalRed + totalBlack;
                        // Holding the maximum as a double makes the divisions below floating-point
                        // rather than integer division.
                        double max = totalGreen;

                        if (totalYallow > max) max = totalYallow;
                        if (totalRed > max) max = totalRed;
                        if (totalBlack > max) max = totalBlack;
                        if (totalOrange > max) max = totalOrange;

                        // A maximum of 100 matches the percentage values computed below.
                        greenProgressBar.setMax(100);
                        redProgressBar.setMax(100);
                        yallowProgressBar.setMax(100);
                        blackProgressBar.setMax(100);
                        orangeProgressBar.setMax(100);

                        // progress is relative to the largest category
                        Double greenProgress = (totalGreen / max) * 100;
                        // With the example counts, max is 20, giving green 50, yellow 25, red 100,
                        // black 0 and orange 25, so a nonzero largest category fills its bar. If
                        // every count is 0, 0/0.0 is NaN, and intValue turns it into 0.
                        Double yallowProgress = (totalYallow / max) * 100;
                        Double redProgress = (totalRed / max) * 100;
                        Double blackProgress = (totalBlack / max) * 100;
                        Double orangeProgress = (totalOrange / max) * 100;

                        greenProgressBar.setProgressColor(Color.parseColor("#00C853"));
                        // intValue truncates, so 33.3 becomes 33.
                        greenProgressBar.setProgress(greenProgress.intValue());
                        yallowProgressBar.setProgressColor(Color.parseColor("#FFEB3B"));
                        yallowProgressBar.setProgress(yallowProgress.intValue());
                        redProgressBar.setProgressColor(Color.parseColor("#E53935"));
                        redProgressBar.setProgress(redProgress.intValue());
                        blackProgressBar.setProgressColor(Color.parseColor("#000000"));
                        blackProgressBar.setProgress(blackProgress.intValue());
                        orangeProgressBar.setProgressColor(Color.parseColor("#FF9800"));
                        orangeProgressBar.setProgress(orangeProgress.intValue());

                        // Concatenating with "" turns the int into text, whereas an int passed
                        // directly to setText would be taken as a string resource ID.
                        totalGreenTextView.setText(totalGreen + "");
                        totalYallowTextView.setText(totalYallow + "");
                        totalRedTextView.setText(totalRed + "");
                        totalBlackTextView.setText(totalBlack + "");
                        totalOrangeTextView.setText(totalOrange + "");
                        totalTextView.setText(total + "");

                        super.onPostExecute(jsonobject);
                    } else {
                        // Null means the request failed, so the screen reports it and closes.
                        Toast.makeText(mContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

            }.execute();
        } else {
            Toast.makeText(this, "There is no internet connection", Toast.LENGTH_LONG).show();
            // Offline, earlier results are cleared so figures from a previous load are not left on
            // screen.
            greenProgressBar.setProgress(0);
            yallowProgressBar.setProgress(0);
            redProgressBar.setProgress(0);
            blackProgressBar.setProgress(0);
            orangeProgressBar.setProgress(0);
            totalGreenTextView.setText("");
            totalYallowTextView.setText("");
            totalRedTextView.setText("");
            totalBlackTextView.setText("");
            totalOrangeTextView.setText("");
            totalTextView.setText("");
        }
    }

    @Override
    protected void initializeUI() {
        // Today's date comes from the Umm al-Qura calendar, shown as year, English month name and
        // day. Style 2 is Calendar.LONG, which gives the full month name.
        UmmalquraCalendar ummalquraCalendar = new UmmalquraCalendar();
        String year = ummalquraCalendar.get(Calendar.YEAR) + "";
        String month = ummalquraCalendar.getDisplayName(Calendar.MONTH, 2, Locale.ENGLISH);
        String day = ummalquraCalendar.get(Calendar.DAY_OF_MONTH) + "";

        todayTextView.setText(year + " " + month + " " + day);
        // Tapping the disaster row opens DisasterActivity for a result.
        disasterCodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the check in onActivityResult.
                activityNavigator.goToActivityForResult(DisasterActivity.class, Constants.PICK_DISASTER_CODE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks leave the current disaster and figures
        // unchanged.
        if (requestCode == Constants.PICK_DISASTER_CODE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the code and name as string extras, and the new code is what
                // loadStatistic then sends.
                disasterCode = data.getStringExtra("disaster_code");
                disasterName = data.getStringExtra("disaster_name");
                choosenDisasterCodeTextView.setText(disasterCode + " " + disasterName);

                isDisasterSelected = true;
                loadStatistic();
            }
        }
    }
}
