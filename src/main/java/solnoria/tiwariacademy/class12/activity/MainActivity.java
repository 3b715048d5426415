/*
 * Fetches the subject list once when the screen is created and shows that one list in three
 * RecyclerViews: a horizontal card strip, a horizontal popular strip and a vertical list of rows.
 * onCreate binds the views and starts the Subject task. Its onPreExecute shows mProgress,
 * doInBackground fills all_product_ArrayList off the main thread, and onPostExecute attaches the
 * layout managers and adapters and hides mProgress. all_product_ArrayList is the state that the
 * background step and the main-thread step share, and all three adapters receive the same list.
 */
package solnoria.tiwariacademy.class12.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.adapter.Constants;
import solnoria.tiwariacademy.class12.adapter.MainSubject_list_Adapter;
import solnoria.tiwariacademy.class12.adapter.NewJSONParser;
import solnoria.tiwariacademy.class12.adapter.PopularSubject_list_Adapter;
import solnoria.tiwariacademy.class12.adapter.Subject_list_Adapter;
import solnoria.tiwariacademy.class12.adapter.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the subjects as cards, popular cards and rows, each list through its own adapter.
 */
public class MainActivity extends AppCompatActivity {

    LinearLayout mProgress;
    RecyclerView mSubjectList, mPopularList, mMainSubjectList;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread,
     * which AsyncTask runs afterwards. It stays null when the fetch returns null or the JSON has
     * no result array.
     */
    ArrayList<User> all_product_ArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mProgress = findViewById(R.id.mProgress);
        mSubjectList = findViewById(R.id.mSubjectList);
        mPopularList = findViewById(R.id.mPopularList);
        mMainSubjectList = findViewById(R.id.mMainSubjectList);
        // The views must be bound before execute, because onPreExecute runs at once on this thread
        // and uses mProgress.
        new Subject().execute();
    }

    public class Subject extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // NewJSONParser returns null on any failure, so the next line then throws the
            // NullPointerException that is caught below.
            JSONObject json = new NewJSONParser().getJSONFromUrl(Constants.SUBJECT_LIST);
            try {
                JSONArray result = json.getJSONArray("result");
                // The list is created only once result is found, so an element that fails to parse
                // keeps the users added before it.
                all_product_ArrayList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    User user = new User();
                    user.setName(result.getJSONObject(i).getString("name"));
                    user.setId(result.getJSONObject(i).getString("id"));
                    // The icon URL goes into attendance and total_pdf into email, the fields that
                    // User reuses for them.
                    user.setAttendance(result.getJSONObject(i).getString("icon"));
                    user.setEmail(result.getJSONObject(i).getString("total_pdf"));
                    all_product_ArrayList.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground has returned, so the views are touched
            // here and in onPreExecute only.
            mSubjectList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            mSubjectList.setAdapter(new Subject_list_Adapter(getApplicationContext(), all_product_ArrayList));
            mPopularList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            mPopularList.setAdapter(new PopularSubject_list_Adapter(getApplicationContext(), all_product_ArrayList));
            // No orientation is given, so this list is vertical.
            mMainSubjectList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            mMainSubjectList.setAdapter(new MainSubject_list_Adapter(getApplicationContext(), all_product_ArrayList));
            mProgress.setVisibility(View.GONE);
        }
    }
}
