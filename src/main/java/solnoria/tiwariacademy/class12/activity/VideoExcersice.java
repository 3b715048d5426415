/*
 * Shows the videos for the exercise whose id is stored under the "ExcerisceId" preference.
 * onCreate fills the header from preferences, loads a banner ad and starts the Video task. Video
 * fetches JSON from VIDEO_LIST plus that id on a worker thread and builds all_product_ArrayList
 * with ad rows mixed in. Its onPostExecute then either shows the empty message or hands the list
 * to Video_list_Adapter, whose row click stores the chosen video in preferences and opens
 * PlayVideo. The fields json and all_product_ArrayList are written by the background step and read
 * only afterwards, in onPostExecute.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.adapter.Constants;
import solnoria.tiwariacademy.class12.adapter.InternetConnector_Receiver;
import solnoria.tiwariacademy.class12.adapter.NewJSONParser;
import solnoria.tiwariacademy.class12.adapter.User;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;
import solnoria.tiwariacademy.class12.admob.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoExcersice extends AppCompatActivity implements InternetConnector_Receiver.ConnectivityReceiverListener {

    LinearLayout mPDF, mProgress;
    RecyclerView mEcxcersiceList;
    TextView mExcersiceName, sub, mSubName, mEmpty;
    /**
     * Filled by Video.doInBackground and stays null until a response with a "result" array
     * arrives; the adapter counts a null list as zero rows.
     */
    ArrayList<User> all_product_ArrayList;
    ImageView mBack,home;
    /**
     * Raw response kept so onPostExecute can read "statuscde"; if the parser returns null, both
     * Video steps hit a NullPointerException and catch it.
     */
    JSONObject json;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_excersice);
        mProgress = findViewById(R.id.mProgress);
        mEcxcersiceList = findViewById(R.id.mEcxcersiceList);
        mExcersiceName = findViewById(R.id.mExcersiceName);
        mPDF = findViewById(R.id.mPDF);
        mSubName = findViewById(R.id.mSubName);
        mBack = findViewById(R.id.mBack);
        mEmpty = findViewById(R.id.mEmpty);
        // The header shows the exercise name a list screen last saved; Subject_list_Adapter,
        // PopularSubject_list_Adapter and this file's row click all write this key.
        mExcersiceName.setText(UtilMethods.getPreferenceString(getApplicationContext(), "ExcerciseName"));
        // An empty ChapterName, as Subject_list_Adapter saves it, falls back to the fixed "Class
        // 12" label, while MainSubject_list_Adapter stores a real chapter name here.
        if (UtilMethods.getPreferenceString(getApplicationContext(), "ChapterName").equals("")) {
            mSubName.setText("Class 12");
        } else {
            mSubName.setText(UtilMethods.getPreferenceString(getApplicationContext(), "ChapterName"));
        }

        // The list is filled later, on the UI thread, in Video.onPostExecute; until then only
        // the progress view is visible.
        new Video().execute();
        mPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ExcersiceActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
        // The banner in the activity layout gets its own request, separate from the per-row ads
        // loaded in the adapter.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);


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

        // Registering on every resume makes this activity the listener held by the application
        // singleton while it is in front, so connectivity changes reach
        // onNetworkConnectionChanged.
        MyApplication.getInstance().setConnectivityListener(this);
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Only a lost connection is handled: No_Internet is started on top, this activity is not
        // finished, and regaining the connection does nothing here.
        if (!isConnected) {
            Intent intent = new Intent(getApplicationContext(), No_Internet.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not simply finish this screen; it
        // starts another activity on top of it.
        if (UtilMethods.getPreferenceString(getApplicationContext(), "From").equals("Main")) {
            // Clearing "From" makes the MainActivity route one-shot: the next back press goes to
            // ChapterList unless Subject_list_Adapter sets "Main" again.
            UtilMethods.savePreference(getApplicationContext(), "From", "");
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else {
            // The full-screen ad is shown only on the ChapterList route.
            UtilMethods.ShowFullscreenAd(this);
            Intent i = new Intent(getApplicationContext(), ChapterList.class);
            startActivity(i);
        }
    }

    /**
     * Each row holds both a video card and an ad card.
     */
    public class Video_list_Adapter extends RecyclerView.Adapter<Video_list_Adapter.MyViewHolder> {
        Context context;
        User item;
        private ArrayList<User> moviesList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mName, date, process_txt, status, mTitle, mTOtal;
            public ImageView mIcon;
            public CardView mMain;
            public CardView mAdLay;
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


        public Video_list_Adapter(Context context, ArrayList<User> moviesList) {
            this.context = context;
            this.moviesList = moviesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_excersice_list_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            // item is a shared field overwritten on every bind; the click listener below reads
            // moviesList by position instead.
            item = moviesList.get(position);
            // Every row, video or ad, loads a fresh ad request on each bind, including rebinds of
            // recycled holders.
            AdRequest adRequest = new AdRequest.Builder().build();

            holder.adView.loadAd(adRequest);

            // isIsad decides which card shows; an ad row still gets its title and click listener
            // bound, but mMain is GONE, so it cannot be clicked.
            if (moviesList.get(position).isIsad()) {
                holder.mAdLay.setVisibility(View.VISIBLE);
                holder.mMain.setVisibility(View.GONE);
            } else {
                holder.mAdLay.setVisibility(View.GONE);
                holder.mMain.setVisibility(View.VISIBLE);
            }
            holder.mTitle.setText(Html.fromHtml(item.getName()));


            holder.mMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // A blank name is treated as a placeholder entry and gives a toast instead of
                    // opening the player.
                    if (moviesList.get(position).getName().equals("")) {
                        Toast.makeText(context, "No Video Added..", Toast.LENGTH_SHORT).show();
                    } else {

                        Intent i = new Intent(context, PlayVideo.class);

                        // getEmail holds the "video" field from the response, so the video is
                        // passed to PlayVideo through the "YouTUbeId" preference rather than
                        // through intent extras.
                        UtilMethods.savePreference(context, "YouTUbeId", moviesList.get(position).getEmail());
                        UtilMethods.savePreference(context, "ExcerciseName", moviesList.get(position).getName());

                        // context is the application context passed in onPostExecute, and starting
                        // an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }


                }
            });


        }

        private String getColoredSpanned(String text, String color) {
            return "<font color=" + color + ">" + text + "</font>";
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {

            // all_product_ArrayList is still null when the response had no "result" array, so a
            // null list shows as zero rows instead of throwing.
            if (moviesList == null) {
                return 0;
            }

            return moviesList.size();
        }


    }

    /**
     * Loads the list for the current exercise: onPreExecute and onPostExecute run on the UI thread
     * and toggle mProgress, while doInBackground runs on a worker thread and only builds data.
     */
    public class Video extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // Loosens StrictMode for the worker thread only, since setThreadPolicy applies to the
            // calling thread.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            NewJSONParser jsonParser = new NewJSONParser();
            // The exercise id comes from the "ExcerisceId" preference; for example, id 42 requests
            // VIDEO_LIST + "/42".
            json = jsonParser.getJSONFromUrl(Constants.VIDEO_LIST + "/" + UtilMethods.getPreferenceString(getApplicationContext(), "ExcerisceId"));
            try {

                // A missing "result" key throws JSONException before the list is created, leaving
                // all_product_ArrayList at its previous value, which is null on the first run.
                JSONArray jsonArray = json.getJSONArray("result");

                all_product_ArrayList = new ArrayList<>();


                // Example with 7 entries: ad rows go in before indices 3 and 6, giving v0, v1, v2,
                // ad3, v3, v4, v5, ad6, v6, nine rows in all.
                for (int i = 0; i < jsonArray.length(); i++) {

                    // every third video is preceded by an ad row built from the same entry
                    if (i > 0 && i % 3 == 0) {
                        User user = new User();
                        user.setName(jsonArray.getJSONObject(i).getString("name"));
                        user.setId(jsonArray.getJSONObject(i).getString("id"));
                        user.setEmail(jsonArray.getJSONObject(i).getString("video"));
                        user.setIsad(true);
                        all_product_ArrayList.add(user);
                    }

                    User user = new User();
                    user.setName(jsonArray.getJSONObject(i).getString("name"));
                    user.setId(jsonArray.getJSONObject(i).getString("id"));
                    user.setEmail(jsonArray.getJSONObject(i).getString("video"));
                    user.setIsad(false);
                    all_product_ArrayList.add(user);


                }

            } catch (JSONException e) {
                // A malformed entry stops the loop but keeps the rows added so far; onPostExecute
                // still shows them if the status check passes.
                e.printStackTrace();
            } catch (NullPointerException np) {
                np.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {

            try {


                // Status "2" shows the empty message, and any other value builds the adapter from
                // whatever the background step produced; a missing "statuscde" key throws
                // JSONException, so neither happens.
                if (json.getString("statuscde").equals("2")) {
                    mEmpty.setVisibility(View.VISIBLE);
                } else {

                    // The layout manager and adapter are set only here, once the data exists, so
                    // the RecyclerView has no adapter until the task finishes.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(VideoExcersice.this, LinearLayoutManager.VERTICAL, false);
                    mEcxcersiceList.setLayoutManager(mLayoutManager);
                    Video_list_Adapter mAdapter = new Video_list_Adapter(getApplicationContext(), all_product_ArrayList);
                    mEcxcersiceList.setAdapter(mAdapter);
                    mEcxcersiceList.setItemAnimator(new DefaultItemAnimator());
                    mEcxcersiceList.setNestedScrollingEnabled(false);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException np) {
                np.printStackTrace();
            }


            // Placed after the try so the progress view is hidden on every path, including caught
            // exceptions.
            mProgress.setVisibility(View.GONE);


        }


    }
}
