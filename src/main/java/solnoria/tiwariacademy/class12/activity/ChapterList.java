/*
 * Shows the chapters of a chapter chosen earlier. onCreate reads the chapter name from preferences
 * and starts the Chapter task, which fetches the chapter's details as JSON off the main thread and
 * turns the "result" array into User rows. When the task finishes, its list feeds
 * Chapter_list_Adapter, which draws each row as either a chapter card or an ad card. Tapping a
 * chapter card stores its id, name and video count in preferences and opens ExcersiceActivity. The
 * activity also follows connectivity changes through MyApplication and sends the user to
 * No_Internet when the connection drops.
 */
package solnoria.tiwariacademy.class12.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.adapter.InternetConnector_Receiver;
import solnoria.tiwariacademy.class12.adapter.NewJSONParser;
import solnoria.tiwariacademy.class12.adapter.User;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;
import solnoria.tiwariacademy.class12.admob.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so MyApplication can call onNetworkConnectionChanged on
 * this screen.
 */
public class ChapterList extends AppCompatActivity implements InternetConnector_Receiver.ConnectivityReceiverListener {

    LinearLayout mProgress;
    RecyclerView mChapterList;
    /**
     * Filled by Chapter.doInBackground on a worker thread and read in onPostExecute on the main
     * thread; stays null if the fetch fails before the list is created.
     */
    ArrayList<User> all_product_ArrayList;
    ImageView mBack;
    TextView mExcersiceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title removal and the fullscreen flag are set before setContentView, since Android
        // rejects window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chapter_list);

        mProgress = findViewById(R.id.mProgress);
        mChapterList = findViewById(R.id.mChapterList);
        mExcersiceName = findViewById(R.id.mExcersiceName) ;
        mBack = findViewById(R.id.mBack) ;

        mExcersiceName.setText(UtilMethods.getPreferenceString(getApplicationContext(),"ChapterName"));

