/*
 * Collects a phone number and a country code, checks them, and asks the server to start a login
 * for that number. On success it opens the code-entry screen with the phone and code as extras;
 * when the server answers that the user is not registered, it opens registration with the same
 * extras and closes itself. The click handler checks, in order, a non-empty phone, a non-empty
 * country code, the number's format and the network, stopping at the first failure with a toast.
 * The request runs on the IO scheduler and reports on the main thread, with a loader shown while
 * it runs.
 */
package app.bellezo.heyshoppiee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bellezo.heyshoppiee.Activities.RegisterActivity;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;

import com.hbb20.CountryCodePicker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public class Mobile_varification extends BaseLoaderActivity {
    LinearLayout sendOtpButton;
    EditText phoneEditText;
    AppUtils utils = new AppUtils();
    CoordinatorLayout coordinatorLayout;
    CountryCodePicker countryCodePicker;

    /**
     * Both arguments are final because the anonymous observer captures them. Only the phone goes
     * to the server; the country code is only passed on to the next screen.
     */
    private void sendOtp(final String countryCode, final String phone) {
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                // On success this screen is not finished, so Back from code entry returns here;
                // the registration path below does finish it.
                if (!apiResponse.getError()) {
                    Intent intent = new Intent(Mobile_varification.this, Enter_otp.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("ETCODE", countryCode);
                    startActivity(intent);
                } else {
                    // Only this exact message, ignoring case, leads to registration. Any other
                    // error just hides the loader, with no toast.
                    // Unregistered numbers are sent on to registration
                    if ("User Not Registered".equalsIgnoreCase(apiResponse.getMessage())) {
                        if (apiResponse.getMessage() != null) {
                            // The toast joins the server message and " Register First" with a
                            // single space, for example "User Not Registered Register First".
                            utils.showToast(getApplicationContext(), (apiResponse.getMessage() + " " + "Register First"));
                        }
                        Intent intent = new Intent(Mobile_varification.this, RegisterActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("ETCODE", countryCode);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                utils.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
            }
        };
        // The request runs on the IO scheduler and the observer runs on the main thread, where it
        // shows the loader, toasts and starts the next screen.
        AppUtils.getApiService().loginUser("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Pattern.matches must match the whole string, so only a number made of letters alone is
     * rejected; "98a7654" passes because it mixes letters and digits. Length must be 7 to 13
     * inclusive: "123456" fails, "1234567" and a 13-character "+919876543210" pass.
     */
    private boolean isValidPhoneNumber(String phone) {
        return !Pattern.matches("[a-zA-Z]+", phone) && phone.length() > 6 && phone.length() <= 13;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_varification);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        phoneEditText = findViewById(R.id.edittext);
        countryCodePicker = findViewById(R.id.ccp_Picker);
        sendOtpButton = findViewById(R.id.SEND_OTP);
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed before every check and before it is sent, so surrounding
                // spaces never count toward its length.
                String phone = phoneEditText.getText().toString().trim();
                String countryCode = countryCodePicker.getSelectedCountryCode();

                if (!phone.equalsIgnoreCase("")) {
                    if (!countryCode.equalsIgnoreCase("")) {
                        // The format check comes before the network check, so an invalid number is
                        // reported even when offline.
                        if (!isValidPhoneNumber(phone)) {
                            Toast.makeText(getApplicationContext(), "Please enter valid phone number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                            sendOtp(countryCode, phone);
                        } else {
                            utils.showToast(getApplicationContext(), "Check your network");
                        }
                    } else {
                        utils.showToast(getApplicationContext(), "Select code");
                    }
                } else {
                    utils.showToast(getApplicationContext(), "Enter your phone number");
                }

            }
        });
    }


}
