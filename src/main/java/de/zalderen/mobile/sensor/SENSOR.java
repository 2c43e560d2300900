/*
 * Holds one sensor's configuration and latest readings and turns them into Android row views for a
 * list screen and a camera detail screen. The setters fill the fields. Then getItem or
 * getItemKamera builds a SensorItem plus a Handler bound to the calling thread. repaintObject
 * posts an empty message to each handler, and handleMessage calls repaint on that item. repaint
 * picks the value texts and colors by typ, mostly from the realBytes slots, with raw byte fields,
 * measurement labels or the MTB info string for a few types. setFunktion must come before the view
 * is built, because the constructor reads the function once to decide whether an options button is
 * added.
 */
package de.zalderen.mobile.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.funktion.FUNKTIONEN;

/**
 * Sensoren, Aktoren und virtuelle Sensoren
 */
public class SENSOR implements Visible {

	/**
	 * Funktion, wenn der Sensor einer Funktion zugeordnet ist
	 */
	private FUNKTIONEN funktion;

	/**
	 * Handler fuer die Anzeige der Listenansicht
	 */
	private Handler handler;
	/**
	 * Handler fuer die Anzeige der Detailansicht (Kamera)
	 */
	private Handler handlerKamera;

	/**
	 * PK
	 */
	private long sensorid = 0;
	/**
	 * Id des BACnet Point
	 */
	private long bapid = 0;
	/**
	 * Id der Gruppe zu der der Sensor gehoert
	 */
	private int gruppenid = 1;
	/**
	 * Kurzinfo
	 */
	private String kurzinfo = "";
	/**
	 * Detailinfo
	 */
	private String detailinfo = "";
	private String raum = "";

	/**
	 * Sensorgruppe
	 */
	private int sensorgruppe = 0;
	private String etage = "";
	/**
	 * 0. Byte von BACnet Point
	 */
	private Double aktuell_byte0 = 0.;
	/**
	 * 1. Byte von BACnet Point
	 */
	private Double aktuell_byte1 = 0.;
	/**
	 * 2. Byte von BACnet Point
	 */
	private Double aktuell_byte2 = 0.;
	/**
	 * X. Byte von BACnet Point
	 */
	private Double aktuell_byteX = 0.;
	/**
	 * Momentaner Zustand
	 */
	private String status = "sicher";
	/**
	 * Datum und Uhrzeit der letzten Werte
	 */
	private long datum_uhrzeit = 0;
	/**
	 * Sensortyp, bestimmt die Darstellung der Werte in repaint()
	 */
	private int typ = -1;
	/**
	 * Alarmwert von Byte 0
	 */
	private int la_byte0 = 0;
	/**
	 * Alarmwert von Byte 1
	 */
	private int la_byte1 = 0;
	/**
	 * Alarmwert von Byte 2
	 */
	private int la_byte2 = 0;
	/**
	 * Alarmwert von Byte X
	 */
	private int la_byteX = 0;
	/**
	 * Alarmzeit
	 */
	private long la_zeit = 0;

	/**
	 * Sensor erscheint auf der Main Page
	 */
	private boolean show_main_page = false;
	private boolean isAlarm = true;
	/**
	 * Funktion_soll
	 */
	private int funktion_soll = 0;
	/**
	 * Saved up to four real values for display
	 */
	private double[] realBytes = new double[4];
	/**
	 * Is set to false in case sensor is not available
	 */
	private boolean isAktiviert = true;

	/**
	 * Item fuer die Listenansicht
	 */
	private SensorItem item = null;
	/**
	 * Item fuer die Detailansicht zur Anzeige des Kamerabilds
	 */
	private SensorItem itemKamera = null;

	/**
	 * Array for measurements that can be requested
	 */
	private String[] measurements = null;

