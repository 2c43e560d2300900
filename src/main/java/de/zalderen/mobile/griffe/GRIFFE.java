package de.zalderen.mobile.griffe;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.tools.Tools;

/**
 * Griffe
 */
public class GRIFFE implements Visible
{
	
	/**
	 * These values stand until the setters run, so an unconfigured handle shows group 1, status
	 * "sicher", and counts as active and alarm-triggering.
	 */
	private long griffid = 0; // Identifizierungsnummer
	private long bapid = 0;  // Gerätenummer
	private int gruppenid = 1; // Gruppennummer
	private String kurzinfo = ""; // kurzer Beschreibungstext
	private String detailinfo = ""; // ausführlicher Beschreibungstext	
	private String raum = ""; // Raumbeschreibung
	private int fenstergruppe = 0; // Fenstergruppennummer
	private String etage = "";
	private int aktueller_zustand = 0; // aktueller Zustand
	private String status = "sicher"; // aktueller Status
	private long datum_uhrzeit = 0; // Zeitpunkt der letzten Änderung
	private int typ = 0; // Typ des Objektes
	private int la_zustand = 0; // letzter Alarmzustand
	private long la_zeit = 0;	// letzter Alarmzeitpunkt
	/**
	 * Both flags start true, so a device counts as alarm-triggering and active unless it is
	 * explicitly switched off.
	 */
	private boolean isAlarm = true; // alarmauslösendes Gerät?
	private boolean isAktiviert = true; // Aktiviert-Status
	private int parent = 0; // Gruppenelternknoten
	
	/**
     * Gibt Gruppenelternknoten an
     * @return Element-Nummer
     */
    public int getParent() {
		return parent;
	}
    
    /**
     * Weist Gruppenelternknoten zu
     * @param parent
     */
	public void setParent(int parent) {
		this.parent = parent;
	}
	
	/**
	 * Zeigt an, ob das Objekt aktiviert ist
	 * @return <code>TRUE</code> ist aktiviert, <code>FALSE</code>
	 * ist deaktiviert.
	 */
	public boolean isAktiviert() {
		return isAktiviert;
	}
	
	/**
	 * Entfernt oder weist "Aktiviert"-Status zu
	 * @param isAktiviert stellt Aktiviert-Status 
	 * dar; <code>true</code> wird hinzugefügt,
	 * <code>false</code> demgegenüber entfernt.
	 */
	public void setAktiviert(boolean isAktiviert) {
		this.isAktiviert = isAktiviert;
	}

	/**
	 * Ermittelt Objekt-Identifizierungsnummer
	 * @return Objekt-Identifizierungsnummer
	 */
	public long getGriffid() {
		return griffid;
	}

	/**
	 * Setzt Objekt-Identifizierungsnummer
	 * @param griffid Objekt-Identifizierungsnummer
	 */
	public void setGriffid(long griffid) {
		this.griffid = griffid;
	}
	
	
	/**
	 * Gibt Gerätenummer an
	 * @return Gerätenummer
	 */
	public long getBapid() {
		return bapid;
	}

	/**
	 * Setzt Gerätenummer
	 * @param bapid Gerätenummer
	 */
	public void setBapid(long bapid) {
		this.bapid = bapid;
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
	 * Liefert ausführliche Objektinformation
	 * @return ausführliche Objektinformation
	 */
	public String getDetailinfo() {
		return detailinfo;
	}
	
	/**
	 * Weist ausführliche Objektinformation zu
	 * @param detailinfo ausführliche Objektinformation
	 */
	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}
	
	
	/**
	 * Gibt Raum wieder
	 * @return raum Raum
	 */
	public String getRaum ()
	{
		return raum;
	}
	
	/**
	 * Stellt Raum ein
	 * @param raum Raum
	 */
	public void setRaum ( String raum)
	{
		this.raum = raum;
	}
	
	
	/**
	 * Gibt Fenstergruppennummer an
	 * @return Fenstergruppennummer
	 */
	public int getFenstergruppe ()
	{
		return fenstergruppe;
	}

