package listener;

import java.util.Date;

import android.view.View;

/**
 * Told of the date (or time) confirmed in a date picker, with the view that confirmed it.
 */
public interface OnDateSelectListener {

    void onDateSelected(Date date, View v);
}
