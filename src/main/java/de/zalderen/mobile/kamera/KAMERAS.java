package de.zalderen.mobile.kamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;

/**
 * Kameras
 */
public class KAMERAS implements Visible {
	
	// Speicher für entsprechende Informationen
	
	private int kameraid = 0; // eigene Kamera-ID
	private int gruppenid = 1; // Gruppennummer
	private String kurzinfo = ""; // Beschreibung  	
	private int kameratyp = 0; // Typ der Kamera
	private boolean isAlarm = true; // alarmauslösende Kamera?
	/**
	 * The array is kept by reference as handed in, so changes made to it by the caller are visible
	 * here.
	 */
	private byte[] configuration = null; // Konfiguration der Kamera
	
	/** Bewegbar? */
	private boolean moveable = false;
	
	/** Video wird aufgenommen */
	private boolean recording = false;
	
	/** Bewegung wird erkannt */
	private boolean detectMotion = false;
	
	/**
	 * Stellt ein, ob die Kamera bewegt werden kann
	 * @param moveable <code>true</code>, wenn die Kamera bewegbar ist,
	 * ansonsten <code>false</code>
	 * @see #isMoveable()
	 */
	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}
	
	/**
	 * Gibt an, ob sich die Kamera generell bewegen lässt
	 * @return <code>true</code>, wenn die Kamera bewegbar ist,
	 * ansonsten <code>false</code>
	 * @see #setMoveable(boolean)
	 */
	public boolean isMoveable() {
		return this.moveable;
	}
	
	/**
	 * Stellt ein, ob Video aufgenommen wird.
	 * @param recording <code>true</code>, wenn Video aufgenommen wird,
	 * ansonsten <code>false</code>.
	 */
	public void setRecording(boolean recording) {
		this.recording = recording;
	}
	
	/**
	 * Stellt fest, ob Video aufgenommen wird.
	 * @return <code>true</code>, wenn Video aufgenommen wird,
	 * ansonsten <code>false</code>.
	 */
	public boolean isRecording() {
		return this.recording;
	}
	
	/**
	 * Aktiviert/Deaktiviert Motion Detektion
	 * @param detectMotion <code>true</code>, wenn Objektbewegungen detektiert werden;
	 * andernfalls <code>false</code>
	 */
	public void setDetectMotion(boolean detectMotion) {
		this.detectMotion = detectMotion;
	}
	
	/**
	 * Stellt fest, ob Motion Detektion an- oder abgeschaltet ist
	 * @return <code>true</code>, wenn Bewegungen detektiert werden;
	 * andernfalls <code>false</code>
	 */
	public boolean isDetectMotion() {
		return this.detectMotion;
	}
		
	/**
	 * Ermittelt Objekt-Identifizierungsnummer
	 * @return Objekt-Identifizierungsnummer
	 */
	public int getKameraid() {
		return kameraid;
	}

	/**
	 * Setzt Objekt-Identifizierungsnummer
	 * @param kameraid Objekt-Identifizierungsnummer
	 */
	public void setKameraid(int kameraid) {
		this.kameraid = kameraid;
	}
		
	/**
	 * Gibt Gruppennummer an
	 * @return Gruppennummer
	 */
	public int getGruppenid() {
		return gruppenid;
	}

	/**
	 * Setzt Gruppennummer
	 * @param gruppenid Gruppennummer
	 */
	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}
	
	/**
	 * Gibt Objektkurzinformation an
	 * @return Objektkurzinformation
	 */
	public String getKurzinfo() {
		return kurzinfo;
	}
	
	/**
	 * Setzt Objektkurzinformation
	 * @param kurzinfo Objektkurzinformation
	 */
	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}
		
	
	/**
	 * Gibt den Kameratyp an
	 * @return Kameratyp
	 */
	public int getKameratyp () 
	{
		return kameratyp;
	}

	/**
	 * Stellt Kameratyp ein
	 * @param kameratyp Kameratyp
	 */
	public void setKameratyp (int kameratyp) 
	{
		this.kameratyp = kameratyp;
	}
	
	
	/**
	 * Zeigt an, ob es sich um alarmauslösende Kamera handelt.
	 * @return <code>true</code>, wenn es sich um alarmauslösende Kamera handelt, 
	 * ansonsten <code>false</code>.
	 * <br>&nbsp;
	 */
	public boolean isAlarm ()
	{
		return isAlarm;
	}
	
	/**
	 * Stellt ein, ob es sich um alarmauslösende Kamera handelt.
	 * @param isAlarm Boolscher Wert für alarmauslösend.
	 * <br>&nbsp;
	 */
	public void setAlarm (boolean isAlarm)
	{
		this.isAlarm = isAlarm;
	}
	
	/**
	 * Liefert Kamerakonfiguration
	 * @return Kamerakonfiguration
	 */
	public byte[] getConfiguration () 
	{
		return configuration;
	}

	/**
	 * Stellt Kamerakonfiguration ein
	 * @param configuration Kamerakonfiguration
	 */
	public void setConfiguration (byte[] configuration) 
	{
		this.configuration = configuration;
	}
	
	/** Anzuzeigendes Objekt */
	private KameraItem item = null;
	
	/** Handler für Oberflächenaktualisierung */
	private Handler handler;
	
	/** Kamera-Repräsentation */
	private KameraItem itemKamera = null;
	
	/** Handler für Kamera */
	private Handler handlerKamera;

	/**
	 * This uses the same pattern as the other visible objects: each call replaces the view and
	 * handler, and the handler binds to the calling thread's looper, so it must be called on the
	 * UI thread.
	 */
	@Override
	public View getItem(Activity activity) {
		
		this.item = new KameraItem(activity);
		
		this.handler = new Handler () {
			@Override
			public void handleMessage(Message msg) {
				item.repaint();
			}
		};
		
		return this.item;
	}

	/**
	 * This camera-screen view has its own handler, so list and camera views repaint independently.
	 */
	@Override
	public View getItemKamera(Activity activity) {
		this.itemKamera = new KameraItem(activity);
		
		this.handlerKamera = new Handler () {
			@Override
			public void handleMessage(Message msg) {
				itemKamera.repaint();
			}
		};
		
		return this.itemKamera;
	}

	/**
	 * Posting is thread-agnostic; the repaint runs on each handler's thread. A handler still null
	 * before its view exists is skipped.
	 */
	@Override
	public void repaintObject() {
		if (this.handler != null)
			this.handler.sendEmptyMessage(0);
		
		if (this.handlerKamera != null)
			this.handlerKamera.sendEmptyMessage(0);
	}
	
	/**
	 * Kamera dargestellt 
	 */
	private class KameraItem extends LinearLayout {
		
		/** Bild */
		private ImageView imageView;
		
		/** Text */
		private TextView textView;
		
		/** Button */
		private ImageButton button;
		
		/**
		 * Erzeugt neues Objekt
		 * @param activity App-Context
		 */
		public KameraItem (final Activity activity) {
			super(activity);
			
			this.imageView = new ImageView(this.getContext());
			this.button = new ImageButton(this.getContext());
			this.button.setScaleType(ImageView.ScaleType.CENTER);
			this.button.setImageResource(R.drawable.center);
			// The button opens KameraView for this camera, passing the id under the extra key
			// "CAMERA". Request code 1 routes the result to the hosting activity's
			// onActivityResult.
			this.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KameraItem.this.getContext(),
							KameraView.class);
					// The id is read at click time, so a later setKameraid affects which camera
					// opens.
					intent.putExtra("CAMERA", KAMERAS.this.kameraid);
					
					activity.startActivityForResult(intent, 1);
				}
			});
			this.textView = new TextView(this.getContext());
			this.textView.setGravity(Gravity.CENTER_VERTICAL);
			this.textView.setTextColor(BoSe.textColor);
			
			LinearLayout layout = new LinearLayout(this.getContext());
			layout.setId(1);
			
			// The button and the image keep their natural width; only the text, with weight 1,
			// stretches between them.
			LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			textParams.leftMargin = 5;
			textParams.rightMargin = 5;
			textParams.weight = 1.0F;
			textParams.gravity = Gravity.CENTER;	
			this.addView(this.imageView, imageParams);
			this.addView(this.textView, textParams);
			this.addView(this.button, buttonParams);
			
			// The item uses the platform button background so the whole row looks pressable.
			this.setBackgroundResource(android.R.drawable.btn_default);
			
			// Anfangszustand
			this.repaint();
		}
		
		/**
		 * Aktualisiert Objekt
		 */
		private void repaint() {
			// Bild setzen
			this.imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(KAMERAS.this));
			
			// A null or empty description falls back to the decimal camera id.
			if ((KAMERAS.this.kurzinfo == null) || (KAMERAS.this.kurzinfo.length() == 0))
				this.textView.setText(String.format("%d", KAMERAS.this.kameraid));
			else
				this.textView.setText(KAMERAS.this.kurzinfo);
		}
	}
}
