/*
 * Holds the state of one switch and renders it as a row view through the Visible interface.
 * getItem and getItemKamera each build a new SchalterView and a Handler bound to it, and
 * repaintObject posts an empty message to whichever handlers exist so those views redraw. Each
 * SchalterView looks up its FUNKTIONEN once, in its constructor, and repaint then picks the
 * visible controls from switch_device, the stored state and whether that function was found.
 * Touches on the toggle, the arrow buttons or the seek bar become "F#id#typ#bapid#value" strings
 * passed to BoSe.sendCommand, or go through FUNKTIONEN.sendeProzentWert.
 */
package de.zalderen.mobile.schalter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.funktion.FUNKTIONEN;

/**
 * The setters only store values and never redraw, so after changing state a caller must call
 * repaintObject for the views to show it.
 */
public class SCHALTER implements Visible {
	private long schalterid = 0;
	private long bapid = 0;
	private int gruppenid = 1;
	private String kurzinfo = "";
	private String detailinfo = "";
	private String raum = "";
	private int schaltergruppe = 0;
	private String etage = "";
	/**
	 * With a function whose typ is not 2, repaint checks the toggle only when this value is
	 * exactly 80.
	 */
	private int aktueller_zustand_li = 0;
	private int aktueller_zustand_re = 0;
	private String status = "sicher";
	private long datum_uhrzeit = 0;
	private int la_zustand_li = 0;
	private int la_zustand_re = 0;
	private long la_zeit = 0;
	private int switch_device = 0;
	private boolean schaltet = false;
	private boolean isAlarm = true;
	private boolean isAktiviert = true;
	private SchalterView item = null;
	private SchalterView itemKamera = null;
	private Handler handler;
	private Handler handlerKamera;
	private OnCheckedChangeListener onCheckedChangeListener;
	private OnSeekBarChangeListener onSeekBarChangeListener;
	/**
	 * Shown as the scene button's text when switch_device is BoSe.SZENE, so a new instance shows
	 * 1.
	 */
	private int szene = 1;
	/**
	 * Selects red text on the scene button instead of black.
	 */
	private boolean szeneRed = false;
	private int maxSzenen = 0;

	private boolean onRichtung = true;
	/**
	 * Numerator of getDimmwertInProzent; for an FUD12 the value -1 makes repaint show "n/a"
	 * instead of a percentage.
	 */
	private long aktuelleZeitspanne = 0;
	/**
	 * Divisor of getDimmwertInProzent; with this default of -1 and aktuelleZeitspanne at 0, the
	 * first test there fails and the dimming value is 100.
	 */
	private long zeitspanneDimmen = -1;

	private int Parent = 0;
	/**
	 * Makes repaint take the dimmer or shutter display from this object's own fields when true,
	 * and from the linked function's current state when false.
	 */
	private boolean letzterZustandVonSchalter = false;
	
	private int ausloesung = -1;
	/**
	 * Used as-is as the percentage for FSB12 devices; SeekBar.setProgress limits it to the bar's
	 * range, but the text shows the raw number.
	 */
	private int zustandInProzent = 0;
	private short richtung = 0;
	private int typ = 0;
	/**
	 * Compared with "an" to set the toggle when the linked function has typ 2.
	 */
	private String zustandTyp2 = "";
	
	public int getParent() {
		return Parent;
	}

	public void setParent(int parent) {
		Parent = parent;
	}

	public void setMaxSzenen(int maxSzenen) {
		this.maxSzenen = maxSzenen;
	}

	public int getMaxSzenen() {
		return maxSzenen;
	}

	public int getSzene() {
		return szene;
	}

	public void setSzene(int szene) {
		this.szene = szene;
	}

	public boolean isSzeneRed() {
		return szeneRed;
	}

	public void setSzeneRed(boolean szeneRed) {
		this.szeneRed = szeneRed;
	}

	public boolean isAktiviert() {
		return isAktiviert;
	}

	public void setAktiviert(boolean isAktiviert) {
		this.isAktiviert = isAktiviert;
	}

	public long getSchalterid() {
		return schalterid;
	}

