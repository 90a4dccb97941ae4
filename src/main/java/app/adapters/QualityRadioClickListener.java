/*
 * Selects this row when its radio button is tapped; if the row is already selected nothing
 * happens, otherwise notifyDataSetChanged rebinds the rows so the previous choice is unchecked.
 */
package app.adapters;

import android.view.View;

public class QualityRadioClickListener implements View.OnClickListener {
    public final QualityAdapter.QualityViewHolder holder;

    public void onClick(View v) {
        if (holder.adapter.selectedPosition != holder.getAdapterPosition()) {
            QualityAdapter.QualityViewHolder qualityViewHolder = holder;
            qualityViewHolder.adapter.selectedPosition = qualityViewHolder.getAdapterPosition();
            qualityViewHolder.adapter.notifyDataSetChanged();
        }
    }

    public QualityRadioClickListener(QualityAdapter.QualityViewHolder holder) {
        this.holder = holder;
    }
}