	/**
	 * Stellt Fenstergruppennummer ein
	 * @param fenstergruppe Fenstergruppennummer
	 */
	public void setFenstergruppe (int fenstergruppe)
	{
		this.fenstergruppe = fenstergruppe;
	}
	
	
    /**
     * Gibt die Etage an
     * @return etage Etage
     */
	public String getEtage () {
		
		return etage;   
	}
				
	/**
	 * Stellt die Etage ein
	 * @param etage Etage
	 */
	public void setEtage (String etage) {
		
		this.etage = etage;  
	}
	
	/**
     * Gibt den aktuellen Zustand an
     * @return aktueller Zustand
     */
	public int getAktueller_zustand ()
	{
		return aktueller_zustand;
	}
				
	/**
	 * Stellt aktuellen Zustand ein
	 * @param aktueller_zustand aktueller Zustand
	 */
	public void setAktueller_zustand (int aktueller_zustand)
	{
		this.aktueller_zustand = aktueller_zustand;  
	}
	
	
	/**
	 * Gibt Zeitpunkt der letzten Änderung wieder
	 * @return Zeitpunkt der letzten Änderung
	 */
	public long getDatum_uhrzeit ()
	{
		return datum_uhrzeit;
	}
	
	/**
	 * Stellt Zeit und Datum der letzten Änderung ein
	 * @param datum_uhrzeit Zeit und Datum der letzten Änderung
	 */
	public void setDatum_uhrzeit (long datum_uhrzeit)
	{
		this.datum_uhrzeit = datum_uhrzeit;
	}
	
	
	/**
	 * Liefert letzten alarmauslösenden Zustand
	 * @return letzter alarmauslösender Zustand
	 */
	public int getLa_zustand ()
	{
		return la_zustand;
	}
	
	/**
	 * Weist den letzten alarmauslösenden Zustand zu
	 * @param la_zustand zuzuweisender letzter alarmauslösender Zustand
	 */
	public void setLa_zustand (int la_zustand)
	{
		this.la_zustand = la_zustand;
	}
	
	
	/**
	 * Liefert Zeitpunkt des letzten Alarms dieses Gerätes
	 * @return Zeitpunkt des letzten Alarms
	 */
	public long getLa_zeit ()
	{
		return la_zeit;
	}
	
	/**
	 * Weist den Zeitpunkt des letzten Alarms zu
	 * @param la_zeit zuzuweisender Zeitpunkt des letzten Alarms
	 */
	public void setLa_zeit (long la_zeit)

	{
		this.la_zeit = la_zeit;
	}
	
	
	/**
	 * Zeigt an, ob es sich um alarmauslösendes Gerät handelt.
	 * @return <code>true</code>, wenn es sich um alarmauslösendes Gerät handelt, 
	 * ansonsten <code>false</code>.
	 * <br>&nbsp;
	 */
	public boolean isAlarm ()

	{
		return isAlarm;
	}
	
	/**
	 * Stellt ein, ob es sich um alarmauslösendes Gerät handelt.
	 * @param isAlarm <code>true</code> für alarmauslösend, ansonsten <code>false</code>.
	 * <br>&nbsp;
	 */
	public void setAlarm (boolean isAlarm)
	{
		this.isAlarm = isAlarm;
	}
	
	
	/**
	 * Liefert den aktuellen Status des Gerätes
	 * @return status aktueller Status
	 */
	public String getStatus()
	{
		return status;
	}
	
	/**
	 * Weist den Status zu
	 * @param status Verwendeter Status
	 */
	public void setStatus (String status)
	{
		this.status = status;
	}
	
	
	/**
	 * Liefert den Typ des Gerätes
	 * @return Gerätetyp
	 */
	public int getTyp()
	{
		return typ;
	}
	
