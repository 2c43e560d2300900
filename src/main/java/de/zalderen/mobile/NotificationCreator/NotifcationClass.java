/*
 * Builds Android notifications for a group's alerts. PushNotification refreshes the alert
 * switches, reads the group's griff position and its light, device and timer states, joins each
 * enabled alert into one slash-separated text, and hands that text to createNotification. A
 * builder is returned only when the text is new or has changed for that group; otherwise the
 * result is null. The static map holds the last text per group across all instances, and a
 * NullPointerException during the checks also yields null.
 */
package de.zalderen.mobile.NotificationCreator;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.GroupOverview;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.gruppen.GRUPPE;

import java.util.HashMap;

public class NotifcationClass 
{
	/**
	 * Entries are replaced but never removed, so if a group's alerts clear and later return with
	 * the same text, no new notification is made.
	 */
	private static HashMap<GRUPPE,String> notifcationMap = new HashMap<GRUPPE, String>();
	
	private NotificationCompat.Builder createNotification(View view, String alartText)
	{
		Resources res = view.getContext().getResources();
		NotificationCompat.Builder notfiCompat =  new NotificationCompat.Builder(view.getContext())
		.setSmallIcon(R.drawable.notification)
		.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.notification))
		.setTicker(alartText)
		.setContentTitle("VUI Alert")
		.setAutoCancel(true)
		.setContentText(alartText);
		// Tapping the notification opens BoSe; auto-cancel removes it from the bar on that tap.
		Intent intent = new Intent(view.getContext(),BoSe.class);
		
		// The request code is the text length, so texts of equal length share one PendingIntent
		// and FLAG_UPDATE_CURRENT replaces its extras. Android 12 and later need FLAG_IMMUTABLE
		// or FLAG_MUTABLE.
		PendingIntent penIntent = PendingIntent.getActivity(view.getContext(), alartText.length(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notfiCompat.setContentIntent(penIntent);
		return notfiCompat;
	}
	
	public NotificationCompat.Builder PushNotification(GRUPPE gruppe, View view)
	{
		try 
		{
			// Refreshes the alert switches before any getter below reads them.
			GroupOverview.st.ReadAlertStatus();
			int griffCode = ObjectsVectorClass.getLowestGriffPosition(gruppe.getGruppenid());
			boolean lightOn = ObjectsVectorClass.isLightON(gruppe.getGruppenid());
			boolean deviceOn = ObjectsVectorClass.isDeviceON(gruppe.getGruppenid());
			boolean timerOn = ObjectsVectorClass.isTimerON(gruppe.getGruppenid());
			String alarmText = null;
			// Only griff codes 0xC0 and 0xE0 raise the window text, and only while contact alerts
			// are enabled.
			if (griffCode == 0xC0 || griffCode == 0xE0)
			{
				if (GroupOverview.st.getContactAlertStatus())
				{
					alarmText = "WINDOW OPEN";
				}
				
			}
			// Each later alert is appended after a slash, so window open, light on and timer on
			// with all alerts enabled give "WINDOW OPEN/LIGHT ON/Timer ON".
			if (lightOn && GroupOverview.st.getLightAlertStatus())
			{
				if (alarmText!=null)
				{
					alarmText += "/LIGHT ON";
				}
				else
				{
					alarmText = "LIGHT ON";
				}
			}
			if (deviceOn && GroupOverview.st.getDeviceAlertStatus())
			{
				if (alarmText!=null)
				{
					alarmText += "/Device ON";
				}
				else
				{
					alarmText = "Device ON";
				}
			}
			if (timerOn && GroupOverview.st.getTimerAlertStatus())
			{
				if (alarmText!=null)
				{
					alarmText += "/Timer ON";
				}
				else
				{
					alarmText = "Timer ON";
				}
			}
			if (alarmText!=null)
			{
				if (!notifcationMap.keySet().contains(gruppe))
				{
					notifcationMap.put(gruppe, alarmText);
					// The stored text omits the group name, so the comparison below ignores it; a
					// group named kitchen shows "LIGHT ON in KITCHEN".
					return createNotification(view, alarmText + " in " +gruppe.getName().toUpperCase());
				}
				else
				{
					// A known group is notified again only when its text differs from its own
					// stored text, so an unchanged alert stays silent.
					if (!alarmText.equals(notifcationMap.get(gruppe)))
					{
						notifcationMap.put(gruppe, alarmText);
						return createNotification(view, alarmText + " in " +gruppe.getName().toUpperCase());
					}
				}
			}
		} 
		catch (NullPointerException ex) 
		{ex.printStackTrace();}
		// Reached when no enabled alert is active, the text is unchanged, or a null was hit.
		return null;	
	}	
}
