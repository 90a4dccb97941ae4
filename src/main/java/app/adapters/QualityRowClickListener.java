/*
 * Selects the tapped row, even if it is already selected, and rebinds the rows to move the
 * highlight and check mark.
 */
package app.adapters;

import android.view.View;

public class QualityRowClickListener implements View.OnClickListener {
    public final QualityAdapter.QualityViewHolder holder;

    public void onClick(View v) {
        holder.adapter.selectedPosition = holder.getAdapterPosition();
        holder.adapter.notifyDataSetChanged();
    }

    public QualityRowClickListener(QualityAdapter.QualityViewHolder holder) {
        this.holder = holder;
    }
}
