/*
 * Shows a billing menu. Its Go button runs a one-time read of Billing/assign_billing_permission,
 * limited to a key range, and hands the result to BillingPermissionListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public final class BillingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_billing_system_a1__menu_, container, false);
        Button btnGo = root.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatabaseReference myDatabase = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                // orderByKey comes before startAt and endAt so the bounds apply to child keys.
                // Both bounds are inclusive, and the listener is called once.
                myDatabase.child("Billing").child("assign_billing_permission").orderByKey().startAt("18101050000").endAt("18101059999").addListenerForSingleValueEvent(new BillingPermissionListener(BillingFragment.this));
            }
        });
        return root;
    }

}
