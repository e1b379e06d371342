/*
 * Shows the signed-in user's wallet transactions in a list. onCreate sets up the list and back
 * button, reads the user id from UserSessionManager and, when it is non-empty and the network is
 * up, calls loadTransactions. That request runs on the io scheduler, shows a loader over
 * coordinatorLayout while it runs and, on a response without the error flag, stores the list and
 * calls setupAdapter.
 */
package app.bellezo.heyshoppiee.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.TransactionAdapter;
import app.bellezo.heyshoppiee.models.WalletResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailsActivity extends BaseLoaderActivity {

    RecyclerView transactionList;
    LinearLayoutManager layoutManager;
    TransactionAdapter transactionAdapter;
    List<WalletResponse.TransactionDetail> transactions = new ArrayList<>();
    RelativeLayout backLayout;
    UserSessionManager session;
    String userId;
    AppUtils utils = new AppUtils();
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);


        layoutManager = new LinearLayoutManager(getApplicationContext());
        transactionList = findViewById(R.id.recyler_trns);
        transactionList.setLayoutManager(layoutManager);


        backLayout = findViewById(R.id.RL_back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        session = new UserSessionManager(getApplicationContext());
        // A null or empty id means no request is sent and no message is shown.
        userId = session.getUser().getId();

        if (userId != null && !userId.equalsIgnoreCase("")) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadTransactions(userId);
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }


    }

    /**
     * Fetches the transactions for one user id; the loader is shown on subscribe and hidden in
     * both onNext and onError.
     */
    private void loadTransactions(String userId) {
        Observer<ApiResponse<WalletResponse>> observer = new Observer<ApiResponse<WalletResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }


            @Override
            public void onNext(ApiResponse<WalletResponse> walletResponse) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                if (!walletResponse.getError()) {
                    // When the error flag is set nothing is assigned and no adapter is built, so
                    // the list stays as it was.
                    transactions = walletResponse.getData().getTransactions();

                    // The empty case still falls through to setupAdapter, so the list is shown
                    // empty rather than left without an adapter.
                    if (transactions == null || transactions.size() == 0) {
                        utils.showToast(getApplicationContext(), "No Recent Transaction");
                    }

                    setupAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's own message is shown to the user as it is.
                utils.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }
        };

        // Arguments are the fixed string and then the user id; callbacks run on the main thread so
        // they may update views.
        AppUtils.getApiService().getTransactionDetails("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Builds a new adapter over the current transactions field, so it has to run after that field
     * is assigned. A null list becomes an empty one first.
     */
    private void setupAdapter() {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        transactionAdapter = new TransactionAdapter(this, transactions);
        transactionList.setAdapter(transactionAdapter);
    }
}
