/*
 * An AMR sensor whose display name is the Elektricity string resource, read through BoSe.context
 * each time it is asked.
 */
package de.zalderen.mobile.MultiChannelSensoren.AMR.Collection;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.MultiChannelSensoren.AMR.AMR_Sensor;
import de.zalderen.mobile.R;

public class SensorCollection  extends AMR_Sensor{

	@Override
	public String getSensorName() {
		return BoSe.context.getString(R.string.Elektricity);
	}


}
