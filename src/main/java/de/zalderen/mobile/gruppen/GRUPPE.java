/*
 * Holds one group's id, name, parent and position, and renders that group into a list row. getView
 * reuses or inflates the row, chooses a state image from the value ObjectsVectorClass reports for
 * the group's griffs, then draws a strip of icons for lights, devices and timers that are on.
 * Every getView call first clears the public Notifier flag and NotificationString and then sets
 * them from this rendering alone, so callers should read them only after getView has run for this
 * group.
 */
package de.zalderen.mobile.gruppen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.ImageLoader;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.tools.Tools;

/*
 * Gruppenklasse
 */
public class GRUPPE 
{
	private int gruppenid;
	private TextView textViewName;
	private Integer parentID = 0;
	private Integer position = 0; 
	private String name = "";
	
	public Boolean Notifier = false;
	
	public String NotificationString = null;

	public int getGruppenid() {
		return gruppenid;
	}

	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
public void setPosition(Integer position) {
		
		this.position = position;
	}

	public Integer getPosition() {
		
		return position;
	}
	

public void setParentGroup(int parent_gruppe) {
	
	this.parentID = parent_gruppe;
}

public int getParentGroup() {
	
	return parentID;
}

	/**
	 * Each axis is scaled on its own, so the aspect ratio is not kept; e.g. a 50x25 source with a
	 * 100x100 target gets scales 2.0 and 4.0.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight)
	{	
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
	
		// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// create matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bitmap
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

		return resizedBitmap;
	}
	
	public View getView (Context context, View view)
	{
		// A recycled row is reused as it is; only a null view is inflated from item_group, with no
		// parent.
		if (view == null)
		{
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflator.inflate(R.layout.item_group, null);
		}
		
		// Both are set again below from this rendering's states alone.
		Notifier = false;
		NotificationString = null;
		
		// The value is matched as a state code; any code without a case leaves bitmap null, which
		// clears the image in viewState.
		int lowestPriorityImageId = ObjectsVectorClass.getLowestGriffPosition(gruppenid);	    
	    Bitmap bitmap = null;
	    // Zustandscode des Griffs mit niedrigster Position bestimmt das Gruppenbild
	    switch (lowestPriorityImageId)
	    {
	    	case 208:
	    		bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.tuer_gelb),100,100);
	    		break;
	    		
	    	// These two codes share the red image and are the only switch cases that raise
	    	// Notifier.
	    	case 192:
		    case 224:
		    	bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.window_door_red),80,80);
		    	Notifier = true;
		    	NotificationString = "WINDOW-DOOR IS OPEN in " + getName() + " !!!";
		    	break;
		    	
		    case 240:
	    		bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.window_door_green),80,80);
	    		break;
	    	
	    	// An error sets a message but leaves Notifier false.
	    	case -1:
	    		bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.error),120,120);
	    		NotificationString = "ERROR !!!";
	    		break;
	    }
	    
	    ImageView viewState = (ImageView)view.findViewById(R.id.viewState);
	    viewState.setImageBitmap(bitmap);
	    
	    textViewName = (TextView)view.findViewById(R.id.textViewName);
	    textViewName.setText(name);
	    
	    boolean lightON = ObjectsVectorClass.isLightON(gruppenid);
	    boolean deviceON = ObjectsVectorClass.isDeviceON(gruppenid);
	    boolean timerON = ObjectsVectorClass.isTimerON(gruppenid);
	    
	    float density = BoSe.screenDensity;
		// factor is density relative to 160; e.g. a density of 320 gives factor 2 and 60-pixel
		// icon slots.
		float factor = density / 160;
		int iconCanvass = (int)(30.0f * factor);
		
		// One slot per kind that is on; e.g. light and timer on gives a strip two slots wide.
		int count = Tools.countBooleans(lightON, deviceON, timerON);
		int canvassWidth = count * iconCanvass;
		
		ImageView viewDevices = (ImageView)view.findViewById(R.id.imageViewDevices);
		
		if (canvassWidth > 0) {
			Bitmap bm = Bitmap.createBitmap(canvassWidth, iconCanvass, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			
			if (lightON) 
			{
				// At medium density or below, factor is at most 1, so the 30-pixel size applies.
				if (BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM)
				{
					if (factor <= 3)
						bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an),30,30);
					else
						bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an),35,35);
				}
				else
				{
					if (factor <= 3)
						bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an),iconCanvass,iconCanvass);
					else
						bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an),100,100);
				}
				
				canvas.drawBitmap(bitmap, 0, 0, null);
				// The device and timer branches below overwrite this text, so NotificationString
				// ends with the last kind that is on, in the order light, device, timer, and it
				// replaces any message set by the switch.
				NotificationString = "LIGHT IS ON in " + getName() + " !!!";
			}
			
			if (deviceON) 
			{
				// The device takes the second slot when the light is on, otherwise the first.
				int posX = 0;
				if (lightON)
					posX = iconCanvass;
				bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.aktor24_on),iconCanvass,iconCanvass);
				canvas.drawBitmap(bitmap, posX, 0, null);
				NotificationString = "DEVICE IS ON in " + getName() + " !!!";
				Notifier = true;
			}
			
			if (timerON) 
			{
				// The timer's slot index equals the number of other kinds that are on; e.g. only
				// the device on puts it at x = iconCanvass.
				int posX = 0;
				if (lightON  &&  deviceON)
					posX = 2*iconCanvass;
				else
					if (lightON  ||  deviceON)
						posX = iconCanvass;
				bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.timer24_active),iconCanvass,iconCanvass);
				canvas.drawBitmap(bitmap, posX, 0, null);
				NotificationString = "TIMER IS ON in " + getName() + " !!!";
			}
			
			viewDevices.setImageBitmap(bm);
		}
		else {
			// keine aktiven Geräte
			Bitmap bm = Bitmap.createBitmap(120/3, iconCanvass, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			
			int posX = 0;
			if (lightON)
				posX += iconCanvass;
			
			// With nothing on, the 120 by 120 group image is what viewDevices shows.
			bitmap = getResizedBitmap(ImageLoader.getImage(R.drawable.groups),120,120);
			canvas.drawBitmap(bitmap, posX, 0, null);
			
			viewDevices.setImageBitmap(bitmap);
		}
	    
	    return view;
	}
}
