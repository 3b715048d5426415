/*
 * Shows the exercise entries for the exercise id saved in preferences and opens a chosen entry's
 * PDF in a full-screen dialog. onCreate starts the Excersice task, which fetches JSON off the UI
 * thread and fills all_product_ArrayList with real rows and interleaved ad rows. Its onPostExecute
 * then binds that list to the RecyclerView through Excersice_list_Adapter. Tapping a row calls
 * OpenPopUp, which stores the dialog's views in activity fields and then starts DownloadFileTask.
 * That task writes the PDF to a fixed external-storage path, and its completion calls
 * onFileDownloaded, which loads the file into the dialog's viewer and deletes it once loading
 * finishes.
 */
package solnoria.tiwariacademy.class12.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.adapter.InternetConnector_Receiver;
import solnoria.tiwariacademy.class12.adapter.NewJSONParser;
import solnoria.tiwariacademy.class12.adapter.User;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;
import solnoria.tiwariacademy.class12.admob.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with MyApplication as a connectivity listener in onResume, so losing the network
 * while this screen is in front opens the No_Internet screen.
 */
public class ExcersiceActivity extends AppCompatActivity implements InternetConnector_Receiver.ConnectivityReceiverListener {
    LinearLayout mProgress,mVideo;
    RecyclerView mEcxcersiceList;
    TextView mExcersiceName,mSubName;
    ImageView mBack;
    /**
     * Written by the background fetch and read by the adapter and the row click handlers; stays
     * null until a fetch reaches the point where it is created.
     */
    ArrayList<User> all_product_ArrayList;
    String EX_NANE;
    PDFView pdfView;
    /**
     * Holds the most recently shown PDF dialog; the dialog's close icon dismisses whatever this
     * field refers to at click time.
     */
    AlertDialog  dialogalert;
    /**
     * Prev/next page buttons and a home image; p and n are rebound each time OpenPopUp inflates a
     * new dialog.
     */
    ImageView  p, n,home;
    TextView  page_count_num, sub;
    /**
     * Zero-based index of the page currently shown, updated by onPageChanged and used as the base
     * for the prev/next jumps.
     */
    Integer pageNumber = 0;
    ProgressBar progressBar;

