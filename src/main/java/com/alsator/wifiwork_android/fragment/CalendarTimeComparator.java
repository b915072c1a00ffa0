/*
 * Comparator that orders CalendarModel entries by mTime; both arguments must be CalendarModel
 * instances, or the casts throw ClassCastException.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.model.CalendarModel;

import java.util.Comparator;

class CalendarTimeComparator implements Comparator {

	final MonthViewFragment monthFragment;

	CalendarTimeComparator(MonthViewFragment fragment) {
		this.monthFragment = fragment;
	}

	@Override
	public int compare(Object o1, Object o2) {
		CalendarModel model1 = (CalendarModel) o1;
		CalendarModel model2 = (CalendarModel) o2;
		// The arguments are reversed, so the later mTime sorts first.
		return model2.mTime.compareTo(model1.mTime);
	}

}