	public void setSchalterid(long schalterid) {
		this.schalterid = schalterid;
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

	public int getSchaltergruppe() {
		return schaltergruppe;
	}

	public void setSchaltergruppe(int schaltergruppe) {
		this.schaltergruppe = schaltergruppe;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public int getAktueller_zustand_li() {
		return aktueller_zustand_li;
	}

	public void setAktueller_zustand_li(int aktueller_zustand_li) {
		this.aktueller_zustand_li = aktueller_zustand_li;
	}

	public int getAktueller_zustand_re() {
		return aktueller_zustand_re;
	}

	public void setAktueller_zustand_re(int aktueller_zustand_re) {
		this.aktueller_zustand_re = aktueller_zustand_re;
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

	public int getLa_zustand_li() {
		return la_zustand_li;
	}

	public void setLa_zustand_li(int la_zustand_li) {
		this.la_zustand_li = la_zustand_li;
	}

	public int getLa_zustand_re() {
		return la_zustand_re;
	}

	public void setLa_zustand_re(int la_zustand_re) {
		this.la_zustand_re = la_zustand_re;
	}

	public long getLa_zeit() {
		return la_zeit;
	}

	public void setLa_zeit(long la_zeit) {
		this.la_zeit = la_zeit;
	}

	public int getSwitch_device() {
		return switch_device;
	}

	public void setSwitch_device(int switch_device) {
		this.switch_device = switch_device;
	}

	public boolean isSchaltet() {
		return schaltet;
	}

	public void setSchaltet(boolean schaltet) {
		this.schaltet = schaltet;
	}

	public boolean isAlarm() {
		return isAlarm;
	}

	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}

	public void setOnRichtung(boolean onRichtung) {
		this.onRichtung = onRichtung;
	}

	public boolean isOnRichtung() {
		return onRichtung;
	}

	public void setAktuelleZeitspanne(long aktuelleZeitspanne) {
		this.aktuelleZeitspanne = aktuelleZeitspanne;
	}

	public long getAktuelleZeitspanne() {
		return aktuelleZeitspanne;
	}

	public void setZeitspanneDimmen(long zeitspanneDimmen) {
		this.zeitspanneDimmen = zeitspanneDimmen;
	}

	public long getZeitspanneDimmen() {
		return zeitspanneDimmen;
	}

	public void setLetzterZustandVonSchalter(boolean letzterZustandVonSchalter) {
		this.letzterZustandVonSchalter = letzterZustandVonSchalter;
	}

	/**
	 * Each call replaces item and handler. The Handler is built with no Looper, so it binds to the
	 * calling thread's looper, and handleMessage reads the item field when the message arrives,
	 * not when the handler was made.
	 */
	@Override
	public View getItem(Activity parent) {
		item = new SchalterView(parent);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				item.repaint();
			}
		};
		return item;
	}

