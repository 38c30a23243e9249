/*
 * An edit text that opens a date picker each time a touch is released on it and writes the picked
 * date into itself as year-month-day text. The picker is built once in the constructor, starting
 * at today's date from a China-locale calendar. This view is the picker's date-set listener, so
 * every pick comes back through onDateSet.
 */
package com.st.ctb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.R;

import java.util.Calendar;
import java.util.Locale;

public class DateEditText extends EditText implements DatePickerDialog.OnDateSetListener {

	DatePickerDialog datePickerDialog;//时间选择对话框

	public DateEditText(Context context) {
		this(context, null);
	}

	public DateEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public DateEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		datePickerDialog = DatePickerDialog.newInstance(DateEditText.this,//
				calendar.get(Calendar.YEAR),//
				calendar.get(Calendar.MONTH),//
				calendar.get(Calendar.DAY_OF_MONTH), false);
		datePickerDialog.setYearRange(1950, 2037);//设定年份的选择范围
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The context must be a BaseFragmentActivity, because the dialog is shown through its
			// support fragment manager and any other context fails this cast.
			datePickerDialog.show(((BaseFragmentActivity) getContext()).getSupportFragmentManager(), getContext()
					.getString(R.string.common_choose_date));
		}
		// The touch still goes through normal EditText handling after the dialog is shown.
		return super.onTouchEvent(event);
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		// 给控件设置日期
		String realMonth, realDay;
		// The picker's month is zero-based, so it is shifted by one before padding to two digits;
		// e.g. year 2020, month 0, day 5 gives 2020-01-05.
		if (month + 1 > 9)
			realMonth = String.valueOf((month + 1));
		else
			realMonth = "0" + (month + 1);
		if (day > 9)
			realDay = String.valueOf(day);
		else
			realDay = "0" + day;
		setText(year + "-" + realMonth + "-" + realDay);
		requestFocus();// 使控件获得焦点
	}

}
