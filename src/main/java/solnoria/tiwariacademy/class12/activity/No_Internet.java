/*
 * Only shows the activity_no_internet layout; it holds no logic and reads no state.
 */
package solnoria.tiwariacademy.class12.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import solnoria.tiwariacademy.class12.R;

public class No_Internet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
