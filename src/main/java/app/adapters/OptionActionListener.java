package app.adapters;

import android.view.View;

import app.model2.Download;

/**
 * Like OptionSelectListener, but reports the tap through onTabClicked with the captured Download
 * and position.
 */
public class OptionActionListener implements View.OnClickListener {

    public final TabAdapter holder;
    public final Download option;
    public final int position;

    @Override
    public void onClick(View v) {
        this.holder.listener.onTabClicked(option, position);
    }

    public OptionActionListener(TabAdapter holder, Download option, int position) {
        this.holder = holder;
        this.option = option;
        this.position = position;
    }
}
