/*
 * Shows a dialog that cannot be cancelled, for choosing a switch's scene by hand. setSchalter must
 * run before any button press, since every listener reads and writes the SCHALTER passed there.
 * The up and down buttons step the scene, mark it red, repaint the switch and restart a timer.
 * When that timer fires it sends "S#<schalterid>#<szene>" through BoSe and closes the dialog.
 */
package de.zalderen.mobile.schalter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import de.zalderen.mobile.ActionListener;
import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Timer;

/**
 * Dialogfenster für die manuelle Szenenauswahl
 */
public class SceneDialog extends Dialog {
	private SCHALTER schalter;
	private Timer timer;
	private TextView textView;

	/**
	 * Erzeugt ein Dialogfenster für die manuelle Szenenauswahl
	 * 
	 * @param context
	 *            Kontext
	 */
	public SceneDialog(Context context) {
		super(context);

		setContentView(R.layout.scene);
		setTitle(R.string.Scene);
		setCancelable(false);

		textView = (TextView) findViewById(R.id.Scene_TextView);

		// Timer starten, Szenenbefehl nach Ablauf abschicken
		timer = new Timer();
		timer.setDelay(3000);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(String e) {
				// Dem Server mitteilen, dass das Schalterobjekt die angezeigte
				// Szene einnehmen soll
				BoSe.sendCommand(String.format("S#%d#%d", schalter.getSchalterid(), schalter.getSzene()));
				dismiss();
			}
		});

		// Abbrechen-Button
		final Button button = (Button) findViewById(R.id.Scene_Button01);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// Auf-Button
		final ImageButton imageButtonUp = (ImageButton) findViewById(R.id.Scene_ImageButton01);
		imageButtonUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Once a scene has been stepped, Cancel is disabled, so from then on the dialog
				// can only close through the timer sending the chosen scene.
				if (button.isEnabled()) {
					button.setEnabled(false);
				}
				// If the scene is already red, step down by one but not below 0: red 5 gives 4,
				// and red 0 stays 0. The first press on a scene that is not yet red jumps to 0
				// instead.
				schalter.setSzene( schalter.isSzeneRed() && schalter.getSzene() > 0 ? schalter.getSzene() - 1
						: !schalter.isSzeneRed() ? 0 : schalter.getSzene());
				schalter.setSzeneRed(true);
				schalter.repaintObject();
				// Schriftfarbe rot darstellen
				textView.setTextColor(Color.RED);
				textView.setText(String.format(" - %03d - ", schalter.getSzene()));
				timer.restart();
			}
		});

		// Runter-Button
		ImageButton imageButtonDown = (ImageButton) findViewById(R.id.Scene_ImageButton02);
		imageButtonDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (button.isEnabled()) {
					button.setEnabled(false);
				}
				// Steps up while below getMaxSzenen() - 1, whatever the red flag. At the top, a
				// scene that is not yet red jumps to 1 and a red one stays. With 10 scenes, 8
				// gives 9 and a red 9 stays 9.
				schalter.setSzene(schalter.getSzene() < schalter.getMaxSzenen() - 1  ? schalter.getSzene() + 1:
					!schalter.isSzeneRed() ? 1 : schalter.getSzene());
				schalter.setSzeneRed(true);
				schalter.repaintObject();
				textView.setTextColor(Color.RED);
				textView.setText(String.format(" - %03d - ", schalter.getSzene()));
				timer.restart();
			}
		});

	}

	/**
	 * Setzt das Schalterobjekt und zeigt dessen aktuelle Szene an.
	 * 
	 * @param schalter
	 *            Schalterobjekt mit der anzuzeigenden Szene
	 */
	public void setSchalter(SCHALTER schalter) {
		this.schalter = schalter;
		// Three-digit zero padding: scene 7 shows as " - 007 - ".
		textView.setText(String.format(" - %03d - ", schalter.getSzene()));
	}

}
