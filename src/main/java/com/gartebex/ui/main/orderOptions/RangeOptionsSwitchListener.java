/*
 * Copies a switch's new checked state onto the order option bound to one row, skipping the write
 * when nothing changed.
 */
package com.gartebex.ui.main.orderOptions;

import com.gartebex.model.OrderOption;
import com.suke.widget.SwitchButton;

import java.util.Objects;

public final class RangeOptionsSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final OptionsAdapter.OptionViewHolder viewHolder;
    public final OrderOption option;

    public RangeOptionsSwitchListener(OptionsAdapter.OptionViewHolder viewHolder, OrderOption option) {
        this.viewHolder = viewHolder;
        this.option = option;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Fails before the option is read if the holder is null.
        Objects.requireNonNull(viewHolder);
        // Only store the new state when it actually changed
        if (option.getChecked() == isChecked) {
            return;
        }
        option.setChecked(isChecked);
    }
}
