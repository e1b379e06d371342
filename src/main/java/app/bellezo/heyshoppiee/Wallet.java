/*
 * Shows the signed-in user's wallet: name, balance, total received, total sent, and a list of
 * recent transactions. onCreate binds the views, reads the user id, and calls loadWallet when the
 * id is non-empty and a network is available. The response is handled on the main thread. The
 * transaction list goes through showTransactions, and each summary field is written after the
 * rupee-symbol string resource, with the noPoint resource used when the field is null.
 */
package app.bellezo.heyshoppiee;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.WalletAdapter;
import app.bellezo.heyshoppiee.models.WalletResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Wallet extends BaseLoaderActivity {

    /**
     * Replaced by each successful response and may then be null; showTransactions turns null into
     * an empty list before building the adapter.
     */
    private List<WalletResponse.TransactionDetail> transactions = new ArrayList<>();
    private RecyclerView recyclerView;
    TextView nameView;
    TextView balanceView;
    TextView receivedView;
    TextView spentView;
    LinearLayout backButton;
    UserSessionManager session;
    AppUtils utils = new AppUtils();
    CoordinatorLayout coordinatorLayout;

    /**
     * Subscribes to the transaction-details call for userId. The call runs on the io scheduler,
     * and every callback after onSubscribe runs on the main thread, where the views are updated.
     */
    private void loadWallet(String userId){
        Observer<ApiResponse<WalletResponse>> observer=new Observer<ApiResponse<WalletResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<WalletResponse> response) {
                // The loader is hidden first, so it disappears whether or not the server reports
                // an error.
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                if(!response.getError()){
                    transactions = response.getData().getTransactions();
                    // A null or an empty list both produce the toast and still reach
                    // showTransactions, so the RecyclerView is left with an empty adapter rather
                    // than stale rows.
                    if (transactions == null || transactions.size() == 0){
                        utils.showToast(getApplicationContext(), "No Recent Transactions");
                    }
                    showTransactions();
                }
                // Unlike the list, the name and the three totals are filled from the response data
                // whatever the error flag says.
                if (response.getData().getUserName() != null) {
                    nameView.setText(response.getData().getUserName());
                } else {
                    nameView.setText("User");
                }
                if (response.getData().getWallet() != null) {
                    // The text is the symbol resource followed by the raw wallet string, with no
                    // number formatting. For example, a wallet of "250" shows as the symbol then
                    // "250".
                    balanceView.setText( getString(R.string.rupeesSymbol) + response.getData().getWallet());
                } else {
                    // A missing balance shows the symbol followed by the noPoint string, and the
                    // two totals below follow the same pattern.
                    balanceView.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));
                }
                if (response.getData().getTotalReceived() != null) {
                    receivedView.setText(getString(R.string.rupeesSymbol) + response.getData().getTotalReceived());
                } else {
                    receivedView.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));
                }
                if (response.getData().getTotalSent() != null) {
                    spentView.setText(getString(R.string.rupeesSymbol) + response.getData().getTotalSent());
                } else {
                    spentView.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));
                }
            }
            @Override
            public void onError(Throwable throwable) {
                // Failures of the call itself skip onNext entirely, so the name and totals keep
                // their layout defaults and only the toast appears.
                utils.showToast(getApplicationContext(),throwable.getMessage());
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }
        };
        AppUtils.getApiService().getTransactionDetails("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09",userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds a fresh WalletAdapter on each call instead of updating an existing one, after first
     * replacing a null list so the adapter always receives a list.
     */
    private void showTransactions(){
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        RecyclerView.Adapter adapter;
        adapter = new WalletAdapter(transactions, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        nameView = findViewById(R.id.name_customer);
        backButton = findViewById(R.id.back);
        balanceView = findViewById(R.id.balance_piont);
        receivedView = findViewById(R.id.Ttlpoint_received);
        spentView = findViewById(R.id.Ttlpoint_spent);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView imageView = findViewById(R.id.ivUser);
        recyclerView = findViewById(R.id.recycle_recent_transaction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        session = new UserSessionManager(getApplicationContext());
        String userId = session.getUser().getId();
        // Unlike the statement screen, an empty id is rejected here as well as null. In both cases
        // nothing loads and no message is shown.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadWallet(userId);
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }
    }

}
