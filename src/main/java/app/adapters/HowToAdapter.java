/*
 * Shows the steps of a how-to guide in a RecyclerView, reusing the Track model for each step. Its
 * duration is shown as the step number, its name as the step text, and its position as a drawable
 * resource id for the step's picture. The adapter keeps the list it is given and only binds data;
 * it sets no click handling.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldelia.tubevideodownloader.R;

import app.model2.Track;

import java.util.ArrayList;
import java.util.List;

public class HowToAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Track> steps = new ArrayList<>();
    public Activity activity;

    public HowToAdapter(Activity activity, List<Track> items) {
        this.steps = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for their own row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.how_to_get_link_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // String concatenation turns duration into text, so setText displays the number itself.
        Track step = steps.get(position);
        ((StepViewHolder) holder).numberView.setText("" + step.duration);
        ((StepViewHolder) holder).titleView.setText(step.name);
         ((StepViewHolder) holder).imageView.setImageResource(step.position);

    }


    public class StepViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView numberView;

        @SuppressLint("CutPasteId")
        public StepViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_link);
            titleView = itemView.findViewById(R.id.tv_title);
            numberView = itemView.findViewById(R.id.tv_number);

        }
    }
}
