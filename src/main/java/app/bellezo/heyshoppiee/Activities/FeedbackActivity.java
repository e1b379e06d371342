/*
 * Lets a signed-in user type feedback and send it through the API service from AppUtils. onCreate
 * binds the views through initViews, then the send button checks that the text is not empty and
 * that a network is available before sendFeedback subscribes to the request on an io thread. A
 * successful response with a message shows that message and clears the field, and a Throwable from
 * the stream is shown as a toast. initViews must run before the listeners are set, because they
 * use the views and the session manager it assigns.
 */
package app.bellezo.heyshoppiee.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedbackActivity extends AppCompatActivity {
    EditText feedbackInput;
    Button sendButton;
    LinearLayout backLayout;
    UserSessionManager sessionManager;
    AppUtils appHelper = new AppUtils();

    private void initViews() {
        backLayout = findViewById(R.id.llBack);
        feedbackInput = findViewById(R.id.etFeedback);
        sendButton = findViewById(R.id.btnSend);

        sessionManager = new UserSessionManager(getApplicationContext());
    }

    /**
     * Submits the feedback under the session's user id. The result is delivered on the main thread
     * because onNext shows a toast and clears the input field.
     */
    private void sendFeedback(String userId, String feedbackText) {
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse response) {
                // When getError is true nothing is shown and the text stays. A success without a
                // message also leaves the text in place.
                if (!response.getError()) {
                    if (response.getMessage() != null) {
                        appHelper.showToast(getApplicationContext(), response.getMessage());
                        feedbackInput.setText("");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures raised by the stream end here with their message as a toast, and the
                // input is kept so the user can try again.
                appHelper.showToast(getApplicationContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        AppUtils.getApiService().submitFeedback("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", userId, feedbackText).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read before the empty check, so getUser runs on every tap, even when
                // nothing is sent.
                String userId = sessionManager.getUser().getId();


                // Comparing with an empty string, ignoring case, is only an emptiness test, so
                // text made only of spaces passes this check.
                if (!feedbackInput.getText().toString().equalsIgnoreCase("")) {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        sendFeedback(userId, feedbackInput.getText().toString());
                    } else {
                        appHelper.showToast(getApplicationContext(), "Check your network");
                    }
                } else {
                    appHelper.showToast(getApplicationContext(), "Enter your feedback");
                }
            }
        });


    }
}
