package in.talbedor.skoolbuddy.bangla.version;

/**
 * Receives the billing permission result; it changes no view and no field of the fragment.
 */
final class BillingPermissionListener implements com.google.firebase.database.n {
    final BillingFragment fragment;

    BillingPermissionListener(BillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.google.firebase.database.b dataSnapshot) {
        if (dataSnapshot.b()) {
            String.valueOf(dataSnapshot.e());
        }
    }

    @Override
    public void a(com.google.firebase.database.c databaseError) {
    }
}
