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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wallet transactions of the user held in the session. They are loaded once, when the
 * screen is created.
 */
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
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);


        layoutManager = new LinearLayoutManager(getApplicationContext());
        transactionList = (RecyclerView) findViewById(R.id.recyler_trns);
        transactionList.setLayoutManager(layoutManager);


        backLayout = (RelativeLayout) findViewById(R.id.RL_back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        session = new UserSessionManager(getApplicationContext());
        userId = session.getUser().getUserId();

        // Transactions are requested only for a non-empty user id with the network available;
        // otherwise the list stays empty.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            boolean network = AppUtils.isNetworkAvailable(getApplicationContext());
            if (network) {
                loadTransactions(userId);
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }


    }

    private void loadTransactions(String userId) {
        f.b.g_2<ApiResponse<WalletResponse>> transactionsList = new f.b.g_2<ApiResponse<WalletResponse>>() {
            @Override
            public void a() {

            }

            @Override
            public void b(f.b.k.b_2 d) {

                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }


            @Override
            public void e(ApiResponse<WalletResponse> walletResponse) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                // An empty list still gets an adapter, so the toast is the only sign that there is
                // nothing to show.
                if (!walletResponse.getError()) {
                    transactions = walletResponse.getData().getTransactions();

                    if (transactions.size() == 0) {
                        utils.showToast(getApplicationContext(), "No Recent Transaction");
                    }

                    setupAdapter();
                }
            }

            @Override
            public void d(Throwable e) {

            }
        };

        AppUtils.getApiService().getTransactions("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", userId).i(f.b.p.a.a()).d(f.b.j.b.a.a()).a(transactionsList);
    }

    /**
     * Builds a new adapter over the current transactions field, so it has to run after that field
     * is assigned.
     */
    private void setupAdapter() {
        transactionAdapter = new TransactionAdapter(this, transactions);
        transactionList.setAdapter(transactionAdapter);
    }
}
