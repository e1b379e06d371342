/*
 * Checks an OTP through the verifyPointTransferOtp call, sending it with the user id and the
 * mobile number from the launching Intent. initViews binds the views, builds the session manager
 * and reads the Mobile_NO extra, so it must run before the button listener is set. verifyOtp runs
 * the request on an io thread, shows a loader over coordinatorLayout until a result or error
 * arrives, and toasts any returned message. On success it starts NewHomeScreen as a new task with
 * the old stack cleared and finishes this screen.
 */
package app.bellezo.heyshoppiee.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bellezo.heyshoppiee.NewHomeScreen;
import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Point_verify_otpActivity extends BaseLoaderActivity {
    CoordinatorLayout coordinatorLayout;
    EditText otpInput;
    Button transferButton;
    RelativeLayout backLayout;

    UserSessionManager sessionManager;
    AppUtils appHelper = new AppUtils();

    /**
     * Taken from the Mobile_NO extra. It stays null when the Intent lacks that extra, and null is
     * then passed on to verifyOtp.
     */
    String mobileNumber;

    private void initViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        backLayout = findViewById(R.id.RL_back);
        otpInput = findViewById(R.id.etOtp);
        transferButton = findViewById(R.id.btnTransfer);

        sessionManager = new UserSessionManager(getApplicationContext());

        Intent intent = getIntent();

        if (intent != null) {
            mobileNumber = intent.getStringExtra("Mobile_NO");
            intent.getStringExtra("Points");
        }
    }

    /**
     * Sends the user id, number and OTP. The loader covers coordinatorLayout until a response or an
     * error arrives.
     */
    private void verifyOtp(String userId, String mobileNumber, String otp) {
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse response) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }

                // The message is shown before the error check, so the server's text reaches the
                // user on failure as well as on success.
                if (response.getMessage() != null) {
                    appHelper.showToast(getApplicationContext(), response.getMessage());
                }
                if (!response.getError()) {
                    Intent intent = new Intent(getApplicationContext(), NewHomeScreen.class);
                    // CLEAR_TASK only takes effect together with NEW_TASK. Together they empty the
                    // task, so NewHomeScreen becomes its only activity and back cannot return to
                    // this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loader is hidden after a failure too, and otpInput keeps its text so the
                // code can be sent again.
                appHelper.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onComplete() {

            }
        };

        AppUtils.getApiService().verifyPointTransferOtp("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", userId, mobileNumber, otp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_verify_otp);

        initViews();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the OTP, the reverse of the feedback screen. With
                // no network, an empty field still gives Check your network.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    if (!otpInput.getText().toString().equalsIgnoreCase("")) {
                        // The user id is read only once both checks have passed.
                        String userId = sessionManager.getUser().getId();
                        String otp = otpInput.getText().toString();

                        verifyOtp(userId, mobileNumber, otp);
                    } else {
                        appHelper.showToast(getApplicationContext(), "Enter your otp");
                    }
                } else {
                    appHelper.showToast(getApplicationContext(), "Check your network");
                }
            }
        });

    }
}
