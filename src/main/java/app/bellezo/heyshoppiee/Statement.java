/*
 * Shows the signed-in user's statement list. onCreate sets up the back button and a vertical
 * RecyclerView, reads the user id from the session, and calls loadStatements when a network is
 * available. The request runs on the io scheduler, and its result comes back on the main thread.
 * There the observer hides the loader and installs a new StatementAdapter over the returned list.
 * The Disposable received in onSubscribe is kept in request so that onDestroy can cancel a call
 * that is still running.
 */
package app.bellezo.heyshoppiee;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.StatementAdapter;
import app.bellezo.heyshoppiee.models.StatementResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Statement extends BaseLoaderActivity {

    /**
     * Holds the last successfully loaded statements; starts empty and is replaced, never appended
     * to, by each successful response.
     */
    private List<StatementResponse.Statement> statements=new ArrayList<>();
    private RecyclerView recyclerView;
    StatementAdapter statementAdapter;
    LinearLayout backButton;
    UserSessionManager session;
    AppUtils utils = new AppUtils();
    CoordinatorLayout coordinatorLayout;
    /**
     * Stays null until loadStatements has subscribed; onDestroy checks for that before disposing.
     */
    Disposable request;


    /**
     * Builds an observer that drives both the loader overlay and the list, then subscribes it to
     * the statement call for userId. onSubscribe shows the loader on the calling thread, so this
     * is called from the main thread in onCreate.
     */
    private void loadStatements(String userId){
        Observer<ApiResponse<StatementResponse>> observer=new Observer<ApiResponse<StatementResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so that onDestroy can dispose the call and stop later callbacks from
                // touching views of a destroyed activity.
                request = disposable;
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<StatementResponse> response) {
                // The loader is hidden before the error flag is checked, so it goes away both on
                // success and on a server-reported error.
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                // When the server flags an error nothing is shown and the RecyclerView keeps
                // whatever adapter it had, which is none on first load.
                if(!response.getError()){
                    statements=response.getData().getStatements();
                    // An empty list still gets an adapter below, so any rows from an earlier
                    // adapter are cleared and the toast appears over an empty list.
                    if (statements.size() == 0){
                        utils.showToast(getApplicationContext(), "No Statements");
                    }
                    statementAdapter = new StatementAdapter(getApplicationContext(),statements);
                    recyclerView.setAdapter(statementAdapter);
                }
            }
            @Override
            public void onError(Throwable throwable) {
                // Failures of the call itself arrive here instead of onNext, so the loader must be
                // hidden here too or it would stay on screen.
                utils.showToast(getApplicationContext(),throwable.getMessage());
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }
        };
        // subscribeOn moves the network call onto the io scheduler, and observeOn delivers onNext
        // and onError on the main thread, which the view updates in both need.
        AppUtils.getApiService().getStatementDetails("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09",userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request is still null when loadStatements was never called, for example with a null user
        // id or no network.
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        session = new UserSessionManager(getApplicationContext());
        String userId = session.getUser().getId();

        recyclerView = findViewById(R.id.recycler_statement);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With a null user id nothing is loaded and no message is shown, so the screen stays
        // empty.
        if (userId != null) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadStatements(userId);
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }
    }
}
