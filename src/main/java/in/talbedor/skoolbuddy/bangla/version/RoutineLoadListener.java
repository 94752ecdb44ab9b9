package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.g;
import com.google.firebase.database.n;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Attaches one PeriodDetailListener per child key of the day's routine. Each of those listeners
 * adds one row.
 */
final class RoutineLoadListener implements n {
    final RoutinePublishFragment fragment;

    RoutineLoadListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b dataSnapshot) {
        // Zero children adds no rows and just hides the progress bar.
        for (b snapshot : dataSnapshot.f()) {
            String key = snapshot.a.b();

            // The key is passed along because the row's header shows it.
            g.a(AppConfig.appInstanceName)
                    .b().a(AppConfig.databaseRootName).a("routine")
                    .a(fragment.selectedClass).a(fragment.selectedSection)
                    .a(String.valueOf(RoutinePublishFragment.dayNumber(fragment.selectedDay)))
                    .a(key).b(new PeriodDetailListener(fragment, key));
        }

        // hideProgress
        AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
    }

    @Override
    public void a(c databaseError) {

    }
}
