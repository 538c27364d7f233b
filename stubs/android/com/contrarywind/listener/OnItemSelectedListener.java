// Stand-in for the Android-PickerView WheelView library (not served): reports the item the wheel settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
