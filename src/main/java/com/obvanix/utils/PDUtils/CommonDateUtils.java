/*
 * Describes how long ago a timestamp was, measured against a given current date. Short gaps become
 * localized phrases looked up by name through ResourcesUtil; a gap of five days or more becomes a
 * month-day string, and a timestamp from a different year becomes a full date string.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonDateUtils
{
	/**
	 * Stored in seconds, because the gap below is divided down from milliseconds to seconds.
	 */
	private final static Long ONE_MINUTE_TO_SECOND = 60L;
	private final static Long ONE_HOUR_TO_SECOND = ONE_MINUTE_TO_SECOND * 60L;
	private final static Long ONE_DAY_TO_SECOND = ONE_HOUR_TO_SECOND * 24L;

	/**
	 * 计算两个时间差，返回自定义字符串格式
	 */
	public static String calculateWithCurrentTime(Context context, Date cdate, long dateToTime)
	{
		StringBuffer sb = new StringBuffer("");
		try
		{
			Date d1 = new Date(dateToTime);
			Date d2 = cdate;
			// Years are compared with Date.getYear, so across a year boundary even a gap of
			// minutes gives the full yyyy-MM-dd form.
			if (d1.getYear() == d2.getYear())
			{
				// The gap is in whole seconds. For 7,500,000 ms it is 7500 s, which is not under
				// 3600 but is under 86400, so the result is 7500 / 3600 = 2 followed by the
				// logintime3 phrase. A timestamp later than cdate gives a negative gap and takes
				// the first branch.
				long d = (d2.getTime() - d1.getTime()) / 1000L;
				if (d < ONE_MINUTE_TO_SECOND)
				{
					sb.append("" + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime1")));
				}
				else if (d < ONE_HOUR_TO_SECOND)
				{
					sb.append(d / ONE_MINUTE_TO_SECOND);
					sb.append(" " + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime2")));
				}
				else if (d < ONE_DAY_TO_SECOND)
				{
					sb.append(d / ONE_HOUR_TO_SECOND);
					sb.append(" " + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime3")));
				}
				else if (d < ONE_DAY_TO_SECOND * 2)
				{
					sb.append("" + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime4")));
				}
				else if (d < ONE_DAY_TO_SECOND * 3)
				{
					sb.append("" + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime5")));
				}
				else if (d < ONE_DAY_TO_SECOND * 4)
				{
					sb.append("" + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime6")));
				}
				else if (d < ONE_DAY_TO_SECOND * 5)
				{
					sb.append("" + context.getString(ResourcesUtil.getString("pd_sdk_Dialog_spinner_item_logintime7")));
				}
				else
				{
					sb.append(formateMonthAndDay(d1));
				}
			}
			else
			{
				sb.append(formateYearAndMonthAndDay(d1));
			}

		}
		catch (Exception e)
		{
			// A failed resource lookup is caught, and whatever text was built so far is returned,
			// possibly "".
			e.printStackTrace();
		}

		return sb.toString();
	}

	private static String formateMonthAndDay(Date date)
	{
		String DATE_FORMAT = "MM-dd";
		SimpleDateFormat formatDateTime = new SimpleDateFormat(DATE_FORMAT);
		return formatDateTime.format(date);
	}

	private static String formateYearAndMonthAndDay(Date date)
	{
		String DATE_FORMAT = "yyyy-MM-dd";
		SimpleDateFormat formatDateTime = new SimpleDateFormat(DATE_FORMAT);
		return formatDateTime.format(date);
	}
}
