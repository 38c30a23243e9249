/*
 * Stand-in for the date-picker library's DatePickerDialog: a support-v4 DialogFragment holding
 * android's own DatePicker, limited to the year range set. Confirming hands the picked date
 * (month zero-based) to the OnDateSetListener given to newInstance; the next showing starts at
 * the date picked last.
 */
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
	}

	private OnDateSetListener listener;
	private int year;
	private int month;
	private int day;
	private int minYear = 1900;
	private int maxYear = 2100;
	private DatePicker datePicker;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
			boolean vibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	/** The picker of the dialog being shown (null while none is). */
	public DatePicker getDatePicker() {
		return datePicker;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		datePicker = new DatePicker(getActivity());
		Calendar bound = Calendar.getInstance();
		bound.clear();
		bound.set(minYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(bound.getTimeInMillis());
		bound.set(maxYear, Calendar.DECEMBER, 31);
		datePicker.setMaxDate(bound.getTimeInMillis());
		datePicker.updateDate(year, month, day);
		return new AlertDialog.Builder(getActivity())
				.setView(datePicker)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePicker.clearFocus();
						year = datePicker.getYear();
						month = datePicker.getMonth();
						day = datePicker.getDayOfMonth();
						if (listener != null) {
							listener.onDateSet(DatePickerDialog.this, year, month, day);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		datePicker = null;
	}
}
