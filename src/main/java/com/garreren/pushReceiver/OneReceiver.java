package com.garreren.pushReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreren.godhelp.GodHelp;
import com.velrono.qunying.mi.R;

import java.util.Calendar;
import java.util.Locale;

public class OneReceiver extends BroadcastReceiver{
	private void createNoti(Context context,Intent intent){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		Notification mNotification =  new Notification();
		mNotification.icon= R.drawable.icon;
		mNotification.tickerText  = "王母娘娘的蟠桃已经熟透了，快来开吃吧!";
		mNotification.flags  = Notification.FLAG_AUTO_CANCEL;
		Intent startAppIntent = new Intent(Intent.ACTION_MAIN);
		startAppIntent.setClass(context,GodHelp.class);
		startAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent, 0);
		mNotification.setLatestEventInfo(context.getApplicationContext(), "神仙帮帮忙", "王母娘娘的蟠桃已经熟透了，快来开吃吧!", pendingIntent);
		// Id 0 belongs to this receiver, so the noon notice replaces any earlier one instead of
		// stacking. TwoReceiver uses id 1.
		mNotificationManager.cancel(0);
		mNotificationManager.notify(0, mNotification);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast handled within the 12:00 hour shows the notification, so a late alarm still
		// counts; any other hour does nothing. Locale.CHINA sets only the locale, so the hour is
		// read in the device's default time zone.
		Calendar cal=Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(System.currentTimeMillis());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if(hour==12){
			createNoti(context,intent);
		}
	}

}