	/**
	 * Minimum set point scaling
	 */
	private int minSetPoint = -1;
	/**
	 * Maximum set point scaling
	 */
	private int maxSetPoint = -1;
	/**
	 * Anweisung/Bedingung zum Loesen einer Bewegung
	 */
	private String anweisungBewegung = "";
	/**
	 * Tag name
	 */
	private String tag = "Sensor Data";
	/**
	 * True if the sensor does not work correctly
	 */
	private boolean notOK = false;

	private int notOKColor = 0x80ffadaf;

	/**
	 * blinking thread for not OK sensor
	 */
	private Thread notOKThread = null;

	// unit display
	private int Unit_1 = 0;
	private int Unit_2 = 0;
	private int Unit_3 = 0;
	private int Unit_4 = 0;

	/**
	 * Info string for MTB sensor (89)
	 */
	private String MTBSensorInfo = null;
	

	// Setter and getter functions for sensor information
	public String getMTBSensorInfo() {
		return MTBSensorInfo;
	}

	/**
	 * The string stored here becomes the first value line for typ 89, and null shows as an empty
	 * line. Setting it does not repaint, so repaintObject is needed to show a new value.
	 */
	public void setMTBSensorInfo(String _mtbInfo) {
		MTBSensorInfo = _mtbInfo;
	}
	
	// Setter and getter functions for unit display

	public int getUnit_1() {
		return Unit_1;
	}

	public void setUnit_1(int unit_1) {
		Unit_1 = unit_1;
	}

	public int getUnit_2() {
		return Unit_2;
	}

	public void setUnit_2(int unit_2) {
		Unit_2 = unit_2;
	}

	public int getUnit_3() {
		return Unit_3;
	}

	public void setUnit_3(int unit_3) {
		Unit_3 = unit_3;
	}

	public int getUnit_4() {
		return Unit_4;
	}

	public void setUnit_4(int unit_4) {
		Unit_4 = unit_4;
	}

	public boolean isAktiviert() {
		return isAktiviert;
	}

	public void setAktiviert(boolean isAktiviert) {
		this.isAktiviert = isAktiviert;
	}

	public long getSensorid() {
		return sensorid;
	}

	public void setSensorid(long sensorid) {
		this.sensorid = sensorid;
	}

	public long getBapid() {
		return bapid;
	}

	public void setBapid(long bapid) {
		this.bapid = bapid;
	}

