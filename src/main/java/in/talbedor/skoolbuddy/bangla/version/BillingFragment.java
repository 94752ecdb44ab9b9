package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Screen with one button that starts a billing permission lookup.
 */
public final class BillingFragment extends android.support.v4.app.h {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_billing_system_a1__menu_, container, false);
        Button btnGo = root.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                com.google.firebase.database.e myDatabase = com.google.firebase.database.g.a(AppState.databaseUrl).b().a(AppState.rootKey);
                // Each tap starts a new request with a new BillingPermissionListener. The two
                // bounds are fixed string literals, not built from any input.
                myDatabase.a("Billing").a("assign_billing_permission").d().b("18101050000").c("18101059999").b(new BillingPermissionListener(BillingFragment.this));
            }
        });
        return root;
    }

}