	/**
	 * Legt Typ des Gerätes fest
	 * @param typ Zuzuweisender Typ
	 */
	public void setTyp (int typ)
	{
		this.typ = typ;
	}
	
	
	/** Anzuzeigendes Objekt */
	private GriffItem item = null;
	
	/** Handler für Oberflächenaktualisierung */
	private Handler handler;
	
	/** Kamera-Repräsentation */
	private GriffItem itemKamera = null;
	
	/** Handler für Kamera */
	private Handler handlerKamera;

	/**
	 * Each call builds a new view and handler and replaces the previous pair, so only the most
	 * recently created list view receives repaints.
	 */
	@Override
	public View getItem(Activity activity) {
		
		this.item = new GriffItem(activity);
		
		// new Handler() binds to the looper of the calling thread, so this must be called on the
		// UI thread, where the repaint then runs.
		this.handler = new Handler () {
			@Override
			public void handleMessage(Message msg) {
				// This reads the field when the message arrives, so it always repaints the current
				// item, not the one that existed when the handler was made.
				item.repaint();
			}
		};
		
		return this.item;
	}

	/**
	 * This is a second, independent view for the camera screen, with its own handler, so both
	 * views can be shown and refreshed at the same time.
	 */
	@Override
	public View getItemKamera(Activity activity) {
		this.itemKamera = new GriffItem(activity);
		
		this.handlerKamera = new Handler () {
			@Override
			public void handleMessage(Message msg) {
				itemKamera.repaint();
			}
		};
		
		return this.itemKamera;
	}

	/**
	 * This may be called from any thread: it only posts an empty message, and the repaint runs
	 * later on the handler's thread. Before getItem or getItemKamera has run, the handler is null
	 * and nothing happens.
	 */
	@Override
	public void repaintObject() {
		if (this.handler != null)
			this.handler.sendEmptyMessage(0);
		
		if (this.handlerKamera != null)
			this.handlerKamera.sendEmptyMessage(0);
	}
	
	/**
	 * Griff dargestellt
	 */
	private class GriffItem extends LinearLayout {
		
		/** Bild */
		private ImageView imageView;
		
		/** Text */
		private TextView textView;
		
		/**
		 * Erzeugt neues Objekt
		 * @param context App-Context
		 */
		public GriffItem (Context context) {
			// The child order matters: the image sits left, the text takes the remaining width.
			super(context);
			
			this.imageView = new ImageView(this.getContext());
			this.textView = new TextView(this.getContext());
			this.textView.setGravity(Gravity.CENTER_VERTICAL);
			this.textView.setTextColor(BoSe.textColor);
			
			LinearLayout layout = new LinearLayout(this.getContext());
			layout.setId(1);
			
			// The image keeps its natural width; weight 1 on the text lets it absorb all leftover
			// horizontal space, with 5 px margins on each side.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			params2.leftMargin = 5;
			params2.rightMargin = 5;
			params2.weight = 1.0F;
			params2.gravity = Gravity.CENTER;	
			this.addView(this.imageView, params);
			this.addView(this.textView, params2);
			
			// The background is set before the first repaint so the initial state image is drawn
			// over it.
			this.setBackgroundResource(R.color.white);
			
			// Anfangszustand
			this.repaint();
		}
		
		/**
		 * Aktualisiert Objekt
		 */
		private void repaint() {
			// Bild setzen
			this.imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(GRIFFE.this));
			
			// With neither description set, the id is shown in hex with a "0x" prefix; otherwise
			// kurzinfo, or detailinfo when kurzinfo is empty.
			if ((GRIFFE.this.detailinfo.length() == 0) && (GRIFFE.this.kurzinfo.length() == 0))
				this.textView.setText("0x" + Tools.toHexString(GRIFFE.this.griffid, false));
			else {
				if (GRIFFE.this.kurzinfo.length() == 0)
					this.textView.setText(GRIFFE.this.detailinfo);
				else
					this.textView.setText(GRIFFE.this.kurzinfo);
			}
		}
	}

}
