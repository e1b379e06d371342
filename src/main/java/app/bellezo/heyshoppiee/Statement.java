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

import java.util.ArrayList;
import java.util.List;

public class Statement extends BaseLoaderActivity {

    private List<StatementResponse.Statement> statements=new ArrayList<>();
    private RecyclerView recyclerView;
    StatementAdapter statementAdapter;
    LinearLayout backButton;
    UserSessionManager session;
    AppUtils apiClient = new AppUtils();
    CoordinatorLayout coordinatorLayout;


    private void loadStatements(String userId){
        f.b.g_2<ApiResponse<StatementResponse>> observer=new f.b.g_2<ApiResponse<StatementResponse>>() {
            @Override
            public void a() {

            }

            @Override
            public void b(f.b.k.b_2 disposable) {
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void e(ApiResponse<StatementResponse> response) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                if(!response.getError()){
                    statements=response.getData().getStatements();
                    if (statements.size() == 0){
                        apiClient.showToast(getApplicationContext(), "No Statements");
                    }
                    statementAdapter = new StatementAdapter(getApplicationContext(),statements);
                    recyclerView.setAdapter(statementAdapter);
                }
            }
            @Override
            public void d(Throwable throwable) {
                apiClient.showToast(getApplicationContext(),throwable.getMessage());
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }
        };
        AppUtils.getApiService().getStatements("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09",userId)
                .i(f.b.p.a.a())
                .d(f.b.j.b.a.a())
                .a(observer);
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
        String userId = session.getUser().getName();

        recyclerView = findViewById(R.id.recycler_statement);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        if (userId != null) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadStatements(userId);
            } else {
                apiClient.showToast(getApplicationContext(), "Check your network");
            }
        }
    }
}
