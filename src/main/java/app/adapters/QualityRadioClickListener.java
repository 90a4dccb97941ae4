package app.adapters;

import android.view.View;

/**
 * Selects this holder's row and redraws only when the selection actually changes.
 */
public class QualityRadioClickListener implements View.OnClickListener {
    public final QualityAdapter.QualityViewHolder holder;

    public void onClick(View v) {
        if (holder.adapter.selectedPosition != holder.e()) {
            QualityAdapter.QualityViewHolder qualityViewHolder = holder;
            qualityViewHolder.adapter.selectedPosition = qualityViewHolder.e();
            qualityViewHolder.adapter.a_4.b();
        }
    }

    public QualityRadioClickListener(QualityAdapter.QualityViewHolder holder) {
        this.holder = holder;
    }
}