	public int getGruppenid() {
		return gruppenid;
	}

	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}

	public String getKurzinfo() {
		return kurzinfo;
	}

	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}

	public String getDetailinfo() {
		return detailinfo;
	}

	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}

	public String getRaum() {
		return raum;
	}

	public void setRaum(String raum) {
		this.raum = raum;
	}

	public int getSensorgruppe() {
		return sensorgruppe;
	}

	public void setSensorgruppe(int sensorgruppe) {
		this.sensorgruppe = sensorgruppe;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public Double getAktuell_byte0() {
		return aktuell_byte0;
	}

	public void setAktuell_byte0(Double aktuell_byte0) {
		this.aktuell_byte0 = aktuell_byte0;
	}

	public Double getAktuell_byte1() {
		return aktuell_byte1;
	}

	public void setAktuell_byte1(Double aktuell_byte1) {
		this.aktuell_byte1 = aktuell_byte1;
	}

	public Double getAktuell_byte2() {
		return aktuell_byte2;
	}

	/**
	 * repaint reads this raw value directly for typ 21 and 30, where a value below 64 turns the
	 * first line red. It is auto-unboxed there, so it must not be null for those types.
	 */
	public void setAktuell_byte2(Double aktuell_byte2) {
		this.aktuell_byte2 = aktuell_byte2;
	}

	public Double getAktuell_byteX() {
		return aktuell_byteX;
	}

	/**
	 * repaint reads this for typ 33, where 8 selects slot 0 instead of slot 1, and for typ 51,
	 * where 15 and 14 pick the valve texts. It is auto-unboxed in both comparisons.
	 */
	public void setAktuell_byteX(Double aktuell_byteX) {
		this.aktuell_byteX = aktuell_byteX;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getDatum_uhrzeit() {
		return datum_uhrzeit;
	}

	public void setDatum_uhrzeit(long datum_uhrzeit) {
		this.datum_uhrzeit = datum_uhrzeit;
	}

	public int getTyp() {
		return typ;
	}

	/**
	 * typ drives both repaint's layout of values and getSetPoint's slot choice. The default -1
	 * matches no case, so repaint falls back to the measurements labels.
	 */
	public void setTyp(int typ) {
		this.typ = typ;
	}

	public int getLa_byte0() {
		return la_byte0;
	}

	public void setLa_byte0(int la_byte0) {
		this.la_byte0 = la_byte0;
	}

	public int getLa_byte1() {
		return la_byte1;
	}

	public void setLa_byte1(int la_byte1) {
		this.la_byte1 = la_byte1;
	}

	public int getLa_byte2() {
		return la_byte2;
	}

	public void setLa_byte2(int la_byte2) {
		this.la_byte2 = la_byte2;
	}

	public int getLa_byteX() {
		return la_byteX;
	}

	public void setLa_byteX(int la_byteX) {
		this.la_byteX = la_byteX;
	}

	public long getLa_zeit() {
		return la_zeit;
	}

	public void setLa_zeit(long la_zeit) {
		this.la_zeit = la_zeit;
	}

	public boolean isShow_main_page() {
		return show_main_page;
	}

	public void setShow_main_page(boolean show_main_page) {
		this.show_main_page = show_main_page;
	}

	public boolean isAlarm() {
		return isAlarm;
	}

	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}

	public int getFunktion_soll() {
		return funktion_soll;
	}

	public void setFunktion_soll(int funktion_soll) {
		this.funktion_soll = funktion_soll;
	}

	/**
	 * The array reference is kept as given. repaint reads fixed slots up to index 3 for the listed
	 * types, and in the fallback it reads index i for each labelled measurement, so the array
	 * needs at least that many entries.
	 */
	public void setRealValues(double[] _realBytes) {
		this.realBytes = _realBytes;
	}

	public double[] getRealBytes() {
		return realBytes;
	}

	public void setNotOK(boolean notOK) {
		this.notOK = notOK;
	}

	public boolean isNotOK() {
		return this.notOK;
	}

	public void setMinSetPointScaling(int _min) {
		this.minSetPoint = _min;
	}

	public int getMinSetPointScaling() {
		return this.minSetPoint;
	}

	public void setMaxSetPointScaling(int _max) {
		this.maxSetPoint = _max;
	}

	public int getMaxSetPointScaling() {
		return this.maxSetPoint;
	}

	public void setAnweisungBewegung(String _anw) {
		this.anweisungBewegung = _anw;
	}

	public String getAnweisungBewegung() {
		return this.anweisungBewegung;
	}

	/**
	 * Labels for repaint's fallback branch: entry i labels realBytes[i]. Null or empty entries are
	 * skipped, and a null array leaves both value lines empty.
	 */
	public void setMeasurements(String[] _meas) {
		this.measurements = _meas;
	}

	public String[] getMeasurements() {
		return this.measurements;
	}

	/**
	 * Call this before getItem or getItemKamera. The SensorItem constructor reads the function
	 * only once, both to add the control button and to anchor the value texts, so a later change
	 * does not alter an existing item.
	 */
	public void setFunktion(FUNKTIONEN funktion) {
		this.funktion = funktion;
	}

	private FUNKTIONEN getFunktion() {
		return funktion;
	}

	/**
	 * Picks the realBytes slot that holds the set point for the types listed: slot 1 for the first
	 * group, slot 2 for 11, 12, 13 and 41, and 0 for any other typ. For example, typ 40 with
	 * realBytes {72, 68, 3, 0} returns 68. The result is passed to the options dialog when the
	 * button is clicked.
	 */
	private double getSetPoint() {
		switch (typ) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 19:
		case 26:
		case 27:
		case 39:
		case 40:
		case 45:
		case 49:
		case 87:
		case 88:
			return realBytes[1];
		case 11:
		case 12:
		case 13:
		case 41:
			return realBytes[2];
		default:
			return 0;
		}
	}

	/**
	 * Each call builds a new SensorItem and replaces item and handler, so repaintObject reaches
	 * only the most recent list item. A Handler made with no argument binds to the calling
	 * thread's Looper, so repaint runs on that thread.
	 */
	@Override
	public View getItem(Activity context) {
		item = new SensorItem(context);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				item.repaint();
			}

		};
		return item;
	}

	@Override
	public View getItemKamera(Activity activity) {
		// Same pattern as getItem, but with its own fields. This lets a list row and a detail view
		// of one sensor both be refreshed by one repaintObject call.
		itemKamera = new SensorItem(activity);

		handlerKamera = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				itemKamera.repaint();
			}
		};

		return itemKamera;
	}

	/**
	 * Only posts empty messages, so it may be called from any thread; the repaint itself runs
	 * later on each handler's thread. Before either item has been built, both handlers are null
	 * and this does nothing.
	 */
	@Override
	public void repaintObject() {
		if (handler != null)
			handler.sendEmptyMessage(0);
		if (handlerKamera != null)
			handlerKamera.sendEmptyMessage(0);
	}

	/**
	 * Returns a visualization to control a timer object
	 */
	public SchaltuhrVisualisierung getVisualisierung() {
		// Returns the timer view created with the list item, so getItem must have run first;
		// otherwise item is null and this throws NullPointerException.
		return item.schaltuhr;
	}

	/**
	 * One row: the state icon at the left, the info text beside it, two value lines stacked at the
	 * right, and the control button at the far right when a function is assigned.
	 */
	private class SensorItem extends RelativeLayout {

		private SchaltuhrVisualisierung schaltuhr = new SchaltuhrVisualisierung(
				getContext());
		private ImageView imageView = new ImageView(getContext());
		private TextView textView;
		private TextView textView1;
		private TextView textView2;
		private ImageButton button;

		@SuppressLint("ResourceType")
		public SensorItem(Context context) {
			super(context);

			// Views get fixed ids 10 to 50 so the RelativeLayout rules below can refer to each
			// other by id. The ids only need to be distinct within this row.
			imageView.setId(10);

			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setId(20);
			textView.setTextColor(BoSe.textColor);

			textView1 = new TextView(getContext());
			textView1.setGravity(Gravity.CENTER_VERTICAL);
			textView1.setId(30);

			textView2 = new TextView(getContext());
			textView2.setGravity(Gravity.CENTER_VERTICAL);
			textView2.setId(40);

			// These colors are only the initial ones. repaint sets black on textView again and
			// replaces the colors of textView1 and textView2 with its color1 and color2.
			textView.setTextColor(getResources().getColor(R.color.black));
			textView1.setTextColor(getResources().getColor(R.color.mustard));
			textView2.setTextColor(getResources().getColor(R.color.green));

			button = new ImageButton(getContext());
			button.setAdjustViewBounds(true);
			button.setScaleType(ScaleType.CENTER);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setImageResource(R.drawable.tstat2_ctrl);
			// addView below passes layoutParamsButton, which replaces these params for the button.
			button.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			button.setId(50);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog gets the assigned function, this sensor and the set point as read
					// at click time. After show(), the current window attributes are copied so
					// that only width and height change to wrap content.
					AlertDialog dialog = OptionsDialogFactory.getDialog(
							getFunktion(), SENSOR.this, getContext(),
							getSetPoint());
					dialog.show();
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.copyFrom(dialog.getWindow().getAttributes());
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dialog.getWindow().setAttributes(params);

				}
			});

			// Read once here, so whether the button exists and how the texts are anchored is fixed
			// for the life of this item.
			FUNKTIONEN funktion;
			funktion = getFunktion();
			RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			// The info text sits between the icon and the first value line, centered vertically
			// with small side margins.
			RelativeLayout.LayoutParams layoutParamsAktuell = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsAktuell.setMargins(5, 0, 5, 0);
			layoutParamsAktuell.addRule(RelativeLayout.LEFT_OF,
					textView1.getId());
			layoutParamsAktuell.addRule(RelativeLayout.RIGHT_OF,
					imageView.getId());
			layoutParamsAktuell.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			// The first value line is anchored to the left of the button when there is one, and
			// otherwise to the right edge.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (funktion != null)
				layoutParams.addRule(RelativeLayout.LEFT_OF, button.getId());
			else
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			RelativeLayout.LayoutParams layoutParamsBewegung = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The second value line sits under the first and uses the same horizontal anchor.
			layoutParamsBewegung.addRule(RelativeLayout.BELOW, textView1.getId());
			if (funktion != null)
				layoutParamsBewegung
						.addRule(RelativeLayout.LEFT_OF, button.getId());
			else
				layoutParamsBewegung
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			// The icon is added without params, so RelativeLayout places it at the top left. The
			// other views position themselves relative to it.
			addView(imageView);
			addView(textView, layoutParamsAktuell);
			addView(textView1, layoutParams);
			addView(textView2, layoutParamsBewegung);
			if (funktion != null) {
				addView(button, layoutParamsButton);
			}
			setBackgroundResource(R.color.white);
			// Painting once here shows the current values at once, before any repaintObject
			// message arrives.
			repaint();
		}

		/**
		 * Aktualisiert Bild und Texte entsprechend Sensortyp und Werten
		 */
		private void repaint() {

			imageView.setImageBitmap(ZustandVisualisierung
					.getZustandsBild(SENSOR.this));

			String info;
			String line1 = null;
			String line2 = null;

			// kurzinfo has priority, then detailinfo, then the numeric id. For example, both
			// strings empty with sensorid 42 shows "42". Both strings must be non-null, since
			// length() is called on them.
			if (kurzinfo.length() != 0)
				info = kurzinfo;
			else if (detailinfo.length() != 0)
				info = detailinfo;
			else
				info = String.valueOf(sensorid);
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setText(info);

			// Default color for any line a case leaves unset, for example types 4 and 25, which
			// show no values.
			int color1 = BoSe.textColor.getDefaultColor();
			int color2 = BoSe.textColor.getDefaultColor();

			CharSequence setpoint;
			// Localized set point label, used as the prefix of the second line for the group with
			// types 5 to 49 and for typ 40.
			setpoint = getContext().getText(R.string.SetPoint);

			Log.d(" Sensortyp ", String.valueOf(typ));

			// Each case chooses the realBytes slots to show, their units and formatting, and the
			// colors. String.format uses the default locale, so the decimal separator follows the
			// device settings.
			switch (typ) {
			case 0:
				// The threshold is 75 for the Fahrenheit types 0, 14, 39, 40 and 87, and 20 for the
				// other temperature types.
				color1 = realBytes[0] >= 75 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.1f\u00b0F", realBytes[0]);
				line2 = String.format("%1.0f %%", realBytes[1]);
				color2 = Color.BLUE;
				break;
			case 1:
				color1 = realBytes[0] >= 20 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.0f\u00b0", realBytes[0]);
				break;
			case 2:
				// Typ 2 shows slot 1 while typ 3 shows slot 0, although both print LUX.
				line1 = String.format("%1.0f LUX", realBytes[1]);
				color1 = Color.BLUE;
				break;
			case 3:
				line1 = String.format("%1.0f LUX", realBytes[0]);
				color1 = Color.BLUE;
				break;
			case 4:
			case 25:
			case 29:
			case 31:
			case 32:
			case 52:
				// no interpretation
				break;
			case 5:
			case 6:
			case 7:
			case 19:
			case 20:
			case 37:
			case 45:
			case 49:
				// Example: realBytes {21.6, 22, 0, 0} gives a red first line "22°", because 21.6
				// >= 20 and %1.0f rounds it, and a black second line made from the set point label
				// and "22°".
				color1 = realBytes[0] >= 20 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.0f\u00b0", realBytes[0]);
				line2 = String.format("%s: %1.0f\u00b0", setpoint, realBytes[1]);
				color2 = Color.BLACK;
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 41:
			case 44:
				color1 = realBytes[0] >= 20 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.0f\u00b0", realBytes[0]);
				line2 = String.format("%1.0f %%", realBytes[1]);
				color2 = Color.BLUE;
				break;
			case 14:
				color1 = realBytes[0] >= 75 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.1f\u00b0F", realBytes[0]);
				break;
			case 15:
			case 16:
			case 17:
				line1 = String.format("%1.0f\u00b0", realBytes[0]);
				color1 = Color.BLACK;
				break;
			case 18:
				line1 = String.format("%1.0f", realBytes[0]);
				color1 = Color.BLACK;
				break;
			case 21:
				// The color comes from the raw byte 2, not from the real values. For example, 63.0
				// gives red, and 64.0 or more gives the fixed color literal.
				color1 = aktuell_byte2 < 64 ? Color.RED : 0xff646400;
				line1 = String.format("%1.0f LUX", realBytes[1]);
				break;
			case 22:
				line1 = String.format("%1.0f psi", realBytes[1]);
				color1 = Color.BLUE;
				break;
			case 23:
				line1 = String.format("%1.0f ppm", realBytes[0]);
				color1 = Color.BLUE;
				break;
			case 24:
				color1 = realBytes[0] >= 20 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.0f \u00b0", realBytes[0]);
				line2 = String.format("%1.0f ppm", realBytes[1]);
				color2 = Color.BLUE;
				break;
			case 26:
				// Uses strictly greater than 20, so exactly 20.0 keeps the literal color, unlike
				// the cases that test >= 20.
				color1 = realBytes[0] > 20 ? Color.RED : 0xff646400;
				line1 = String.format("%1.0f \u00b0", realBytes[0]);
				break;
			case 27:
				color1 = realBytes[0] > 20 ? Color.RED : 0xff646400;
				line1 = String.format("%1.0f \u00b0", realBytes[0]);
				line2 = String.format("%1.0f ppm", realBytes[1]);
				color2 = Color.BLACK;
				break;
			case 28:
				line1 = String.format("%1.0f %%", realBytes[1]);
				line2 = String.format("DR: %1.0f", realBytes[0]);
				color2 = Color.BLACK;
				color1 = Color.RED;
				break;
			case 30:
				color1 = aktuell_byte2 < 64 ? Color.RED : 0xff808080;
				line1 = String.format("%1.0f Lux", realBytes[1]);
				break;
			case 33:
				// Example: aktuell_byteX 8.0 with realBytes {350, 120, 0, 0} gives "350 Lux" and
				// no voltage line, because slot 2 is zero.
				line1 = String.format("%1.0f Lux", aktuell_byteX == 8 ? realBytes[0]
						: realBytes[1]);
				if(realBytes[2] != 0) {
					line2 = String.format("%1.2f V", realBytes[2]);
				}
				break;
			case 34:
				line1 = String.format("%1.0f Lux", realBytes[1]);
				color1 = Color.BLUE;
				break;
			case 35: // combo5 (lux und volt)
				line1 = String.format("%1.0f Lux", realBytes[0]);
				// The voltage line, from slot 2, is shown only when slot 2 is non-zero.
				if(realBytes[2] != 0) {
					line2 = String.format("%1.2f V", realBytes[2]);
				}
				break;
			case 36:
				color1 = realBytes[0] > 20 ? Color.RED : 0xff646400;
				line1 = String.format("%1.0f \u00b0", realBytes[0]);
				line2 = String.format("%1.0f %%", realBytes[2]);
				break;
			case 38:
				// Zero and above are shown in black, and negative values in blue.
				color1 = realBytes[0] >= 0 ? Color.BLACK : Color.BLUE;
				line1 = String.format("%1.0f\u00b0", realBytes[0]);
				break;
			case 39:
				color1 = realBytes[0] >= 75 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.0f\u00b0F", realBytes[0]);
				line2 = String.format("%1.0f\u00b0F", realBytes[1]);
				color2 = Color.BLACK;
				break;
			case 40:
				color1 = realBytes[0] >= 75 ? Color.RED : Color.BLUE;
				line1 = "Room Temp:" + String.format("%1.1f\u00b0F", realBytes[0]);
				// Betriebsart aus dem dritten Wert
				String mode = realBytes[2] == 0 ? "OFF"
						: realBytes[2] == 1 ? "FAN"
						: realBytes[2] == 2 ? "COOL"
						: realBytes[2] == 3 ? "HEAT"
						: realBytes[2] == 4 ? "AUTO" : "n/a";
				// Example: realBytes {71.24, 68, 2, 0} gives "Room Temp:71.2°F" and a second line
				// of the set point label, ": 68°F/ COOL". Any mode value other than 0 to 4,
				// including a fraction, shows "n/a".
				line2 = String.format("%s: %1.0f\u00b0F", setpoint, realBytes[1]) + "/ " + mode;
				color2 = Color.BLACK;
				break;
			case 42:
				line1 = String.format("%1.2f lux", realBytes[1]);
				color1 = Color.RED;
				break;
			case 50: // combo15
				// Above 1800 ppm is red and above 1200 up to 1800 is the literal color. 1200 or
				// below is green, so exactly 1200 is green.
				color1 = realBytes[0] > 1800 ? Color.RED
						: realBytes[0] > 1200 ? 0xffffd200 : Color.GREEN;
				line1 = String.format("%1.0f ppm", realBytes[0]);
				line2 = "CO2";
				break;
			case 51: // combo16
				line1 = getContext().getString(R.string.Watervalve);
				// Raw byte X equal to 15 shows the Valveopen text, 14 shows Valveendclose, and any
				// other value shows Valveendopen.
				line2 = getAktuell_byteX() == 15 ? 
						getContext().getString(R.string.Valveopen) :
							getAktuell_byteX() == 14 ? getContext().getString(R.string.Valveendclose) :
								getContext().getString(R.string.Valveendopen);
				break;
			case 57:
				line1 = String.format("%1.2f \u00b0C", realBytes[0]);
				color1 = Color.RED;
				break;
			case 58:
				line1 = String.format("%1.2f \u00b0C", realBytes[0]);
				line2 = String.format("%1.2f %%", realBytes[1]);
				color1 = Color.RED;
				break;
			case 59:
				color1 = Color.RED;
				break;
			case 60:
				line1 = String.format("%1.1f %%", realBytes[0]);
				color1 = Color.BLUE;
				break;
			case 61:
				// The color is decided by slot 3, while the shown voltage comes from slot 0.
				color1 = realBytes[3] > 20 ? Color.RED : Color.BLUE;
				line1 = String.format("%1.2f V", realBytes[0]);
				break;
			case 62:
				line1 = String.format("%1.0f %%", realBytes[2]);
				// The text size 17 set here stays on textView2 for all later repaints. The same
				// percentage also goes to textView1 through line1.
				textView2.setText(line1 == null ? "" : line1);
				textView2.setTextSize(17);
				color1 = Color.BLUE;
				break;
			case 63:
				line1 = String.format("%1.2f W/m2", realBytes[3]);
				color1 = Color.RED;
				break;
			case 64:
				line1 = String.format("%1.2f Hz", realBytes[3]);
				color1 = Color.RED;
				break;
			case 65:
				line1 = String.format("%1.2f A", realBytes[3]);
				color1 = Color.RED;
				break;
			case 66:
				line1 = String.format("%1.0f var", realBytes[3]);
				color1 = Color.RED;
				break;
			case 67:
				line1 = String.format("%1.0f Pa", realBytes[3]);
				color1 = Color.RED;
				break;
			case 68:
				line1 = String.format("%1.1f watt", realBytes[3]);
				color1 = Color.RED;
				break;
			case 69:
				line1 = String.format("%1.0f mm^3/s", realBytes[3]);
				color1 = Color.RED;
				break;
			case 70:
				line1 = String.format("%1.0f g/s", realBytes[3]);
				color1 = Color.RED;
				break;
			case 71:
				line1 = String.format("%1.0f ohm", realBytes[3]);
				color1 = Color.RED;
				break;
			case 72:
				line1 = String.format("%1.0f VA", realBytes[3]);
				color1 = Color.RED;
				break;
			case 73:
				line1 = String.format("%1.0f ms", realBytes[3]);
				color1 = Color.RED;
				break;
			case 74: // combo29
				// The color depends on slot 3, red above 20 and otherwise blue. The shown value is
				// slot 0 with two decimals, set once after the branch.
				if(realBytes[3] > 20) {
					String.format("%1.02f \u00b0F", realBytes[0]);
					color1 = Color.RED;
				} else {
					String.format("%1.02f \u00b0F", realBytes[0]);
					color1 = Color.BLUE;
				}
				line1 = String.format("%1.02f \u00b0F", realBytes[0]);
				break;
			case 75:
				line1 = String.format("%1.0f V", realBytes[0]);
				color1 = Color.RED;
				break;
			case 76:
				line1 = String.format("%1.0f", realBytes[0]);
				color1 = Color.RED;
				break;
			case 77:
				line1 = String.format("%1.0f $", realBytes[3]);
				color1 = Color.RED;
				break;
			case 78:
				line1 = String.format("%1.0f \u00b0", realBytes[3]);
				color1 = Color.RED;
				break;
			case 79:
				line1 = String.format("%1.0f %%", realBytes[0]);
				color1 = Color.RED;
				break;
			case 80:
				line1 = String.format("%1.0f m/s", realBytes[3]);
				color1 = Color.RED;
				break;
			case 81:
				line1 = String.format("%1.0f K", realBytes[1]);
				line2 = String.format("%1.0f %%", realBytes[2]);
				textView2.setText(line2 == null ? "" : line2);
				textView2.setTextSize(17);
				color1 = Color.RED;
				break;
			case 85: // combo35
				line1 = String.format("%1.2f kw/h", realBytes[3]);
				color1 = Color.RED;
				break;
			case 87:
				color1 = realBytes[0] >= 75 ? Color.RED : Color.BLUE;
				line1 = "Room Temp:" + String.format("%1.1f \u00b0F", realBytes[0]);
				line2 = "Rel Hum:" + String.format("%1.1f %%", realBytes[1]);
				break;
			case 88:
				line1 = String.format("%1.1f \u00b0F", realBytes[1]);
				break;
			case 89:
				// A null info string is shown as an empty line by the null check after the switch.
				line1 = MTBSensorInfo;
				break;
			default:
				// Fallback for any other typ, including the default -1. The first non-empty label
				// makes line1 from the realBytes slot with the same index, and the second makes
				// line2 and ends the loop. For example, labels {null, "kWh", "", "V"} with
				// realBytes {0, 12.4, 0, 230.2} give "12  kWh" and "230  V", with two spaces from
				// the format and the extra space.
				try {
					boolean writeFirst = false;
					for(int i = 0; i < measurements.length; i++) {
						if(measurements[i] != null && !measurements[i].equals("")) {
							if(writeFirst) {
								line2 = String.format("%1.0f ", realBytes[i]) + " " + measurements[i];
								break;
							} else {
								writeFirst = true;
								line1 = String.format("%1.0f ", realBytes[i]) + " " + measurements[i];
							}
						}
					}
				}catch(NullPointerException e) {
					// no measurements configured
				}
				break;
			}
			// Runs after the switch, so any text a case wrote to textView2 earlier is replaced
			// here. For 62 this sets textView2 to "" because line2 stays null. For 81 the
			// same line2 is written again. A null line becomes an empty string, so a case that
			// sets nothing clears the old text.
			textView1.setText(line1 == null ? "" : line1);
			textView1.setTextColor(color1);
			textView2.setText(line2 == null ? "" : line2);
			textView2.setTextColor(color2);
		}
	}

}
