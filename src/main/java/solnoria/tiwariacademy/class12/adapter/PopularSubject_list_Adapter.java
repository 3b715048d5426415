/*
 * Adapts User entries to coloured cards that show a title and the entry's getEmail text followed
 * by " PDF", each opening ExcersiceActivity when tapped. Binding sets both texts, picks a fixed
 * background colour by position and wires a click that stores only the entry's name under
 * "ExcerciseName" before starting the activity. Unlike Subject_list_Adapter, it leaves
 * ChapterName, ExcerisceId and From untouched, so screens that read those keys see the values from
 * an earlier choice.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class PopularSubject_list_Adapter extends RecyclerView.Adapter<PopularSubject_list_Adapter.MyViewHolder> {
    Context context;
    User item;
    ArrayList<String> array = new ArrayList<>();
    JSONObject object = new JSONObject();
    SQLiteDatabase db = null;
    private ArrayList<User> moviesList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only mPdf, mTitle and mColorLay are assigned in the constructor; the rest stay null.
         */
        public TextView mPdf, date, process_txt, status, mTitle, name;
        public CardView mColorLay;

        public MyViewHolder(View view) {
            super(view);

            mPdf = view.findViewById(R.id.mPdf);
            mTitle = view.findViewById(R.id.mTitle);
            mColorLay = view.findViewById(R.id.mColorLay);

        }


    }


    public PopularSubject_list_Adapter(Context context, ArrayList<User> moviesList) {
        this.context = context;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_sub_listview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        item = moviesList.get(position);

        holder.mTitle.setText(Html.fromHtml(item.getName()));

        // Html.fromHtml returns a Spanned, and joining it with a String keeps only its plain text,
        // so markup styling is dropped; for example, "<b>4</b>" shows as "4 PDF".
        holder.mPdf.setText(Html.fromHtml(item.getEmail()) + " PDF");

        // Only positions 0 to 4 get a colour; from position 5 on, the card keeps the layout colour
        // or, for a recycled holder, the colour set for its earlier position.
        if (position == 0) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#313BFF"));
        } else if (position == 1) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#FFB9BA"));
        } else if (position == 2) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#FF7970"));
        } else if (position == 3) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#549DFF"));
        } else if (position == 4) {
            holder.mColorLay.setCardBackgroundColor(Color.parseColor("#FF5035"));
        }


        holder.mColorLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ExcersiceActivity.class);
                // Only the name is saved; the value under "ExcerisceId" stays whatever was set
                // before.
                UtilMethods.savePreference(context, "ExcerciseName", moviesList.get(position).getName());

                // Required because context may not be an activity, and starting an activity from a
                // non-activity context needs this flag.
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

        if (moviesList == null) {
            return 0;
        }

        return moviesList.size();
    }


}
