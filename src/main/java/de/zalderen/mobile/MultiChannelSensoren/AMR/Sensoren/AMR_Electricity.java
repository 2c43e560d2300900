/*
 * An AMR sensor variant whose name is looked up from the Elektricity string resource via
 * BoSe.context on every call.
 */
package de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.MultiChannelSensoren.AMR.AMR_Sensor;
import de.zalderen.mobile.R;

public class AMR_Electricity extends AMR_Sensor{

	@Override
	public String getSensorName() {
		return BoSe.context.getString(R.string.Elektricity);
	}


}
