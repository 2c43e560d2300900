/*
 * Activity that does nothing beyond showing the configuration layout when it is created.
 */
package de.zalderen.mobile.gruppen;

import android.app.Activity;
import android.os.Bundle;

import de.zalderen.mobile.R;

public class SubGruppe extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Oberklasse aufrufen
		super.onCreate(savedInstanceState);
			
		// Layout laden
		setContentView(R.layout.configuration);
	}
	
}
