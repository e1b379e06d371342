/*
 * Shows the signed-in user's wallet summary. On creation it sets up the screen. Three views open
 * the transaction details screen, two views go back, and the reward cards use a two-column grid.
 * It then requests wallet data, but only when the session has a non-empty user id and the network
 * is up. The request runs on the io scheduler and reports on the main thread. Its observer shows
 * and hides a loader keyed by the coordinator layout's id, binds the reward cards and fills four
 * rupee-prefixed totals. The disposable captured in onSubscribe is kept in request so that
 * onDestroy can cancel a call still in flight.
 */
package app.bellezo.heyshoppiee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Activities.TransactionDetailsActivity;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.ScratchRewardAdapter;
import app.bellezo.heyshoppiee.models.WalletResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewWallet extends BaseLoaderActivity {
    RelativeLayout rlBack, rlTransPage;
    LinearLayout back;
    UserSessionManager session;
    TextView textWalletBalance, textTransferredAmount, textReceivedAmount, textRewardWon, txtTrans;
    ImageView imageArrow;
    RecyclerView recyclerCoupons;
    String userId;
    GridLayoutManager gridManager;
    CoordinatorLayout coordinatorLayout;
    ScratchRewardAdapter adapter;
    Disposable request;
    /**
     * Both lists are replaced wholesale by the lists from a successful response; the empty initial
     * lists are what the screen holds before any response arrives.
     */
    private List<WalletResponse.TransactionDetail> items = new ArrayList<>();
    private List<WalletResponse.CardItem> rewards = new ArrayList<>();

    AppUtils utils = new AppUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet);

        rlTransPage = findViewById(R.id.RL_trnsPage);
        txtTrans = findViewById(R.id.txt_trans);
        imageArrow = findViewById(R.id.image_arrw);
        // The label, the arrow and the whole row each start the same TransactionDetailsActivity
        // with no extras, so a tap anywhere on the transactions row opens the same details screen.
        txtTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(getApplicationContext(), TransactionDetailsActivity.class);
                startActivity(i);
            }
        });

        imageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), TransactionDetailsActivity.class);
                startActivity(i);
            }
        });


        rlTransPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), TransactionDetailsActivity.class);
                startActivity(i);
            }
        });
        back = findViewById(R.id.back);
        rlBack = findViewById(R.id.RL_back);
        textWalletBalance = findViewById(R.id.textWalletBlnc);
        textRewardWon = findViewById(R.id.textRewardWon);
        textTransferredAmount = findViewById(R.id.textTrnfrdAmnt);
        textReceivedAmount = findViewById(R.id.textRcvdAmnt);
        recyclerCoupons = findViewById(R.id.recycler_coupn);
        // Two spans per row, so for example five reward cards fill three rows, with one card alone
        // on the last row.
        gridManager = new GridLayoutManager(this, 2);
        recyclerCoupons.setLayoutManager(gridManager);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Both the back layout and its enclosing relative layout route to onBackPressed, so either
        // tap area closes the screen.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        session = new UserSessionManager(getApplicationContext());
        userId = session.getUser().getId();
        // equalsIgnoreCase("") matches only the empty string; with a null or empty id nothing is
        // loaded and no message appears, so the totals keep their layout defaults.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadWallet(userId);
            } else {
                // Being offline shows a toast only; the activity has no retry, so the screen must
                // be reopened to load.
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }

    }

    private void loadWallet(final String userId) {
        Observer<ApiResponse<WalletResponse>> observer = new Observer<ApiResponse<WalletResponse>>() {
            @Override
            public void onNext(@NonNull ApiResponse<WalletResponse> walletResponse) {
                // The loader is hidden before the answer is checked, so it goes away for both
                // success and error answers; onError hides it as well.
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                if (!walletResponse.getError()) {
                    // The card list replaces rewards, and an empty list still reaches bindAdapter,
                    // so the grid is cleared while the toast explains why.
                    rewards = walletResponse.getData().getCards();
                    if (rewards.size() == 0)
                        utils.showToast
                                (getApplicationContext(), "Surprise Reward List is Empty");
                    bindAdapter();
                }


                if (!walletResponse.getError()) {
                    items = walletResponse.getData().getTransactions();
                    if (items == null || items.size() == 0) {

                    }
                }

                // An error answer shows its message and leaves the totals as they were.
                if (walletResponse.getError()) {
                    utils.showToast(getApplicationContext(), walletResponse.getMessage());
                    return;
                }
                // Each total falls back to the noPoint string when the server omits it. For
                // example, a wallet of 250 shows the rupee symbol followed by 250, while a missing
                // wallet value shows the symbol followed by the noPoint text.
                if (walletResponse.getData().getTotalReward() != null) {
                    textRewardWon.setText(getString(R.string.rupeesSymbol) + walletResponse.getData().getTotalReward());
                } else
                    textRewardWon.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));


                if (walletResponse.getData().getWallet() != null) {
                    textWalletBalance.setText(getString(R.string.rupeesSymbol) + walletResponse.getData().getWallet());
                } else
                    textWalletBalance.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));

                if (walletResponse.getData().getTotalReceived() != null) {
                    textReceivedAmount.setText(getString(R.string.rupeesSymbol) + walletResponse.getData().getTotalReceived());
                } else
                    textReceivedAmount.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));

                if (walletResponse.getData().getTotalSent() != null) {
                    textTransferredAmount.setText(getString(R.string.rupeesSymbol) + walletResponse.getData().getTotalSent());
                } else
                    textTransferredAmount.setText(getString(R.string.rupeesSymbol) + getString(R.string.noPoint));
                // response info is ready

            }

            @Override
            public void onError(Throwable e) {
                utils.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
            }

            @Override
            public void onComplete() {
                // all emitted source have been consumed

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // stream is about to emit.
                request = disposable;
                // onSubscribe runs when subscribe is called, so the loader appears and request is
                // set before any network work starts.
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());


            }
        };

        // The first argument is a fixed key string that every request in these screens sends, and
        // the second is the user id. subscribeOn moves the network call off the main thread, and
        // observeOn brings the callbacks back to it so they can update views.
        AppUtils.getApiService().getTransactionDetails("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", userId).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request stays null when onCreate never started a load, which happens with no user id or
        // with no network.
        if (request != null)
            request.dispose();
    }

    private void bindAdapter() {

        // A new adapter is built on each call, and the user id is passed along with the current
        // rewards list.
        adapter = new ScratchRewardAdapter(this, rewards, userId);
        recyclerCoupons.setAdapter(adapter);

    }
}