        // Started only after mProgress and mChapterList are found, because the task's pre- and
        // post-execute steps use both views.
        new Chapter().execute();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); adView.loadAd(adRequest);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is acted on; regaining it does nothing here.
        if(isConnected == false){
            Intent i = new Intent(getApplicationContext(),No_Internet.class);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity as a new screen instead of calling super, so the back press does
        // not finish this activity.
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
    }

    public class Chapter_list_Adapter extends RecyclerView.Adapter<Chapter_list_Adapter.MyViewHolder> {
        /**
         * Overwritten on each bind; it only holds the row currently being bound.
         */
        User item;

        private ArrayList<User> moviesList;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView date, status, process_txt, mName, mTOtal, mTitle;
            public ImageView mIcon;
            public CardView mMain,mAdLay;
            public AdView adView;
            public MyViewHolder(View view) {
                super(view);


                mTOtal = view.findViewById(R.id.mTOtal);
                mTitle = view.findViewById(R.id.mTitle);
                mIcon = view.findViewById(R.id.mIcon);
                mMain = view.findViewById(R.id.mMain);
                mAdLay = view.findViewById(R.id.mAdLay);
                adView = view.findViewById(R.id.ad_view);

            }
        }

        /**
         * The list is kept by reference, so the adapter shows whatever the task built; a null list
         * yields no rows through getItemCount.
         */
        public Chapter_list_Adapter(Context context, ArrayList<User> moviesList) {
            this.context = context;
            this.moviesList = moviesList;

        }
        @Override
        public Chapter_list_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_chapter_list_view, parent, false);

            return new Chapter_list_Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            item = moviesList.get(position);


            // An ad request is issued for every bound row, whether or not its ad card is shown.
            AdRequest adRequest = new AdRequest.Builder().build(); holder.adView.loadAd(adRequest);

            // Both cards get their visibility set on every bind because holders are recycled; a
            // holder last used for an ad row would otherwise keep its chapter card hidden.
            if(moviesList.get(position).isIsad()){
                holder.mAdLay.setVisibility(View.VISIBLE);
                holder.mMain.setVisibility(View.GONE);
            }else{
                holder.mAdLay.setVisibility(View.GONE);
                holder.mMain.setVisibility(View.VISIBLE);

            }

            holder.mTitle.setText(Html.fromHtml(item.getName()));
            // The email and gender fields carry total_pdf and total_vid, as stored in
            // doInBackground; values 4 and 2 give "Total PDF : 4 Total Videos : 2".
            String pdfd= moviesList.get(position).getEmail();
            String videod= moviesList.get(position).getGender();
            holder.mTOtal.setText("Total PDF : "+pdfd+" Total Videos : "+videod);
            // Every row shows the same icon, the URL saved under the ChapterICon preference.
            Picasso.with(context).load(UtilMethods.getPreferenceString(getApplicationContext(),"ChapterICon")).into(holder.mIcon);


            holder.mMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExcersiceActivity.class);
                    // The id, name and video count are written to preferences before the activity
                    // starts, which is how the chosen exercise is handed on to ExcersiceActivity.
                    UtilMethods.savePreference(context, "ExcerisceId", moviesList.get(position).getId());
                    UtilMethods.savePreference(context, "ExcerciseName", moviesList.get(position).getName());
                    UtilMethods.savePreference(context, "total_vid", moviesList.get(position).getGender());
                    // The adapter's context is the application context, and starting an activity
                    // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Wraps text in a font tag for Html.fromHtml; ("Intro", "#ff0000") gives <font
         * color=#ff0000>Intro</font>.
         */
        private String getColoredSpanned(String text, String color) {
            return "<font color=" + color + ">" + text + "</font>";
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
        @Override
        public int getItemCount() {
            return moviesList == null ? 0 : moviesList.size();
        }
    }

    /**
     * Runs the fetch off the main thread; onPreExecute and onPostExecute run on the main thread
     * around it, so all view changes stay in those two methods.
     */
    public class Chapter extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... integers) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // The chapter id comes from the ChapterId preference; the response is read as a result
            // array of objects with name, id, total_pdf and total_vid.
            JSONObject json = new NewJSONParser().getJSONFromUrl("https://www.learnapp.example/academycrm/api/getChapterDetails/"+ UtilMethods.getPreferenceString(getApplicationContext(),"ChapterId") );
            // A null response raises NullPointerException at getJSONArray and a missing key raises
            // JSONException; both are caught, leaving the list null or holding only the rows added
            // before the failure.
            try {
                JSONArray jsonArray = json.getJSONArray("result");


                all_product_ArrayList = new ArrayList<>();

                // Row positions drift from JSON indexes: seven chapters give c0, c1, c2, ad, c3,
                // c4, c5, ad, c6, nine rows in all.
                for (int i = 0; i < jsonArray.length(); i++) {

                    // every third chapter is preceded by an ad row
                    if (i>0 && i%3==0){
                        // The ad row copies the fields of the chapter that follows it, though the
                        // adapter shows only its ad card.
                        User user = new User();
                        user.setName(jsonArray.getJSONObject(i).getString("name"));
                        user.setId(jsonArray.getJSONObject(i).getString("id"));
                        user.setEmail(jsonArray.getJSONObject(i).getString("total_pdf"));
                        user.setGender(jsonArray.getJSONObject(i).getString("total_vid"));
                        user.setIsad(true);
                        all_product_ArrayList.add(user);
                    }

                    User user = new User();
                    user.setName(jsonArray.getJSONObject(i).getString("name"));
                    user.setId(jsonArray.getJSONObject(i).getString("id"));
                    user.setEmail(jsonArray.getJSONObject(i).getString("total_pdf"));
                    user.setGender(jsonArray.getJSONObject(i).getString("total_vid"));
                    user.setIsad(false);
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
        protected void onProgressUpdate(Void... values) {
            mProgress.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(Void aVoid) {

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ChapterList.this,LinearLayoutManager.VERTICAL,false);
            mChapterList.setLayoutManager(mLayoutManager);
            // The application context passed here is why the click handler needs the new-task
            // flag.
            Chapter_list_Adapter adapter = new Chapter_list_Adapter(getApplicationContext(),all_product_ArrayList);
            mChapterList.setAdapter(adapter);
            mChapterList.setItemAnimator(new DefaultItemAnimator());
            mChapterList.setNestedScrollingEnabled(false);
            // The spinner is hidden even when the fetch failed, which leaves an empty list on
            // screen.
            mProgress.setVisibility(View.GONE);
        }
    }

}
