/*
 * Confirms a one-time code sent to a phone number and, when the server accepts it, stores the
 * returned user and opens the home screen in a fresh task. onCreate reads the phone and the
 * registration and profile markers from the intent. The confirm button then picks one of three
 * server calls: the registration check, the profile-edit check, or the plain login check. All four
 * network methods follow one pattern: the request runs on the IO scheduler, results arrive on the
 * main thread, and the loader is shown on subscribe and hidden on a result or an error. The resend
 * button restarts a 30-second countdown and asks for a new code, and onDestroy cancels the latest
 * countdown.
 */
package app.bellezo.heyshoppiee;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.models.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Enter_otp extends BaseLoaderActivity {
    CoordinatorLayout coordinatorLayout;
    UserSessionManager sessionManager;
    LinearLayout backButton;
    LinearLayout confirmButton, resendButton;
    TextView timerText;
    private EditText otpEditText;
    AppUtils utils = new AppUtils();
    /**
     * phone comes from the intent and is read again in the profile branch; userId is set only when
     * profile is "2". registration and profile decide which verify call the confirm button makes.
     */
    String phone, registration, userId, profile;

    /**
     * Holds only the most recently started countdown, so onDestroy can cancel that one.
     */
    CountDownTimer resendTimer;

    /**
     * Runs 30 000 ms with a tick every 1 000 ms. The whole seconds left are found by integer
     * division, so 12 500 ms shows 12. The resend button stays disabled on every tick and is
     * re-enabled only in onFinish. Each call starts a separate timer; the last one is cancelled
     * when the screen is destroyed.
     */
    private void startResendTimer() {
        resendTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick, not just once, keeps the button off for the whole 30
                // seconds even if something else enables it in between.
                resendButton.setEnabled(false);
                timerText.setVisibility(View.VISIBLE);
                timerText.setText("Resend Otp in" + millisUntilFinished / 1000 + "sec");
            }

            // onFinish runs once, after the last tick; hiding the text and enabling the button
            // here is the only way the button comes back on.
            public void onFinish() {
                timerText.setVisibility(View.GONE);
                resendButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * A result hides the loader and toasts the server's message when its error flag is set. A
     * failure toasts the throwable's message.
     */
    private void resendOtp(String phone) {
        Observer<ApiResponse> resendObserver = new Observer<ApiResponse>() {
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
                // A result without the error flag shows nothing; the countdown started by the
                // click is then the only visible response.
                if (apiResponse.getError())
                    utils.showToast(getApplicationContext(), apiResponse.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                utils.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());

            }
        };
        // Only the phone as stored is sent; each click subscribes again, so repeated clicks after
        // the countdown each make a new request.
        AppUtils.getApiService().getRecentOtp("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resendObserver);
    }

    /**
     * Verifies a code for an existing user's profile change, sending the user id along with the
     * phone and the code. Any message from the server is shown first; a success that carries user
     * data then saves it and replaces the whole task with the home screen.
     */
    private void verifyEditProfileOtp(String userId, String phone, String otp) {
        Observer<ApiResponse<UserProfile>> profileObserver = new Observer<ApiResponse<UserProfile>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());
            }

            @Override
            public void onNext(ApiResponse<UserProfile> apiResponse) {
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                if (apiResponse.getMessage() != null) {
                    utils.showToast(getApplicationContext(), apiResponse.getMessage());
                }

                // A result with the error flag set stops after the message toast: nothing is saved
                // and this screen stays open so the code can be entered again.
                if (!apiResponse.getError()) {
                    if (apiResponse.getData() != null) {

                        // The user is stored in the session before the home screen is started, so
                        // the session already holds the new profile when the new task begins.
                        sessionManager.saveUser(apiResponse.getData());
                        Intent i = new Intent(getApplicationContext(), NewHomeScreen.class);
                        // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK finishes
                        // the existing task, so this screen and the ones before it are gone and
                        // Back from the home screen does not lead back to code entry.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else if (apiResponse.getMessage() != null) {
                        utils.showToast(getApplicationContext(), apiResponse.getMessage());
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
        AppUtils.getApiService().verifyOtpUpdate("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phone, otp, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(profileObserver);

    }

    /**
     * Login check for an existing user, used when the intent marks neither registration nor a
     * profile edit. It sends only the phone and the code; the same save-and-restart path runs on a
     * success with data.
     */
    private void verifyOtp(String phone, String otp) {
        Observer<ApiResponse<UserProfile>> verifyObserver = new Observer<ApiResponse<UserProfile>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());
            }

            @Override
            public void onNext(ApiResponse<UserProfile> apiResponse) {
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                if (apiResponse.getMessage() != null) {
                    utils.showToast(getApplicationContext(), apiResponse.getMessage());
                }
                // A success without data, or any error result, leaves the user on this screen
                // after the message toast.
                if (!apiResponse.getError()) {
                    if (apiResponse.getData() != null) {
                        sessionManager.saveUser(apiResponse.getData());
                        utils.showToast(getApplicationContext(), apiResponse.getMessage());
                        Intent i = new Intent(getApplicationContext(), NewHomeScreen.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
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
        AppUtils.getApiService().verifyOtp("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phone, otp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(verifyObserver);

    }

    /**
     * Check for a newly registered user. Its result handling matches the login check, except that
     * the error branch below shows the server message too.
     */
    private void verifyRegistrationOtp(String phone, String otp) {
        Observer<ApiResponse<UserProfile>> registrationObserver = new Observer<ApiResponse<UserProfile>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());
            }

            @Override
            public void onNext(ApiResponse<UserProfile> apiResponse) {
                // Hiding the loader before any toast or screen switch keeps it from staying over
                // the grid if the activity is then replaced.
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                if (apiResponse.getMessage() != null) {
                    utils.showToast(getApplicationContext(), apiResponse.getMessage());
                }
                if (!apiResponse.getError()) {
                    if (apiResponse.getData() != null) {
                        sessionManager.saveUser(apiResponse.getData());
                        Intent i = new Intent(getApplicationContext(), NewHomeScreen.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } else if (apiResponse.getMessage() != null) {
                    utils.showToast(getApplicationContext(), apiResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                utils.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());

            }

        };
        AppUtils.getApiService().verifyRegistrationOtp("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phone, otp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(registrationObserver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resendTimer is null until resend has been clicked once. Cancelling stops pending ticks
        // and onFinish from updating views of a destroyed screen.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        otpEditText = findViewById(R.id.edittext_otp);
        confirmButton = findViewById(R.id.llConfirm);
        resendButton = findViewById(R.id.llResend);
        backButton = findViewById(R.id.back);
        timerText = findViewById(R.id.TV_timer);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created before any listener is attached, so every verify path can save the user through
        // it.
        sessionManager = new UserSessionManager(getApplicationContext());

        Intent i = getIntent();
        if (i != null) {
            phone = i.getStringExtra("phone");
            i.getStringExtra("ETCODE");
            registration = i.getStringExtra("registration");
            profile = i.getStringExtra("profile");
            // A profile value of "2", ignoring case, marks the profile-edit flow; only in that
            // flow is userId read from the intent.
            if (profile != null && profile.equalsIgnoreCase("2")) {

                i.getStringExtra("name");
                phone = i.getStringExtra("phone");
                i.getStringExtra("email");
                i.getStringExtra("address");
                userId = i.getStringExtra("userId");

            }


        }
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts on every click, even when phone is null and no request is
                // sent.
                startResendTimer();
                if (phone != null) resendOtp(phone);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, then a non-empty code, then the flow choice; the
                // first failing check decides which toast appears.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    if (!otpEditText.getText().toString().equalsIgnoreCase("")) {

                        // Registration wins over profile edit when both markers are set. When
                        // neither is set and phone is null, the click does nothing.
                        if (registration != null && registration.equalsIgnoreCase("1")) {
                            Log.i("Shopee", "Entered=REgOtp");
                            verifyRegistrationOtp(phone, otpEditText.getText().toString().trim());
                        } else if (profile != null && profile.equalsIgnoreCase("2")) {
                            Log.i("Shopee", "Entered=verifyEditProfileOtp");
                            verifyEditProfileOtp(userId, phone, otpEditText.getText().toString().trim());

                        } else if (phone != null) {
                            Log.i("Shopee", "Entered=verifyOtp");
                            verifyOtp(phone, otpEditText.getText().toString().trim());
                        }
                    } else {
                        utils.showToast(getApplicationContext(), "Enter your otp");
                    }
                } else {
                    utils.showToast(getApplicationContext(), "Check your network");
                }
            }
        });

    }

}
