/*
 * Collects a demo request (name, email, phone, date, time, computer count, country and consent),
 * checks it, and posts it as one of two build-specific parameter maps through NetworkConnection.
 * onCreate binds the views and listeners. The date and time pickers both write into the shared
 * myCalendar and print it into their text fields. Choosing a country shows or hides the consent
 * checkbox and sets countryChanged. submit runs validateForm, shows the overlay, sends the
 * request, and then calls onSuccess or onError, which each hide the overlay again. setCountries
 * must fill the country list before the placeholder entry is inserted and the adapter is built
 * from it.
 */
package com.calvodex.desktopcentral.introduction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class DemoRequestForm extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolBarTitle, topLabel, countrySpinnerHint, bottomLabel;
    CustomSpinner countrySpinner;
    FilterDialog countrySpinnerAdapter;

    Button submit, reset;
    CheckBox checkLabel;
    ScrollView scrollView;
    ProgressBar progressBar;
    EditText name, email, phone, date, time, noOfComputers;
    View snackBarLayout, demoRequestFormOverLay;
    ConstraintLayout demoRequestForm;
    DatePickerDialog datePicker;
    TimePickerDialog timePicker;

    /**
     * Holds the chosen date and time for both pickers, starting at the moment the activity is
     * created; each picker opens on its current value and writes its result back into it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Two-letter ISO country codes; setCountries turns each one into a display name for the
     * spinner.
     */
    String[] countryCodes = Locale.getISOCountries();
    ArrayList<String> countries = new ArrayList<>();
    /**
     * English names of the countries whose selection needs explicit consent; setCountries adds
     * their names in the device language so the check also works for localized spinner entries.
     */
    ArrayList<String> countriesToCheck = new ArrayList<>(Arrays.asList("Austria", "Belgium", "Bulgaria", "Canada", "Croatia", "Cyprus",
            "Czech Republic", "Denmark", "Estonia", "Finland", "France", "Greece", "Hungary", "Ireland", "Italy", "Latvia", "Lithuania",
            "Luxembourg", "Malta", "Netherlands", "Poland", "Portugal", "Romania", "Slovakia", "Slovenia", "Spain",
            "Sweden", "United Kingdom", "Iceland", "Norway", "Switzerland", "Australia", "Germany"));

    /**
     * Country of the device's configured locale, compared against the selected item to set
     * countryChanged.
     */
    private String defaultCountry;
    /**
     * Sent as "Yes"/"No" and true only when the selected entry differs from defaultCountry; for
     * example, picking the device's own country gives "No".
     */
    private boolean countryChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_request_form);

        demoRequestForm = findViewById(R.id.demoRequestForm);
        toolbar = findViewById(com.zoho.assist.R.id.toolbar);
        toolBarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolBarTitle.setText(R.string.demoRequestFormTitle);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        scrollView = findViewById(R.id.demoRequestFormScrollView);
        snackBarLayout = findViewById(R.id.demoRequestFormSnackbarview);
        topLabel = findViewById(R.id.topLabel);
        name = findViewById(R.id.nameField);
        email = findViewById(R.id.emailField);
        phone = findViewById(R.id.phoneField);
        date = findViewById(R.id.demoDateField);
        time = findViewById(R.id.demoTimeField);
        noOfComputers = findViewById(R.id.noOfComputersField);
        countrySpinner = findViewById(R.id.country_spinner);
        countrySpinner.Title = getString(R.string.dc_mobileapp_demoForm_country);
        countrySpinnerHint = findViewById(R.id.country_spinner_hint);
        checkLabel = findViewById(R.id.checkLabel);
        bottomLabel = findViewById(R.id.bottomLabel);
        bottomLabel.setMovementMethod(LinkMovementMethod.getInstance());
        submit = findViewById(R.id.submitButton);
        reset = findViewById(R.id.resetButton);
        progressBar = findViewById(R.id.demoRequestFormProgressBar);
        demoRequestFormOverLay = findViewById(R.id.demoRequestFormOverlay);
        // Tablets get larger text, extra padding around the form and a tablet-specific HTML bottom
        // label; phones keep the layout values.
        if (Utilities.isTablet(getResources())) {
            toolBarTitle.setTextSize(20);
            demoRequestForm.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.demoFormPaddingStartEnd), getResources().getDimensionPixelSize(R.dimen.demoFormPaddingTop),
                    getResources().getDimensionPixelSize(R.dimen.demoFormPaddingStartEnd), getResources().getDimensionPixelSize(R.dimen.demoFormPaddingBottom));
            topLabel.setTextSize(20);
            checkLabel.setTextSize(20);
            bottomLabel.setText(StringHelper.fromHtml(getString(R.string.bottomLabelText_for_tablet)));
            bottomLabel.setTextSize(20);
            submit.setTextSize(18);
            reset.setTextSize(18);
        }

        // Opens a date picker on the currently stored day, month and year; the chosen values go
        // back into myCalendar and are shown by updateDate.
        date.setOnClickListener(v -> {
            int day = myCalendar.get(Calendar.DAY_OF_MONTH);
            int month = myCalendar.get(Calendar.MONTH);
            int year = myCalendar.get(Calendar.YEAR);
            // API 21 and above use the app picker style; older devices fall back to the holo light
            // dialog theme.
            int pickerTheme = getSupportedAndroidVersion() ? R.style.PickerTheme : AlertDialog.THEME_HOLO_LIGHT;

            datePicker = new DatePickerDialog(DemoRequestForm.this, pickerTheme, (view, year1, month1, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year1);
                myCalendar.set(Calendar.MONTH, month1);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }, year, month, day);

            // Drops focus and hides the keyboard before the dialog appears, so it does not cover
            // the picker.
            clearFocus();

            // The minimum date is the stored calendar time when that is already in the past,
            // otherwise one second before now; for example, with a date next week stored, today
            // and later stay selectable while earlier days are blocked.
            if (myCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                datePicker.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
            } else {
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }

            datePicker.show();
        });

        // Same pattern as the date field: opens on the stored hour and minute in 12-hour mode,
        // writes the result into myCalendar and shows it through updateTime.
        time.setOnClickListener(view -> {
            int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = myCalendar.get(Calendar.MINUTE);
            int pickerTheme = getSupportedAndroidVersion() ? R.style.PickerTheme : AlertDialog.THEME_HOLO_LIGHT;

            timePicker = new TimePickerDialog(DemoRequestForm.this, pickerTheme, (timePicker, hourOfDay, minutes) -> {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minutes);
                updateTime();
            }, hour, minute, false);
            clearFocus();
            timePicker.show();
        });

        // Must run before the placeholder is inserted, because setCountries sorts the list and the
        // placeholder has to stay at index 0.
        setCountries();
        defaultCountry = getResources().getConfiguration().locale.getDisplayCountry();
        countries.add(0, getString(R.string.dc_mobileapp_demoForm_select_country));
        countrySpinner.setSelection(0);
            // The adapter is built from an array copy of countries, so the list has to be complete
            // by this point.
            countrySpinnerAdapter = new FilterDialog(DemoRequestForm.this, R.layout.custom_spinner, countries.toArray());
            countrySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(countrySpinnerAdapter);
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Tells the filter dialog which entry is selected so its own display stays in
                    // step with the spinner.
                    countrySpinnerAdapter.setSelection(i);
                    // Countries in countriesToCheck show the consent box unchecked so the user
                    // must tick it; any other entry, the placeholder included, hides the box and
                    // marks it checked, so Consent is sent as "Yes".
                    if (countriesToCheck.contains(adapterView.getItemAtPosition(i).toString().trim())) {
                        checkLabel.setChecked(false);
                        checkLabel.setVisibility(View.VISIBLE);
                    } else {
                        checkLabel.setChecked(true);
                        checkLabel.setVisibility(View.GONE);
                    }
                    countryChanged = !defaultCountry.equals(adapterView.getItemAtPosition(i).toString().trim());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        // While the finger is down, the hint label takes the highlight colour; on any other action
        // it returns to its hint colour. Returning false lets the spinner still handle the touch
        // and open.
        countrySpinner.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clearFocus();
                countrySpinnerHint.setTextColor(ContextCompat.getColor(DemoRequestForm.this, R.color.save_button_color));
            } else {
                countrySpinnerHint.setTextColor(countrySpinnerHint.getCurrentHintTextColor());
            }
            return false;
        });

        submit.setOnClickListener(view -> submit());

        reset.setOnClickListener(view -> reset());

    }


    /**
     * Prints myCalendar as a two-digit day, the full English month name and a four-digit year
     * joined by hyphens; Locale.US keeps the month name in English whatever the device language
     * is.
     */
    private void updateDate() {
        String myFormat = "dd-MMMM-yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        date.setText(dateFormat.format(myCalendar.getTime()));
    }

    /**
     * 12-hour time with an English AM/PM marker; for example, 14:05 is shown as "02:05 PM".
     */
    private void updateTime() {
        String myFormat = "hh:mm a";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        time.setText(dateFormat.format(myCalendar.getTime()));

    }

    /**
     * For each ISO code, a country-only Locale gives its display name in the device language. That
     * name goes into the spinner list, and into countriesToCheck as well when the country's
     * English name is already listed there, so a device set to German matches both "Germany" and
     * "Deutschland".
     */
    private void setCountries() {
        Locale loc;
        ArrayList<String> localizedToCheck = new ArrayList<>();
        for (String countryCode : countryCodes) {
            loc = new Locale("", countryCode);
            countries.add(loc.getDisplayName());
            if (countriesToCheck.contains(loc.getDisplayName(Locale.ENGLISH))) {
                localizedToCheck.add(loc.getDisplayName());
            }
        }
        // Added after the loop so the list being checked is not changed while it is still being
        // searched.
        countriesToCheck.addAll(localizedToCheck);
        Collections.sort(countries);
    }

    /**
     * Nothing is sent when validation fails, and validateForm already shows the message. Otherwise
     * the build flavour picks the endpoint, and both paths hand over the same kind of parameter
     * map and go to onSuccess or onError. If neither flavour matches, the loading overlay stays
     * visible.
     */
    private void submit() {
        if (validateForm()) {
            showLoadingIndicator();
            if (BuildConfigConstants.isDC(this)) {  // Zoho form for Desktop Central
                NetworkConnection.getInstance(this).sendRequestPostForDemoRequestFormForDC(new API() {
                    @Override
                    public void success(JSONObject response) {
                        onSuccess();
                    }

                    @Override
                    public void error(ErrorObject error) {
                        onError(error);
                    }
                }, setUrlQueryParameters());
            } else if (BuildConfigConstants.isDCMSP(this)) {    // Zoho form for Desktop Central MSP
                NetworkConnection.getInstance(DemoRequestForm.this).sendRequestPostForDemoRequestFormForDCMSP(new API() {
                    @Override
                    public void success(JSONObject response) {
                        onSuccess();
                    }

                    @Override
                    public void error(ErrorObject error) {
                        onError(error);
                    }
                }, setUrlQueryParameters());
            }
        }
    }

    /**
     * Key names differ between the two flavours, for example DemoDate versus Demo_Date. Text
     * values are trimmed. The country is sent as its display name in the device language, and the
     * two flags are sent as "Yes"/"No". If neither flavour matches, the map comes back empty.
     */
    private HashMap<String, String> setUrlQueryParameters() {
        HashMap<String, String> urlQueryParameters = new HashMap<>();

        if (BuildConfigConstants.isDC(this)) {       // Zoho form for Desktop Central
            urlQueryParameters.put("formid", "185542000059420025");
            urlQueryParameters.put("productname", "Endpoint Central");
            urlQueryParameters.put("leadsource", "Mobile Demo Form");
            urlQueryParameters.put("sharedBy", "desktopcentral1");
            urlQueryParameters.put("formLinkName", "Req_Demo");
            urlQueryParameters.put("appLinkName", "desktop-central-request-support-form");
            urlQueryParameters.put("Source", "Product Form Android");
            urlQueryParameters.put("Name", name.getText().toString().trim());
            urlQueryParameters.put("Email", email.getText().toString().trim());
            urlQueryParameters.put("Phone", phone.getText().toString().trim());
            urlQueryParameters.put("DemoDate", date.getText().toString().trim());
            urlQueryParameters.put("DemoTime", time.getText().toString().trim());
            urlQueryParameters.put("MangedCom", noOfComputers.getText().toString().trim());
            urlQueryParameters.put("country", countrySpinner.getSelectedItem().toString().trim());
            urlQueryParameters.put("countrychanged", countryChanged ? "Yes" : "No");
            urlQueryParameters.put("Consent", checkLabel.isChecked() ? "Yes" : "No");
        } else if (BuildConfigConstants.isDCMSP(this)) {   // Zoho form for Desktop Central MSP
            urlQueryParameters.put("authtoken", "YOUR_AUTH_TOKEN");
            urlQueryParameters.put("scope", "creatorapi");
            urlQueryParameters.put("productname", "Endpoint Central MSP");
            urlQueryParameters.put("leadsource", "Mobile Web Demo");
            urlQueryParameters.put("Source", "Product Form Android");
            urlQueryParameters.put("Name", name.getText().toString().trim());
            urlQueryParameters.put("Email", email.getText().toString().trim());
            urlQueryParameters.put("Phone", phone.getText().toString().trim());
            urlQueryParameters.put("Demo_Date", date.getText().toString().trim());
            urlQueryParameters.put("Demo_Time", time.getText().toString().trim());
            urlQueryParameters.put("Managed_Computer", noOfComputers.getText().toString().trim());
            urlQueryParameters.put("Country_Name", countrySpinner.getSelectedItem().toString().trim());
            urlQueryParameters.put("countrychanged", countryChanged ? "Yes" : "No");
            urlQueryParameters.put("Consent", checkLabel.isChecked() ? "Yes" : "No");
        }
        return urlQueryParameters;
    }

    /**
     * Only the first failure is reported: the combined required-field message comes before the
     * email-format check. The checked fields are name, email, phone, date, computer count and the
     * selected country, and the country fails when it is empty or equals the literal "Select
     * Country".
     */
    private boolean validateForm() {
        boolean formValid = true;
        if (TextUtils.isEmpty(name.getText().toString().trim()) || TextUtils.isEmpty(email.getText().toString().trim())
                || TextUtils.isEmpty(phone.getText().toString().trim()) || TextUtils.isEmpty(date.getText().toString().trim())
                || TextUtils.isEmpty(noOfComputers.getText().toString().trim()) || TextUtils.isEmpty(countrySpinner.getSelectedItem().toString().trim()) ||
                countrySpinner.getSelectedItem().toString().trim().equals("Select Country")) {
            formValid = false;
            ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
            errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
            errorMessageBuilder.snackBarBuilder(ErrorObject.DEMO_REQUEST_FORM_REQUIRED_FIELDS_ALL);
        } else if (!isValidEmail(email.getText().toString().trim())) {
            formValid = false;
            ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
            errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
            errorMessageBuilder.snackBarBuilder(ErrorObject.DEMO_REQUEST_FORM_VALID_EMAIL);
        }
        return formValid;
    }

    /**
     * Returns true only for non-empty text that matches the platform's email pattern.
     */
    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The date and time are passed as the formatted strings shown in the fields. finish is called
     * before startActivity, so the form leaves the back stack and Back from the confirmation
     * screen does not come back to it.
     */
    private void onSuccess() {
        stopLoadingIndicator();
        TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Form_Submit);
        Intent submittedDemoRequest = new Intent(this, SubmitDeclaration.class);
        submittedDemoRequest.putExtra("demoDate", date.getText().toString().trim());
        submittedDemoRequest.putExtra("demoTime", time.getText().toString().trim());
        finish();
        startActivity(submittedDemoRequest);
    }

    /**
     * Hides the overlay and shows the error received from the network call in the snackbar area,
     * so the user can fix the form and send it again.
     */
    private void onError(ErrorObject errorObject) {
        stopLoadingIndicator();
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
        errorMessageBuilder.snackBarBuilder(errorObject);
    }

    /**
     * Clears the text fields and puts the spinner back on the placeholder; myCalendar keeps its
     * values, so the pickers reopen on the last chosen date and time. The scroll to the top is
     * delayed half a second so it runs after the layout reacts to the cleared fields.
     */
    private void reset() {
        name.setText("");
        email.setText("");
        phone.setText("");
        date.setText("");
        time.setText("");
        noOfComputers.setText("");
        countrySpinner.setSelection(0);

        scrollView.postDelayed(() -> scrollView.fullScroll(ScrollView.FOCUS_UP), 500);
    }

    /**
     * True on API level 21 (Lollipop) and above; both picker listeners use it to choose their
     * dialog theme.
     */
    private boolean getSupportedAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The keyboard is hidden only when some view had focus, because its window token is what the
     * input method manager needs.
     */
    private void clearFocus() {
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The overlay is made visible when the fade starts and fades in to 70% opacity, covering the
     * form while the request is running.
     */
    private void showLoadingIndicator() {
        clearFocus();
        demoRequestFormOverLay.animate().withStartAction(() -> demoRequestFormOverLay.setVisibility(View.VISIBLE)).alpha(0.7f).start();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the overlay out and sets it to GONE only when the animation ends, so the fade stays
     * visible.
     */
    private void stopLoadingIndicator() {
        progressBar.setVisibility(View.GONE);
        demoRequestFormOverLay.animate().withEndAction(() -> demoRequestFormOverLay.setVisibility(View.GONE)).alpha(0.0f).start();
    }

    /**
     * Only calls the default behaviour; the toolbar's navigation icon also goes through this
     * method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
