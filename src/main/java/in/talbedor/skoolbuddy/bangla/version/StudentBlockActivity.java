/*
 * Shows the activity_student_block layout and nothing else; it reads no data and handles no input.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class StudentBlockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_block);
    }
}
