/*
 * Shows a placeholder screen with two controls. Tapping the call layout returns to HomeScreen. The
 * button reads one value from the Firebase database and shows it in a toast. The read is bridged
 * to a Task: the database listener completes a TaskCompletionSource, Tasks.whenAll wraps its task,
 * and success and failure listeners on that wrapper show a second toast. After a success, the
 * source and task are recreated so the next press waits on an uncompleted task.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class UnderConstructionActivity extends AppCompatActivity {

    RelativeLayout callLayout;
    Button button;
    private Task<Void> combinedTask;




    /**
     * completionSource and task form a pair: task completes when the source receives a result or
     * an exception, and the two are replaced together after each success.
     */
    private TaskCompletionSource<DataSnapshot> completionSource = new TaskCompletionSource<>();
    private Task<DataSnapshot> task = completionSource.getTask();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_construction);

        callLayout=(RelativeLayout)findViewById(R.id.call_layout);
        button=(Button) findViewById(R.id.btn);

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderConstructionActivity.this, HomeScreen.class);
                // finish before startActivity removes this screen from the back stack.
                finish();
                startActivity(intent);
            }
        });



        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the value at r_student/4/c under AppState's root once, without keeping a
                // listener attached.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child("4").child("c").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        // String.valueOf turns an absent value (null) into the text "null" for the
                        // toast.
                        final String value =  String.valueOf(dataSnapshot.getValue());
                        Toast toast = Toast.makeText(UnderConstructionActivity.this.getApplicationContext(), value, Toast.LENGTH_SHORT);
                        toast.show();
                        // trySetResult is used rather than setResult, so an attempt to complete an
                        // already completed source returns false instead of throwing.
                        completionSource.trySetResult(dataSnapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read completes the task with the error converted to an
                        // exception, which routes to the failure listener.
                        completionSource.trySetException(databaseError.toException());
                    }
                });

                // whenAll over a single task succeeds or fails with it. The listeners are tied to
                // this activity, so they are removed when it stops.
                combinedTask = Tasks.whenAll(task);
                combinedTask
                        .addOnSuccessListener(UnderConstructionActivity.this, new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast toast = Toast.makeText(UnderConstructionActivity.this.getApplicationContext(), "########### After read ########### ", Toast.LENGTH_SHORT);
                                toast.show();
                                completionSource = null;
                                task = null;
                                combinedTask = null;
                                // The new pair replaces the completed one.
                                completionSource = new TaskCompletionSource<>();
                                task = completionSource.getTask();
                            }
                        });
                combinedTask
                        .addOnFailureListener(UnderConstructionActivity.this, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                                // The same fixed message is shown for any failure, whatever the
                                // database error was.
                                Toast toast = Toast.makeText(UnderConstructionActivity.this.getApplicationContext(), "Sorry", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });

            }
        });


    }

}
