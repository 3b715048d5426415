/*
 * Adapts a list of User entries to subject rows that show a name and an image and open ChapterList
 * when tapped. Each bind renders the name as HTML and passes the getAttendance string to Picasso
 * as the image source. A tap saves the chosen entry's id, image string and name to preferences,
 * then starts ChapterList.
 */
package solnoria.tiwariacademy.class12.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.activity.ChapterList;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainSubject_list_Adapter extends RecyclerView.Adapter<MainSubject_list_Adapter.MyViewHolder> {
    Context context;
    User item;
    ArrayList<String> array = new ArrayList<>();
    JSONObject object = new JSONObject();
    SQLiteDatabase db = null;
    private ArrayList<User> moviesList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only mName, img and mMain are looked up in the constructor; the other fields stay null.
         */
        public TextView mName, date, process_txt, status, mTitle, mPdf;
        public LinearLayout mMain;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);

            mName = view.findViewById(R.id.mName);
            img = view.findViewById(R.id.mIMg);
            mMain = view.findViewById(R.id.mMain);

        }


    }


    public MainSubject_list_Adapter(Context context, ArrayList<User> moviesList) {
        this.context = context;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_subject_list_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // item is overwritten on each bind and is used only for the name here; the listener below
        // reads moviesList by position.
        item = moviesList.get(position);

        holder.mName.setText(Html.fromHtml(item.getName()));
        // Picasso loads asynchronously into the ImageView, and loading again on each bind lets it
        // replace a recycled holder's earlier image.
        Picasso.with(context).load(moviesList.get(position).getAttendance()).into(holder.img);

        holder.mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ChapterList.class);
                // The ChapterName saved here is what VideoExcersice later shows as its header
                // instead of the "Class 12" fallback.
                UtilMethods.savePreference(context, "ChapterId", moviesList.get(position).getId());
                UtilMethods.savePreference(context, "ChapterICon", moviesList.get(position).getAttendance());
                UtilMethods.savePreference(context, "ChapterName", moviesList.get(position).getName());


                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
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

        // A null list is shown as zero rows instead of throwing.
        if (moviesList == null) {
            return 0;
        }

        return moviesList.size();
    }


}