    /**
     * Builds the list screen, fills the header from preferences, starts the list fetch and wires
     * the video, ad and back views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flag are set before setContentView, because Android
        // rejects window features requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_excersice);
        mProgress = findViewById(R.id.mProgress);
        mEcxcersiceList = findViewById(R.id.mEcxcersiceList);
        mExcersiceName = findViewById(R.id.mExcersiceName);
        mVideo = findViewById(R.id.mVideo);
        mSubName = findViewById(R.id.mSubName);
        mBack = findViewById(R.id.mBack);
        mExcersiceName.setText(UtilMethods.getPreferenceString(getApplicationContext(),"ExcerciseName"));
        // An empty saved chapter name falls back to the fixed subtitle; any other value is shown
        // as is.
        if (UtilMethods.getPreferenceString(getApplicationContext(),"ChapterName").equals(""))
            mSubName.setText("Class 12");
        else
            mSubName.setText(UtilMethods.getPreferenceString(getApplicationContext(),"ChapterName"));
        // Runs asynchronously; the list stays empty and the progress view visible until
        // onPostExecute binds the adapter.
        new Excersice().execute();
        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact stored string "0" blocks the video screen; any other value,
                // including a missing count, opens VideoExcersice.
                if (UtilMethods.getPreferenceString(getApplicationContext(),"total_vid").equals("0"))
                {
                    Toast.makeText(ExcersiceActivity.this, "No Video Added..", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent= new Intent(getApplicationContext(),VideoExcersice.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the overridden onBackPressed so the back icon and the system back
                // key take the same path.
                onBackPressed();
            }
        });
    }

    /**
     * Builds and shows a full-screen dialog for one entry, where pdf is the entry's pdfpath used
     * as a download URL and name is its title. The view fields are assigned before displayFromUri
     * runs, because the download callbacks read progressBar, pdfView, p, n and page_count_num.
     */
    private void OpenPopUp(String pdf, String name) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ExcersiceActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.pdf_layout, null);
        alert.setView(dialogLayout);
        alert.setView(dialogLayout);
        alert.setCancelable(true);
        pdfView = dialogLayout.findViewById(R.id.pdf_view);
        p = dialogLayout.findViewById(R.id.p);
        n = dialogLayout.findViewById(R.id.n);
        page_count_num = dialogLayout.findViewById(R.id.page_count);
        TextView cla = dialogLayout.findViewById(R.id.cla);
        // This local sub hides the activity field of the same name, so the field is never set
        // here.
        TextView sub = dialogLayout.findViewById(R.id.sub);
        ImageView can = dialogLayout.findViewById(R.id.can_img);
        progressBar = dialogLayout.findViewById(R.id.progressBar);
        AdView mAdView1 = dialogLayout.findViewById(R.id.ad_view);

        // Starts the download at once; the viewer stays empty until onFileDownloaded runs after
        // the download task ends.
        displayFromUri(pdf);
        cla.setText(name);
        sub.setText(name);
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogalert.dismiss();
            }
        });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps relative to the last reported page: if pageNumber is 2, next asks for page
                // 3 and prev for page 1.
                pdfView.jumpTo(pageNumber + 1);
            }
        });
        p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfView.jumpTo(pageNumber - 1);
            }
        });
        dialogalert = alert.create();
        dialogalert.show();
        // Stretches the dialog window to fill the screen and clears its background, after show()
        // has created the window.
        dialogalert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogalert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Shows the spinner and downloads the URL to /StudyNotes/pdf_file.pdf under external storage;
     * this relative name must match the path onFileDownloaded reads.
     */
    private void displayFromUri(String file) {

        progressBar.setVisibility(View.VISIBLE);
        DownloadFileTask downloadFileTask = new DownloadFileTask(this, file, "/StudyNotes/pdf_file.pdf");
        downloadFileTask.startTask();
    }

    /**
     * Called from the download task's onPostExecute on the UI thread, whether the copy succeeded
     * or failed. It rebuilds the same fixed path and loads it only if the file exists, so a failed
     * download leaves the viewer blank with the spinner hidden.
     */
    public void onFileDownloaded() {

        progressBar.setVisibility(View.GONE);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(root + "/StudyNotes/pdf_file.pdf");

        Log.e("deleted1", String.valueOf(file));
        if (file.exists()) {
            pdfView.fromFile(file)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(true)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                    .password(null)
                    .scrollHandle(null)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // The library reports zero-based pages, and the counter adds one: page
                            // 0 of 5 shows "1/5", page 4 of 5 shows "5/5".
                            pageNumber = page;
                            Log.e("dfds", pageNumber + " " + String.valueOf(pageCount));
                            // Both branches show the buttons and update the counter; a page index
                            // at or beyond pageCount leaves the counter unchanged.
                            if (pageNumber == 0) {
                                n.setVisibility(View.VISIBLE);
                                p.setVisibility(View.VISIBLE);
                                page_count_num.setText(pageNumber + 1 + "/" + pageCount);
                            } else if (pageNumber < pageCount) {
                                n.setVisibility(View.VISIBLE);
                                p.setVisibility(View.VISIBLE);
                                page_count_num.setText(pageNumber + 1 + "/" + pageCount);
                            }
                        }
                    })
                    // called after document is loaded and starts to be rendered
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            String file = Environment.getExternalStorageDirectory().getAbsolutePath();
                            File pdfFile = new File(file + "/StudyNotes/pdf_file.pdf");
                            // The file is removed as soon as the viewer has loaded it, so each
                            // opened entry is downloaded again into the same path.
                            Boolean delete = pdfFile.delete();
                            Log.e("deleted", String.valueOf(delete));
                        }
                    })
                    .load();
        }
    }


    /**
     * Re-registers this activity as the connectivity listener each time it returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected)
        {
            startActivity(new Intent(getApplicationContext(),No_Internet.class));
        }
    }

    /**
     * Does not call super; instead it starts a new activity based on the "From" preference.
     */
    @Override
    public void onBackPressed() {
        if (UtilMethods.getPreferenceString(getApplicationContext(),"From").equals("Main"))
        {
            // Clears the flag so later back presses from this screen go to ChapterList unless
            // another screen sets "From" to "Main" again.
            UtilMethods.savePreference(getApplicationContext(),"From","");
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
        }
        else {
            // Requests a fullscreen ad before moving to the chapter list.
            UtilMethods.ShowFullscreenAd(this);
            Intent intent = new Intent(getApplicationContext(),ChapterList.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the exercise entries for the saved "ExcerisceId" and shows them in the RecyclerView;
     * the progress view covers the list until onPostExecute.
     */
    public class Excersice extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute ()
        {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground (Integer...strings){

            // Lifts StrictMode checks for the worker thread this task runs on, on SDK levels above
            // Gingerbread.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            String url = "https://api.school.example/crm/api/getExerciseDetails/"+UtilMethods.getPreferenceString(getApplicationContext(),"ExcerisceId");
            NewJSONParser parser = new NewJSONParser();
            // If the parser returns null, the next line throws a NullPointerException, which is
            // caught below, and the list stays as it was.
            JSONObject json = parser.getJSONFromUrl(url);
            try {
                JSONArray jsonArray = json.getJSONArray("result");
                int count = 0;
                // The list is replaced only after "result" is read, so a missing key leaves the
                // previous list, or null on the first run.
                all_product_ArrayList = new ArrayList<>();
                while (count < jsonArray.length())
                {
                    // an ad row is inserted before every third entry
                    if (count > 0)
                    {
                        // For seven results (indexes 0 to 6), the list becomes e0, e1, e2, ad(e3),
                        // e3, e4, e5, ad(e6), e6, so there are nine rows. Each ad row copies its
                        // entry's fields but is flagged as an ad.
                        if (count % 3 == 0) {
                            User user = new User();
                            user.setName(jsonArray.getJSONObject(count).getString("name"));
                            user.setId(jsonArray.getJSONObject(count).getString("id"));
                            user.setEmail(jsonArray.getJSONObject(count).getString("pdfpath"));
                            user.setIsad(true);
                            all_product_ArrayList.add(user);
                        }
                    }
                    {
                        // Every result gets exactly one normal row; pdfpath is kept in the email
                        // field and later passed to OpenPopUp as the download URL.
                        User user = new User();
                        user.setName(jsonArray.getJSONObject(count).getString("name"));
                        user.setId(jsonArray.getJSONObject(count).getString("id"));
                        user.setEmail(jsonArray.getJSONObject(count).getString("pdfpath"));
                        Log.e("Pdf",jsonArray.getJSONObject(count).getString("pdfpath"));
                        user.setIsad(false);
                        all_product_ArrayList.add(user);
                    }

                    count++;
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop here, and the rows already added are still
                // shown.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate (Void...values){
            mProgress.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute (Void aVoid){
            // Runs on the UI thread after doInBackground; a null list gives the adapter zero rows
            // through getItemCount.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ExcersiceActivity.this, LinearLayoutManager.VERTICAL, false);
            mEcxcersiceList.setLayoutManager(layoutManager);
            Excersice_list_Adapter adapter = new Excersice_list_Adapter(getApplicationContext(), all_product_ArrayList);
            mEcxcersiceList.setAdapter(adapter);
            mEcxcersiceList.setItemAnimator(new DefaultItemAnimator());
            mEcxcersiceList.setNestedScrollingEnabled(false);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads a URL into a file under external storage and reports back to the owning activity
     * through onFileDownloaded.
     */
    public class DownloadFileTask {

        /**
         * Log tag for the download URL.
         */
        public static final String TAG = "DownloadFileTask";
        private ExcersiceActivity context;
        private String url;
        private String fileName;
        private GetTask contentTask;

        /**
         * fileName is appended directly to the storage root, so it must begin with a slash, as
         * "/StudyNotes/pdf_file.pdf" does.
         */
        public DownloadFileTask(ExcersiceActivity context_, String url_, String fileName_) {
            context = context_;
            url = url_;
            fileName = fileName_;
        }

        public void startTask() {
            doRequest();
        }

        private void doRequest() {
            contentTask = new GetTask();
            contentTask.execute();
        }

        private class GetTask extends AsyncTask<String, Integer, String> {

            @Override
            protected void onPreExecute() {
                // Creates the StudyNotes folder and an empty target file on the UI thread before
                // the download starts; failures are only printed.
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "StudyNotes");
                folder.mkdir();
                File file = new File(folder, "pdf_file.pdf");
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {
                    Log.d(TAG, "url = " + url);
                    // The connection is opened and connected, and the bytes are then read from a
                    // separate stream opened by url1.openStream().
                    URL url1 = new URL(url);
                    URLConnection url_connection = url1.openConnection();
                    url_connection.connect();

                    InputStream input_stream = new BufferedInputStream(url1.openStream(), 8192);

                    // Opening the output overwrites any earlier file at this path.
                    OutputStream output_stream = new FileOutputStream(Environment.getExternalStorageDirectory() + fileName);

                    byte data[] = new byte[1024];

                    int count;

                    // Copies in 1024-byte chunks until read returns -1, writing only the count
                    // bytes actually read each time.
                    while ((count = input_stream.read(data)) != -1) {
                        output_stream.write(data, 0, count);
                    }

                    output_stream.flush();

                    output_stream.close();
                    input_stream.close();
                    // The returned name tells onPostExecute the copy finished; any exception in
                    // the try instead deletes the partial file and falls through to return null.
                    return fileName;
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    new File(Environment.getExternalStorageDirectory() + fileName).delete();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                // Called on the UI thread whether or not the copy succeeded. A failed copy returns
                // null and has deleted the file, so onFileDownloaded loads nothing.
                if (file_url == null) {
                    Toast.makeText(context, "Download failed..", Toast.LENGTH_SHORT).show();
                }
                // Always hands control back to the activity so the spinner is hidden and the file
                // check runs.
                context.onFileDownloaded();
            }
        }
    }

    /**
     * Binds each User to one inflated row that holds both an ad card and an entry card, showing
     * exactly one of them according to the isad flag.
     */
    public  class Excersice_list_Adapter extends RecyclerView.Adapter<Excersice_list_Adapter.MyViewHolder> {

        Context context;
        /**
         * Set to the row being bound, and overwritten on every bind.
         */
        User item;
        /**
         * The same list instance as all_product_ArrayList, since onPostExecute passes that field
         * in.
         */
        private ArrayList<User> moviesList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView process_txt, mName, date, status,mTOtal,mTitle;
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
        public Excersice_list_Adapter(Context context, ArrayList<User> moviesList) {
            this.context = context;
            this.moviesList = moviesList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_excersice_list_view, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Loads a new ad into every bound row, including entry rows whose ad card is hidden.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            item = moviesList.get(position);
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
            if (moviesList.get(position).isIsad())
            {
                holder.mAdLay.setVisibility(View.VISIBLE);
                holder.mMain.setVisibility(View.GONE);
            }
            else
            {
                holder.mAdLay.setVisibility(View.GONE);
                holder.mMain.setVisibility(View.VISIBLE);
            }

            // The name is parsed as HTML, so markup in the server's name field is rendered rather
            // than shown as text.
            holder.mTitle.setText(Html.fromHtml(item.getName()));
            holder.mMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the clicked entry by its bound position from the shared list; ad rows
                    // hide mMain, so only entry rows reach this handler.
                    OpenPopUp(all_product_ArrayList.get(position).getEmail(),all_product_ArrayList.get(position).getName());
                }
            });
        }
        /**
         * Wraps text in a font tag: text "Q1" with color "#ff0000" gives <font
         * color=#ff0000>Q1</font>.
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
            // Guards the case where the fetch failed before the list was created.
            if (moviesList == null) {
                return 0;
            } else {
                return moviesList.size();
            }
        }
    }
}
