/*
 * Offers two toggle buttons for a pulse switch, each bound to one SCHALTER_FUNKTION found for the
 * switch id with type 2 and a zuordnung of "80" or "112". The initial checked states come from the
 * switch's getZustandTyp2() string, which fillSwitchState splits into zustand. Toggling a button
 * looks up the matching FUNKTIONEN, sends "F#<funktionsid>#<typ>#<bapid>#<1|0>" through BoSe and
 * cancels the dialog.
 */
package de.zalderen.mobile.schalter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.funktion.FUNKTIONEN;

@Deprecated
public class StromstossDialog extends Dialog {

	private SCHALTER schalter;

	private ToggleButton wippeAn, wippeAus;
	private Button buttonClose;
	private SCHALTER_FUNKTION sfWippeAn, sfWippeAus;
	private String[] zustand = new String[2];

	/**
	 * Dialog für Stromstoss- Schalter welche "switch on" oder "switch off"
	 * senden, bsp.: "Rolläden hoch"
	 * 
	 * @param context
	 *            Kontext
	 * @param schalter
	 *            Schalterobjekt
	 */
	public StromstossDialog(Context context, SCHALTER schalter) {
		super(context);

		setContentView(R.layout.stromstoss);
		setCancelable(true);

		this.schalter = schalter;
		// A null result means no such assignment exists, and the matching toggle is then left
		// disabled.
		this.sfWippeAn = ObjectsVectorClass.getSchalterFunktionWippe(this.schalter.getSchalterid(), 2, "80");
		this.sfWippeAus = ObjectsVectorClass.getSchalterFunktionWippe(this.schalter.getSchalterid(), 2, "112");

		buttonClose = (Button) findViewById(R.id.Stromstoss_ButtonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();

			}
		});

		wippeAn = (ToggleButton) findViewById(R.id.rockerOn);
		wippeAn.setEnabled(sfWippeAn != null ? true : false);

		// zustand must be filled here, before either button's checked state is set from it.
		fillSwitchState(this.schalter.getZustandTyp2());
		wippeAn.setEnabled(sfWippeAn != null ? true : false);
		// The state is set before the listener is attached, so restoring it here sends no command.
		if (wippeAn.isEnabled())
			wippeAn.setChecked(isChecked(zustand[0]));

		wippeAn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new checked state becomes the last command field: checked sends 1, unchecked
				// sends 0.
				boolean an = wippeAn.isChecked() ? true : false;
				if (sfWippeAn == null) {
					Log.d("BoSeMobile", "StromstossDialog.java, Funktion schalten(ToggleButton_sfWippeAn): : sfWippeAn == null");
					return;
				}
				FUNKTIONEN funktionWippeAn = ObjectsVectorClass.getFunktion(sfWippeAn.getFunktionsid(), sfWippeAn.getBapid());
				if (funktionWippeAn == null) {
					Log.d("BoSeMobile", "StromstossDialog.java, Funktion schalten(ToggleButton_sfWippeAn): : funktionWippeAn == null");
					return;
				}
				BoSe.sendCommand(String.format("F#%d#%d#%d#%d", funktionWippeAn.getFunktionsid(), funktionWippeAn.getTyp(), funktionWippeAn.getBapid(),
						an ? 1 : 0));
				// The toggle both sends its command and closes the dialog.
				cancel();
			}
		});

		wippeAus = (ToggleButton) findViewById(R.id.rockerOff);
		wippeAus.setEnabled(sfWippeAus != null ? true : false);

		if (wippeAus.isEnabled())
			wippeAus.setChecked(isChecked(zustand[1]));

		wippeAus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean aus = wippeAus.isChecked() ? true : false;
				if (sfWippeAus == null) {
					Log.d("BoSeMobile", "StromstossDialog.java, Funktion schalten(ToggleButton_sfWippeAus): : sfWippeAus == null");
					return;
				}
				FUNKTIONEN funktionWippeAus = ObjectsVectorClass.getFunktion(sfWippeAus.getFunktionsid(), sfWippeAus.getBapid());
				if (funktionWippeAus == null) {
					Log.d("BoSeMobile", "StromstossDialog.java, Funktion schalten(ToggleButton_sfWippeAn): : funktionWippeAn == null");
					return;
				}
				BoSe.sendCommand(String.format("F#%d#%d#%d#%d", funktionWippeAus.getFunktionsid(), funktionWippeAus.getTyp(), funktionWippeAus.getBapid(),
						aus ? 1 : 0));
				cancel();
			}
		});
	}

	/**
	 * Only "an", compared ignoring case, counts as checked: "AN" is true, while "aus" or "" is
	 * false.
	 */
	private boolean isChecked(String zstd) {
		if (zstd.equalsIgnoreCase("an"))
			return true;

		else
			return false;
	}

	/**
	 * Splits at the first underscore: "an_aus" gives zustand[0] = "an" and zustand[1] = "aus".
	 * Without an underscore, indexOf returns -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public void fillSwitchState(String zustand) {
		this.zustand[0] = zustand.substring(0, zustand.indexOf('_'));
		this.zustand[1] = zustand.substring(zustand.indexOf('_') + 1);
	}

}
