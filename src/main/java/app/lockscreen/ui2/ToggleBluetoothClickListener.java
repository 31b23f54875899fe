/*
 * On each click, flips the Bluetooth adapter and sets control.bluetoothButton's icon and
 * background to the on or off look.
 */
package app.lockscreen.ui2;

import android.view.View;

import com.nhmedia.ioslockscreen.R;

public class ToggleBluetoothClickListener implements View.OnClickListener {
    public final ControlCenterView control;

    public ToggleBluetoothClickListener(ControlCenterView c) {
        control = c;
    }

    @Override
    public void onClick(View view) {
        // The look follows the request, not the result. enable() and disable() return before the
        // adapter finishes changing state.
        if (control.bluetoothAdapter.isEnabled()) {
            control.bluetoothAdapter.disable();
            control.bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_off);
            control.bluetoothButton.setBackgroundResource(R.drawable.ios_control_center_wifi_off_shape);
        } else {
            control.bluetoothAdapter.enable();
            control.bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_on);
            control.bluetoothButton.setBackgroundResource(R.drawable.ios_control_center_wifi_on_shape);
        }
    }
}