	/**
	 * Same as getItem but for the camera view; the two views and handlers are kept apart, so both
	 * can exist at once.
	 */
	@Override
	public View getItemKamera(Activity parent) {
		itemKamera = new SchalterView(parent);
		handlerKamera = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				itemKamera.repaint();
			}
		};
		return itemKamera;
	}

	/**
	 * Can be called from any thread: sendEmptyMessage only queues, and repaint then runs on each
	 * handler's thread. Before any view is built both handlers are null and nothing happens.
	 */
	@Override
	public void repaintObject() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

		if (handlerKamera != null) {
			handlerKamera.sendEmptyMessage(0);
		}
	}
	
	/**
	 * One row for this switch: an icon, a label and the controls for the device type, with a
	 * percentage text and seek bar in a second row below.
	 */
	private class SchalterView extends RelativeLayout{
		private Bitmap bitmap;
		private ToggleButton toggleButton;
		private Button buttonScene;
		private SeekBar seekBar;
		private ImageButton buttonUp, buttonDown;
		private ImageView imageView;
		private TextView textView;
		private TextView textViewSeekBar;
		private LinearLayout linearLayoutSeekBar;
		private FUNKTIONEN funktion;
		/**
		 * Press timestamp set on ACTION_DOWN, or when the toggle changes; the arrow buttons' click
		 * handlers subtract it to get the hold duration.
		 */
		private long time;

		public SchalterView(Context context) {
			super(context);

			// The function is looked up by schalterid only here, so a mapping added after the view
			// is built is not seen until a new view is built. While funktion is null, every
			// control that needs it is hidden or does nothing.
			SCHALTER_FUNKTION schalterFunktion = ObjectsVectorClass.getSchalterFunktion(schalterid);
			if(schalterFunktion != null){
				funktion = ObjectsVectorClass.getFunktion(schalterFunktion.getFunktionsid(), schalterFunktion.getBapid());
			}
			Log.i("BoSeMobile", "SCHALTER.java, funktion == null");
			imageView = new ImageView(getContext());
			
			buttonScene = new Button(getContext());
			// Opens a SceneDialog bound to the outer SCHALTER, so the dialog works on this switch
			// object and not on the view.
			buttonScene.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SceneDialog sd = new SceneDialog(getContext());
					sd.setSchalter(SCHALTER.this);
					sd.show();
				}
			});

			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(BoSe.textColor);
			buttonUp = new ImageButton(getContext());
			buttonUp.setImageResource(R.drawable.uparrow);
			// On press it records the time and sends the "up/on" command at once. The function
			// comes from getSchalterFunktionLinks, not from funktion. The value depends on the
			// device: FSB12 sends 100 plus two false flags, an absolute dimmer 255, a relative
			// dimmer or FUD12 100, anything else 1. Example: id 7, typ 1, bapid 3 on an absolute
			// dimmer gives "F#7#1#3#255".
			buttonUp.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							time = System.currentTimeMillis();
							Log.d("BoSeMobile", "SCHALTER.java, Funktion schalten(ToggleButton): : schalterFunktion == null");
							SCHALTER_FUNKTION schalterFunktion = ObjectsVectorClass.getSchalterFunktionLinks(schalterid);
							if(schalterFunktion == null){
								Log.d("BoSeMobile", "SCHALTER.java, Funktion schalten(ToggleButton): : schalterFunktion == null");
								// Leaving here still returns false after time was set, so the
								// click handler still runs on release.
								return false;
							}
							FUNKTIONEN tempFunktion = ObjectsVectorClass.getFunktion(schalterFunktion.getFunktionsid(), schalterFunktion.getBapid());
							if(tempFunktion == null){
								Log.d("BoSeMobile", "SCHALTER.java, Funktion schalten(ToggleButton): : funktion == null");
								return false;
							}
							if (tempFunktion != null) {
								Log.i("BoSeMobile", "SCHALTER.java, Funktion schalten(ToggleButton): : funktion == null");
								if(tempFunktion.getSwitch_device() == BoSe.FSB12){
									BoSe.sendCommand(String.format("F#%d#%d#%d#100#%b#%b",
											tempFunktion.getFunktionsid(),
											tempFunktion.getTyp(),
											tempFunktion.getBapid(),
											false,
											false));
							
								}
								else if(tempFunktion.getSwitch_device() == BoSe.ABSOLUT_DIMMER || tempFunktion.getSwitch_device() == BoSe.RELATIV_DIMMER || tempFunktion.getSwitch_device() == BoSe.FUD12){
									if(tempFunktion.getSwitch_device() == BoSe.ABSOLUT_DIMMER){
										BoSe.sendCommand(String.format("F#%d#%d#%d#255", tempFunktion.getFunktionsid(), tempFunktion.getTyp(), tempFunktion.getBapid()));
									}
									else{
										BoSe.sendCommand(String.format("F#%d#%d#%d#100", tempFunktion.getFunktionsid(), tempFunktion.getTyp(), tempFunktion.getBapid()));
									}
								}
								else{
									BoSe.sendCommand(String.format("F#%d#%d#%d#1", tempFunktion.getFunktionsid(), tempFunktion.getTyp(), tempFunktion.getBapid()));
								}
	
							}
							break;
						case MotionEvent.ACTION_UP:
							break;
					}
					// Returning false leaves the event unconsumed, so the ImageButton still
					// handles it and its OnClickListener fires on release.
					return false;
				}});
			buttonUp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Release time minus press time. Example: pressed at 1000 ms and released at
					// 1350 ms, this sends "F#7#1#3#T350" for id 7, typ 1, bapid 3.
					long dauer = System.currentTimeMillis() - SchalterView.this.time;
					Log.i("BoSeMobile", "SCHALTER.java, Funktion schalten(ToggleButton): : funktion == null");

					if (funktion != null) {
						BoSe.sendCommand(String.format("F#%d#%d#%d#T%d", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid(), dauer));
					}
	
				}
			});
			buttonDown = new ImageButton(getContext());
			buttonDown.setImageResource(R.drawable.downarrow);
			// Mirrors the up button but sends 0, with the two false flags for FSB12. It uses the
			// function found in the constructor.
			buttonDown.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							time = System.currentTimeMillis();
							if (funktion != null) {
								if(funktion.getSwitch_device() == BoSe.FSB12){
									BoSe.sendCommand(String.format("F#%d#%d#%d#0#%b#%b",
											funktion.getFunktionsid(),
											funktion.getTyp(),
											funktion.getBapid(),
											false,
											false));
							
								}
								else{
									BoSe.sendCommand(String.format("F#%d#%d#%d#0", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid()));
								}
							}
							break;
							
						case MotionEvent.ACTION_UP:
							break;
					}
					return false;
				}});
			// Sends the hold duration after release, in the same "T" format as the up button.
			buttonDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					long dauer = System.currentTimeMillis() - SchalterView.this.time;
					if (funktion != null) {
						BoSe.sendCommand(String.format("F#%d#%d#%d#T%d", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid(), dauer));
					}
	
				}
			});
			

			toggleButton = new ToggleButton(getContext());
			// Stored in the outer field so repaint can detach and reattach it. A value of on is
			// sent with the same per-device choice as the up button, and off sends 0. The field is
			// overwritten by every SchalterView built, so it holds the listener of the most recent
			// one.
			onCheckedChangeListener = new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					boolean toggled = toggleButton.isChecked();
					if (funktion != null) {
						time = System.currentTimeMillis();
						if (toggled) {
							if(funktion.getSwitch_device() == BoSe.FSB12){
								BoSe.sendCommand(String.format("F#%d#%d#%d#100#%b#%b",
										funktion.getFunktionsid(),
										funktion.getTyp(),
										funktion.getBapid(),
										false,
										false));
						
							}
							else if(funktion.getSwitch_device() == BoSe.ABSOLUT_DIMMER || funktion.getSwitch_device() == BoSe.RELATIV_DIMMER || funktion.getSwitch_device() == BoSe.FUD12){
								if(funktion.getSwitch_device() == BoSe.ABSOLUT_DIMMER){
									BoSe.sendCommand(String.format("F#%d#%d#%d#255", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid()));
								}
								else{
									BoSe.sendCommand(String.format("F#%d#%d#%d#100", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid()));
								}
							}
							else{
								BoSe.sendCommand(String.format("F#%d#%d#%d#1", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid()));
							}
						}
						else {
							if(funktion.getSwitch_device() == BoSe.FSB12){
								BoSe.sendCommand(String.format("F#%d#%d#%d#0#%b#%b",
										funktion.getFunktionsid(),
										funktion.getTyp(),
										funktion.getBapid(),
										false,
										false));
						
							}
							else{
								BoSe.sendCommand(String.format("F#%d#%d#%d#0", funktion.getFunktionsid(), funktion.getTyp(), funktion.getBapid()));
							}						
						}
					}
				}
			};
			toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);

			LinearLayout linearMain = new LinearLayout(getContext());
			// The id lets the seek bar row be placed BELOW this row; ids 1 and 2 only need to be
			// unique inside this RelativeLayout.
			linearMain.setId(1);
			LinearLayout.LayoutParams layoutParamsSchalter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams layoutParamsRest = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layoutParamsText.leftMargin = 5;
			layoutParamsText.rightMargin = 5;
			// Weight 1 gives the label all spare width, which pushes the buttons to the right
			// edge.
			layoutParamsText.weight = 1.0f;
			layoutParamsText.gravity = Gravity.CENTER;
			LinearLayout.LayoutParams layoutParamsToggleButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParamsButtonUp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParamsButtonDown = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			linearMain.addView(imageView, layoutParamsSchalter);
			
			linearMain.addView(textView, layoutParamsText);
			linearMain.addView(toggleButton, layoutParamsToggleButton);
			linearMain.addView(buttonScene, layoutParamsRest);
			linearMain.addView(buttonUp, layoutParamsButtonUp);
			linearMain.addView(buttonDown, layoutParamsButtonDown);

			seekBar = new SeekBar(getContext());
			// Like the toggle listener, this outer field is replaced by each new view and detached
			// by repaint during programmatic updates.
			onSeekBarChangeListener = new OnSeekBarChangeListener() {
				// Set by any progress change and cleared only after a send, so a touch that did
				// not move the bar sends nothing.
				private boolean changed = false;
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBarAkt, int progress, boolean fromUser) {
					changed = true;
					// Updates the text while dragging, zero-padded to three digits: progress 7
					// shows "007 %".
					textViewSeekBar.setText(String.format("%03d %%", seekBarAkt.getProgress()));
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBarAkt) {
					// The percentage is sent once, when the drag ends. If funktion is null,
					// changed stays true.
					if(!changed)return;
					if (funktion != null) {
						int prozent = seekBarAkt.getProgress();
						funktion.sendeProzentWert(prozent);
						changed = false;
					}
				}
			};

			seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
			textViewSeekBar = new TextView(getContext());
			textViewSeekBar.setTextColor(BoSe.textColor);
			linearLayoutSeekBar = new LinearLayout(getContext());
			linearLayoutSeekBar.setId(2);

			LinearLayout.LayoutParams layoutParamsTextSeek = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsTextSeek.gravity = Gravity.CENTER;

			LinearLayout.LayoutParams layoutParamsSeek = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsSeek.weight = 1.0f;
			layoutParamsSeek.leftMargin = 5;

			linearLayoutSeekBar.addView(textViewSeekBar, layoutParamsTextSeek);
			linearLayoutSeekBar.addView(seekBar, layoutParamsSeek);

			RelativeLayout.LayoutParams layoutParamsRelativeLayoutMain = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams layoutParamsRelativeLayoutSeek = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParamsRelativeLayoutSeek.addRule(RelativeLayout.BELOW, linearMain.getId());
			
			addView(linearMain, layoutParamsRelativeLayoutMain);
			addView(linearLayoutSeekBar, layoutParamsRelativeLayoutSeek);
			setBackgroundResource(R.color.white);
			// Draws the current state right away, so the row is filled before any repaint message
			// arrives.
			repaint();
		}
		
		/**
		 * Must run on the UI thread because it changes views; the constructor and the handlers
		 * call it there. The icon comes from ZustandVisualisierung on every call.
		 */
		private void repaint() {
			bitmap = ZustandVisualisierung.getZustandsBild(SCHALTER.this);
			imageView.setImageBitmap(bitmap);

			// Text mit id versehen
			if (detailinfo.length() == 0 && kurzinfo.length() == 0) {
				textView.setText(String.format("%d", schalterid));
			}
			else if(kurzinfo.length() == 0){
				textView.setText(detailinfo);
			}
			else{
				textView.setText(kurzinfo);
			}
			
			textView.setTextColor(getResources().getColor(R.color.black));
			
			// Scene devices show only the scene button, with the scene number as its text.
			if (switch_device == BoSe.SZENE) {
				linearLayoutSeekBar.setVisibility(GONE);
				toggleButton.setVisibility(GONE);
				buttonUp.setVisibility(GONE);
				buttonDown.setVisibility(GONE);
				buttonScene.setVisibility(VISIBLE);
				buttonScene.setText(String.format("%d", szene));

				if (szeneRed) {
					buttonScene.setTextColor(Color.RED);
				}
				else {
					buttonScene.setTextColor(Color.BLACK);
				}
			}
			else if (switch_device == BoSe.ABSOLUT_DIMMER || switch_device == BoSe.RELATIV_DIMMER || switch_device == BoSe.FUD12 || switch_device == BoSe.FSB12){
				toggleButton.setVisibility(GONE);
				buttonScene.setVisibility(GONE);
				buttonUp.setVisibility(GONE);
				buttonDown.setVisibility(GONE);
				linearLayoutSeekBar.setVisibility(VISIBLE);
				seekBar.setVisibility(VISIBLE);
				
				if(isLetzterZustandVonSchalter()){
					textViewSeekBar.setVisibility(VISIBLE);
					
					// For FUD12 a time span of -1 shows "n/a". The bar is still set below, and
					// getDimmwertInProzent returns 0 for that value.
					if(switch_device == BoSe.FUD12 && getAktuelleZeitspanne() == -1){
						textViewSeekBar.setText("n/a");
					}
					else if(switch_device == BoSe.FSB12){
						textViewSeekBar.setText(String.format("%03d %%", Math.round(getZustandInProzent())));
					}
					else{
						textViewSeekBar.setText(String.format("%03d %%", Math.round(getDimmwertInProzent())));
					}

					// Without a function nothing can be sent, so the bar is hidden and only the
					// percentage text stays.
					if(funktion == null){
						seekBar.setVisibility(GONE);
					}
					else{
						// Detaching the listener keeps setProgress from setting the changed flag,
						// so a later tap without movement sends nothing.
						seekBar.setOnSeekBarChangeListener(null);
						int prozent = 0;
						if(switch_device == BoSe.FSB12){
							prozent = Math.round(getZustandInProzent());
						}
						else{
							prozent = (int)Math.round(getDimmwertInProzent());
						}
						seekBar.setProgress(prozent);
						seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
					}
				}
				else{
					if(funktion != null){
						linearLayoutSeekBar.setVisibility(VISIBLE);
						seekBar.setOnSeekBarChangeListener(null);
						// The function's raw state is used here: 0..100 for most devices, 0..255
						// for an absolute dimmer. Example: 128 / 2.55 ≈ 50.2, rounded up to 51.
						int prozent = funktion.getAktueller_zustand();
						if(funktion.getSwitch_device() == BoSe.ABSOLUT_DIMMER){
							// Rohwert 0-255 in Prozent umrechnen
							prozent = (int)Math.ceil(prozent / 2.55);
						}
						textViewSeekBar.setText(String.format("%03d %%", prozent));
						seekBar.setProgress(prozent);
						seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
					}
					else{
						//pur display
						if(switch_device == BoSe.FSB12){
							textViewSeekBar.setText(String.format("%03d %%", Math.round(getZustandInProzent())));
						}
						else if(switch_device == BoSe.FUD12){
							textViewSeekBar.setText(String.format("%03d %%", (int)Math.round(getDimmwertInProzent())));
						}
						else{
							// No linked function and no local percentage for this device, so the
							// text is hidden as well.
							textViewSeekBar.setVisibility(GONE);
						}
						// The bar is hidden because there is no function to send to; for FSB12 and
						// FUD12 the text stays.
						seekBar.setVisibility(GONE);
					}
				}
			}
			else{
				// Other devices without a linked function show only the icon and the label.
				if (funktion == null) {
					linearLayoutSeekBar.setVisibility(GONE);
					toggleButton.setVisibility(GONE);
					buttonScene.setVisibility(GONE);
					buttonUp.setVisibility(GONE);
					buttonDown.setVisibility(GONE);
				}
				else {
					buttonScene.setVisibility(GONE);
					// The device type of the linked function, not of this switch, decides between
					// arrows and toggle.
					if(funktion.getSwitch_device() == BoSe.JALOUSIE){
						linearLayoutSeekBar.setVisibility(GONE);
						toggleButton.setVisibility(GONE);
						buttonUp.setVisibility(VISIBLE);
						buttonDown.setVisibility(VISIBLE);
					}
					else{
						linearLayoutSeekBar.setVisibility(GONE);
						toggleButton.setVisibility(VISIBLE);
						// Detached so that setChecked below does not fire onCheckedChanged and
						// send a command back.
						toggleButton.setOnCheckedChangeListener(null);
						if(funktion.getTyp() != 2){
							// The function's typ decides the source: a value other than 2 uses
							// aktueller_zustand_li == 80, typ 2 uses zustandTyp2.
							toggleButton.setChecked(((aktueller_zustand_li == 80) ? true : false));
						}
						else{
							toggleButton.setChecked(getZustandTyp2().equals("an"));
						}
						toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
						buttonUp.setVisibility(GONE);
						buttonDown.setVisibility(GONE);
					}
				}
			}
		}
	}

	/**
	 * Only read in repaint, where "an" checks the toggle for functions of typ 2.
	 */
	public void setZustandTyp2(String zustandTyp2) {
		this.zustandTyp2 = zustandTyp2;
	}

	public String getZustandTyp2() {
		return zustandTyp2;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}

	public int getTyp() {
		return typ;
	}


	public void setAusloesung(int ausloesung) {
		this.ausloesung = ausloesung;
	}

	public int getAusloesung() {
		return ausloesung;
	}

	public void setRichtung(short richtung) {
		this.richtung = richtung;
	}

	public short getRichtung() {
		return richtung;
	}
	public void setZustandInProzent(int zustandInProzent) {
		this.zustandInProzent = zustandInProzent;
	}

	public int getZustandInProzent() {
		return zustandInProzent;
	}

	/**
	 * Ratio of aktuelleZeitspanne to zeitspanneDimmen as a percentage, limited to 0..100. Example:
	 * 1500 of 3000 gives 50.0, and 3000 or more gives 100. Division only happens when 0 <
	 * aktuelleZeitspanne < zeitspanneDimmen, so the divisor is always positive.
	 */
	private double getDimmwertInProzent() {
		double dimmWert = 0;
		
		if(this.aktuelleZeitspanne < this.zeitspanneDimmen){
			if(this.aktuelleZeitspanne <= 0){
				dimmWert = 0;
			}
			else{
				dimmWert = ((double)this.aktuelleZeitspanne/(double)this.zeitspanneDimmen)*100;
			}
		}
		else{
			dimmWert = 100;
		}
		return dimmWert;
	}

	/**
	 * Read in repaint to choose between local fields and the linked function's state.
	 */
	public boolean isLetzterZustandVonSchalter() {
		return letzterZustandVonSchalter;
	}
}
