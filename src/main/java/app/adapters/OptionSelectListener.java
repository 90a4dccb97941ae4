/*
 * Reports a tap to the TabAdapter's listener as onTabDeleted, passing the Download and position
 * captured when the listener was created.
 */
package app.adapters;

import android.view.View;

import app.model2.Download;

public class OptionSelectListener implements View.OnClickListener {

    public final TabAdapter holder;
    public final Download option;
    public final int position;

    @Override
    public void onClick(View v) {
        holder.listener.onTabDeleted(option, position);
    }

    public OptionSelectListener(TabAdapter holder, Download option, int position) {
        this.holder = holder;
        this.option = option;
        this.position = position;
    }
}
