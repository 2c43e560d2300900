/*
 * A multi-channel sensor type whose overrides do nothing: both view getters and the sensor name
 * return null, and repaintObject is empty.
 */
package de.zalderen.mobile.MultiChannelSensoren.STM110;

import android.app.Activity;
import android.view.View;

import de.zalderen.mobile.MultiChannelSensoren.MultiChannelSensor;

public class STM110_Sensor extends MultiChannelSensor{

	@Override
	public View getItem(Activity activity) {
		return null;
	}

	@Override
	public View getItemKamera(Activity activity) {
		return null;
	}

	@Override
	public void repaintObject() {
	}

	@Override
	public String getSensorName() {
		return null;
	}

}
