/*
 * Answers calendar questions for months numbered 1 to 12: the weekday of a month's first day, its
 * day count, and whether a year is leap. getDaysInMonth expects the leap flag that isLeapYear
 * returns.
 */
package com.alsator.wifiwork_android.adapter;

import java.util.Calendar;

public class CalendarHelper {

    private int daysInMonth;
    private int firstWeekday;

    public CalendarHelper(){
        daysInMonth = 0;
        firstWeekday = 0;
    }


    // 获取一个月的第一天日期是周几
    public int getFirstWeekday(int year, int month){
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so month 1 maps to January.
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 to 6.
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }

    // 获取一个月的天数
    public int getDaysInMonth(boolean isLeapYear,int month){
        switch(month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                if(isLeapYear){
                    daysInMonth = 29;
                }else{
                    daysInMonth = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;
            // For a month outside 1 to 12 the field keeps its last value, which is 0 before any
            // call.
            default:
                break;
        }
        return daysInMonth;
    }

    // 判断是不是闰年
    public boolean isLeapYear(int year){
        // Divisible by 400, or by 4 but not by 100: 2000 and 2024 are leap years, and 1900 is not.
        if((year%100 == 0 && year%400 == 0)||(year%100 != 0&& year%4 == 0)){
            return true;
        }else{
            return false;
        }
    }
}
