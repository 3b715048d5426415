/*
 * Adapts User entries to coloured subject cards showing a title and a line ending in " PDF", each
 * opening ExcersiceActivity when tapped. A tap writes four preferences that VideoExcersice reads
 * later: the name for its header, an empty ChapterName so that header falls back to "Class 12",
 * the entry id used to build its request URL, and a "Main" marker that routes its back press to
 * MainActivity.
 */
package solnoria.tiwariacademy.class12.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class Subject_list_Adapter extends RecyclerView.Adapter<Subject_list_Adapter.MyViewHolder> {
    Context context;
    User item;
    ArrayList<String> array = new ArrayList<>();
    JSONObject object = new JSONObject();
    SQLiteDatabase db = null;
    private ArrayList<User> moviesList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only mPdf, mTitle and mColorLay are assigned; the other views stay null.
         */
        public TextView name, date, process_txt, status, mTitle, mPdf;
        public CardView mColorLay;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);

            mPdf = view.findViewById(R.id.mPdf);
            mTitle = view.findViewById(R.id.mTitle);
            mColorLay = view.findViewById(R.id.mColorLay);

        }


    }


    public Subject_list_Adapter(Context context, ArrayList<User> moviesList) {
        this.context = context;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_list_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        item = moviesList.get(position);

        holder.mTitle.setText(Html.fromHtml(item.getName()));

        // Joining the Spanned from Html.fromHtml with a String keeps only plain text; for example,
        // getEmail "3" shows as "3 PDF".
        holder.mPdf.setText(Html.fromHtml(item.getEmail()) + " PDF");

        // Colours cover positions 0 to 4 only; later positions keep the layout colour or a
        // recycled holder's earlier one.
        if (position == 0) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#0E5E91"));
        } else if (position == 1) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#6C55FF"));
        } else if (position == 2) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#9625FD"));
        } else if (position == 3) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#FF790F"));
        } else if (position == 4) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#388E3C"));
        }

        holder.mColorLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ExcersiceActivity.class);
                UtilMethods.savePreference(context, "ExcerciseName", moviesList.get(position).getName());
                // Blanking ChapterName matters because MainSubject_list_Adapter may have stored a
                // chapter name earlier, and VideoExcersice shows "Class 12" only when this is
                // empty.
                UtilMethods.savePreference(context, "ChapterName", "");
                // VideoExcersice requests VIDEO_LIST + "/" + this id, so this choice decides which
                // videos load.
                UtilMethods.savePreference(context, "ExcerisceId", moviesList.get(position).getId());
                // VideoExcersice clears this after one back press, so the MainActivity route
                // applies once per selection made here.
                UtilMethods.savePreference(context, "From", "Main");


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

        // A null list counts as zero rows.
        if (moviesList == null) {
            return 0;
        }

        return moviesList.size();
    }


}
