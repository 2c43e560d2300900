/*
 * Holds the state of one controllable function and shows it as a row view whose controls depend on
 * the device kind, sending text commands shaped F#id#type#bapid#value through BoSe. getItem and
 * getItemKamera each build a FunktionsView plus a Handler bound to the calling thread, and
 * repaintObject posts to those handlers so a state stored with setAktueller_zustand is redrawn on
 * that thread. repaint chooses a dimmer slider with on/off switch, a dim and colour-temperature
 * slider pair, blind up/down buttons or a plain toggle from switch_device. For the
 * colour-temperature case it unpacks aktueller_zustand into CCTLux and CCTDim, which the slider
 * and toggle handlers and sendeProzentWert then reuse to compose the next command. switch_device
 * has to be set before a view is built, because the constructor decides then whether the second
 * slider is added.
 */
package de.zalderen.mobile.funktion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.tools.Tools;

/**
 * Klasse für Funktionsdarstellung
 */
@SuppressLint("NewApi")
public class FUNKTIONEN implements Visible{
	
	private int funktionsid = 0;
	private long bapid = 0;
	private int gruppenid = 1;
	private int typ = 0;
	/**
	 * For dimmers a level 0..255 where 255 is drawn as off; for AKTOR a packed number whose first
	 * four digits are the Kelvin value and the remaining digits the dim level, as unpacked in
	 * repaint.
	 */
	private int aktueller_zustand = 0;
	private String kurzinfo = "";
	private int la_byte1 = 0;
	/**
	 * Compared with the BoSe device constants both to pick the command encoding in
	 * sendeProzentWert and to pick the controls in repaint.
	 */
	private int switch_device = 0;
	private Handler handler;
	private Handler handlerKamera;
	private boolean show_id = true;
	private FunktionsView item = null;
	private FunktionsView itemKamera = null;
	private boolean notOK= false;
	private int[] dimmValues = new int[0];
	
	/**
	 * Filled by repaint from the packed AKTOR state and read back when slider and toggle commands
	 * are built, so a command can carry the half the user did not change.
	 */
	private int CCTDim = 0;
	private int CCTLux = 0;
	
	/*Dimmeinstellung für CCT wieder zurückgeben*/
	public int getCCTDim(){
		return this.CCTDim;
	}
	public void setCCTDim(int dim){
		this.CCTDim = dim;
	}
	
	/*Kelvin Einstellung für CCT wieder zurückgeben*/
	public int getCCTLux(){
		return this.CCTLux;
	}
	public void setCCTLux(int Lux){
		this.CCTLux = Lux;
	}
	
	public int getFunktionsid() {
		return funktionsid;
	}

	public int getLa_byte1() {
		return la_byte1;
	}

	public void setFunktionsid(int funktionsid) {
		this.funktionsid = funktionsid;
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

	public int getTyp() {
		return typ;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}

	public int getAktueller_zustand() {
		return aktueller_zustand;
	}

	public void setAktueller_zustand(int aktueller_zustand) {
		this.aktueller_zustand = aktueller_zustand;
	}

	public String getKurzinfo() {
		return kurzinfo;
	}

	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}

	public int getSwitch_device() {
		return switch_device;
	}

	public void setSwitch_device(int switch_device) {
		this.switch_device = switch_device;
	}

	public boolean isShow_id() {
		return show_id;
	}

	public void setShow_id(boolean show_id) {
		this.show_id = show_id;
	}

	@Override
	public View getItem(Activity activity) {
		item = new FunktionsView(activity);
		// A no-argument Handler runs handleMessage on the looper of the thread calling getItem, so
		// repaintObject may be called from elsewhere while the view is touched there; a second
		// getItem call replaces both item and handler, leaving the earlier view without repaints.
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
		
		itemKamera = new FunktionsView(activity);
		
		handlerKamera = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					itemKamera.repaint();
				}
		};
		
		return itemKamera;
	}
	
	@Override
	public void repaintObject(){
		// Either view may not exist yet; each one that does gets its own repaint message.
		if(handler != null){
			handler.sendEmptyMessage(0);
		}
		
		if(handlerKamera != null){
			handlerKamera.sendEmptyMessage(0);
		}
	}

	public void setRealDimmSpeicher(int[] dimmwert){
		this.dimmValues = dimmwert;
	}
	
	public int[] getRealDimmSpeicher(){
		return this.dimmValues;
	}
	
	public int getRealDimmWert(){
		// The product is divided in integer arithmetic before ceil, so a level of 200 gives
		// 20000/255 = 78.
		return (int)Math.ceil(this.getAktueller_zustand()*100/255);
	}
	
	private int richtung=0;

	public void setRichtung(int richtung) {
		this.richtung = richtung;
	}
	
	public int getRichtung(){
		return this.richtung;
	}

	/**
	 * Encodes a slider or switch value according to switch_device and sends it; any exception
	 * while encoding or sending is logged and swallowed, so nothing is sent in that case.
	 */
	public void sendeProzentWert(int prozent) {
		String daten = "";
		// Shared prefix of every command; the value is appended after the last separator.
		String switchON = "F#"+funktionsid+"#"+typ+"#"+bapid+"#";
		
		try{
			if(  (getSwitch_device() == BoSe.ABSOLUT_DIMMER)
				|| (getSwitch_device() == BoSe.RELATIV_DIMMER)
				|| (getSwitch_device() == BoSe.FUD12)
				|| (getSwitch_device() == BoSe.MES_DIMMER_SWITCH_DEVICE) ){
			
				if(getSwitch_device() == BoSe.ABSOLUT_DIMMER && prozent <= 100){
					// Device 16 takes 0..255 instead of a percentage, so 50 becomes ceil(127.5) =
					// 128. The switch's 254 (on) and 255 (off) go out as they are.
					prozent = (int)Math.ceil(prozent*2.55);
				}
				
				daten = switchON+prozent;
				
			}else if(getSwitch_device() == BoSe.AKTOR){
				
				if(getSwitch_device() == BoSe.ABSOLUT_DIMMER){
					prozent = (int)Math.ceil(prozent*2.55);
				}
				
				// dimPart is the last three digits of the value; a value with fewer than three
				// digits makes substring throw, which the catch below logs without sending.
				String dimPart = String.valueOf(prozent);
				dimPart = dimPart.substring((dimPart.length()-3), dimPart.length());
					
					// Checked in this order: a zero dim level (last digits "000") becomes the off
					// code 101 with the stored Kelvin, 100 goes out plain, the switch's 255 and
					// 254 become 101 and 102, and any other packed value is sent as it is.
					if(dimPart.equals("000")){
						prozent = 101;
						// With CCTLux 3000 this sends "...#03000101", using the stored Kelvin, not
						// any digits of the incoming value.
						daten = "F#"+funktionsid+"#"+typ+"#"+bapid+"#"+String.format("%05d", CCTLux)+prozent;
					}else if(prozent == 100){
						daten = "F#"+funktionsid+"#"+typ+"#"+bapid+"#"+prozent;
					}else if(prozent==255){
						prozent = 101;
						daten = "F#"+funktionsid+"#"+typ+"#"+bapid+"#"+String.format("%05d", CCTLux)+prozent;
					}else if(prozent ==254){
						prozent = 102;
						daten = "F#"+funktionsid+"#"+typ+"#"+bapid+"#"+String.format("%05d", CCTLux)+prozent;

					}else{
						daten = "F#"+funktionsid+"#"+typ+"#"+bapid+"#"+prozent;
					}
				
			}else{
				// Blinds: type 7, or any function on a device-25 slider.
				if (getTyp()==7 || getSwitch_device() == BoSe.FSB12) {
				// Blind commands carry two extra fields after the position.
				daten = "F#"+funktionsid+"#"+typ+"#"+bapid+"#"+prozent+"#false#false";
					} else {
					Log.d(" typ ", String.valueOf(getTyp()));	
					System.err.println("Dimming is only available with a dimming function.");
				}
			}

			// daten stays empty when no branch applies, and then nothing is sent.
			if(!daten.isEmpty()){
				BoSe.dataTransfer.sendCommand(daten);
			}
			
		}catch(Exception e){
			Log.e("Error",  String.valueOf(e.getLocalizedMessage()));
		}
	}
	
	public void setNOK(boolean notOK){
		this.notOK = notOK;
	}
	
	public boolean isNOK(){
		return this.notOK;
	}
	
	/**
	 * Builds a top row of icon, label, toggle and up/down arrows, and below it a row with a value
	 * label, the dim slider, the Kelvin slider for AKTOR devices and an on/off switch; repaint
	 * then hides the parts that do not fit the device.
	 */
	private class FunktionsView extends RelativeLayout {

		private Bitmap bitmap;
		private ImageView imageView;
		private TextView textView;
		private ImageButton buttonUp;
		private ImageButton buttonDown;
		private ToggleButton toggleButton;
		private android.widget.SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
		private android.widget.SeekBar.OnSeekBarChangeListener onLuxSeekBarChangeListener;
		private int seekbarvalue;
		private TextView textViewSeekBar;
		private TextView textLuxViewSeekBar;
		private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
		private CompoundButton.OnCheckedChangeListener onLuxCheckedChangeListener;
		private LinearLayout linearLayoutSeekBar;
		private LinearLayout linearLayoutLuxSeekBar;
		private SeekBar seekBar;
		private SeekBar luxSeekBar;
		private ToggleButton toogleSwitch;
		private LinearLayout linearLayoutSwitch;
		/**
		 * Set on touch-down of an arrow and read on click to measure how long the arrow was held.
		 */
		private long time;
		/**
		 * Counts repaints that handled a dimmer or AKTOR state; the switch is locked after a click
		 * only once at least one such repaint has run.
		 */
		private int counter = 0;
		private int Luxcounter = 0;
		private int Luxseekbarvalue;
		private LinearLayout linearLayoutluxSwitch;
		/**
		 * Once set, it is never cleared here, so every later repaint in those branches makes the
		 * switch clickable again.
		 */
		private boolean SwitchMode = false;
		

		@SuppressLint({"NewApi", "ResourceType"})
		public FunktionsView(Context context) {
			super(context);
		
			imageView = new ImageView(getContext());
			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(BoSe.textColor);
			buttonUp = new ImageButton(getContext());
			buttonUp.setImageResource(R.drawable.uparrow);
			// Touch-down sends the move command at once; returning false lets the normal click
			// still fire on release, which sends the hold time.
			buttonUp.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						time = System.currentTimeMillis();
						BoSe.sendCommand(String.format("F#%d#%d#%d#1", getFunktionsid(), getTyp(), getBapid()));
						return false;
					} else {
						return false;
					}
				}
			});
			buttonUp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					long dauer = System.currentTimeMillis() - time;
					// Held for 800 ms, this sends "F#id#typ#bapid#T800".
					BoSe.sendCommand(String.format("F#%d#%d#%d#T%d", getFunktionsid(), getTyp(), getBapid(), dauer));
				}
			});
			buttonDown = new ImageButton(getContext());
			buttonDown.setImageResource(R.drawable.downarrow);
			buttonDown.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						time = System.currentTimeMillis();
						BoSe.sendCommand(String.format("F#%d#%d#%d#0", getFunktionsid(), getTyp(), getBapid()));
						return false;
					} else {
						return false;
					}
				}
			});
			buttonDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					long dauer = System.currentTimeMillis() - time;
					BoSe.sendCommand(String.format("F#%d#%d#%d#T%d", getFunktionsid(), getTyp(), getBapid(), dauer));
				}
			});
			toggleButton = new ToggleButton(getContext());
			// Sends the toggle's new checked state as 1 or 0, in a device-specific form.
			toggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int aktion = toggleButton.isChecked() ? 1 : 0;
					// TS1_HC devices get a fixed type of 50 in place of the function's own type.
					if (getSwitch_device() == BoSe.TS1_HC) {
						BoSe.sendCommand(String.format("F#%d#%d#%d#%d", funktionsid, 50, bapid, aktion));
					} else if(switch_device == BoSe.AKTOR) {
						Log.d("CCT ",String.valueOf(Luxseekbarvalue)); 
						if(aktion == 1)  {
							// For AKTOR the on and off codes 102 and 101 follow the stored Kelvin
							// padded to five digits, e.g. CCTLux 3000 on gives "03000102".
							BoSe.sendCommand(String.format("F#%d#%d#%s#%s", funktionsid, typ, bapid, String.format("%05d", CCTLux)+"102"));
						} else {
							BoSe.sendCommand(String.format("F#%d#%d#%s#%s", funktionsid, typ, bapid, String.format("%05d", CCTLux)+"101"));
						}	
					} else {
						BoSe.sendCommand(String.format("F#%d#%d#%d#%d", funktionsid, typ, bapid, aktion));		
					}
				}
			});

			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setId(1);

			LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams buttonUpLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams buttonDownLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			textViewLayout.leftMargin = 5;
			textViewLayout.rightMargin = 5;
			textViewLayout.weight = 1;
			textViewLayout.gravity = Gravity.CENTER;
			LinearLayout.LayoutParams toggleButtonLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			linearLayout.addView(imageView, imageViewLayout);
			linearLayout.addView(textView, textViewLayout);
			linearLayout.addView(toggleButton, toggleButtonLayout);
			linearLayout.addView(buttonUp, buttonUpLayout);
			linearLayout.addView(buttonDown, buttonDownLayout);
			
			
			seekBar = new SeekBar(getContext());
			onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
				
				// Set by any progress change and cleared after sending, so lifting a finger
				// without moving the slider sends nothing; repaint detaches this listener while it
				// sets the progress, so its own updates do not set the flag.
				boolean changed = false;
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if(!changed) {
						return;
					}
					seekbarvalue = seekBar.getProgress();
					if (getTyp() == 14) {
						// Type 14 packs the stored Kelvin ahead of the three-digit dim value:
						// CCTLux 3000 and slider 40 give "003000040", parsed as 3000040.
						sendeProzentWert(Integer.parseInt(String.format("%06d", CCTLux)+String.format("%03d", seekbarvalue)));	
					} else {
						sendeProzentWert(Integer.parseInt(String.format("%03d", seekbarvalue)));
						
					}
					
					
					changed = false;
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				//Nutzer hinterlegt keien startaktion bei Berührung des Slider.
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					changed = true;
					if (typ == 14) {
						textViewSeekBar.setText(String.format("%3d %%", seekBar.getProgress())+" | "+String.valueOf(CCTLux)+" K");	
					} else {
					textViewSeekBar.setText(String.format("%3d %%", seekBar.getProgress()));
						
					}
					
				}

			};
			
			seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
			luxSeekBar = new SeekBar(getContext());
			onLuxSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
				
				boolean changed = false;
				int seekbarval = 0; 
				@Override
				public void onStopTrackingTouch(SeekBar luxSeekBar) {
					if(!changed) {
						return;
					}
					seekbarval = luxSeekBar.getProgress();
					// The slider position is mapped to a Kelvin value by Tools.RangeConversion
					// before it is shown or sent.
					seekbarval = Tools.RangeConversion(seekbarval);
					// Kelvin 2700 with CCTDim 40 gives "2700040", parsed as 2700040; with CCTDim 0
					// the last digits are "000", and sendeProzentWert turns it into an off
					// command.
					sendeProzentWert(Integer.parseInt(String.format("%04d", seekbarval)+String.format("%03d", CCTDim)));
					changed = false;
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					changed = true;
					seekbarval = Tools.RangeConversion(seekBar.getProgress());
					
					// Writes into the same label as the dim slider, keeping the stored dim percent
					// beside the new Kelvin.
					textViewSeekBar.setText(String.format("%3d %%", CCTDim)+" | "+String.valueOf(seekbarval)+" K");
					
				
					
				}
			};
							
			
			luxSeekBar.setOnSeekBarChangeListener(onLuxSeekBarChangeListener);
			

			
			
			toogleSwitch = new ToggleButton(getContext());
			toogleSwitch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Checked sends 254 (on), unchecked sends 255 (off), both through
					// sendeProzentWert.
					if(toogleSwitch.isChecked()) {
						sendeProzentWert(254);
						// block further clicks until the next state update arrives
						if(counter > 0) {
							SwitchMode = true;
							toogleSwitch.setClickable(false);
						}
					}
					else {
						sendeProzentWert(255);
						if(counter > 0) {
							SwitchMode = true;
							toogleSwitch.setClickable(false);
						}														
					}
				}
			});
		
			
			seekBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#05acff")));
			luxSeekBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#05acff")));
			textViewSeekBar = new TextView(getContext());
			textViewSeekBar.setTextColor(BoSe.textColor);
			textLuxViewSeekBar = new TextView(getContext());
			textLuxViewSeekBar.setTextColor(BoSe.textColor);
			
			linearLayoutSeekBar = new LinearLayout(getContext());
			linearLayoutSeekBar.setId(2);
			linearLayoutLuxSeekBar = new LinearLayout(getContext());
			linearLayoutLuxSeekBar.setId(4);
			linearLayoutSwitch = new LinearLayout(getContext());
			linearLayoutSwitch.setId(3);
			
			LinearLayout.LayoutParams textViewSeekBarLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textViewSeekBarLayout.gravity = Gravity.CENTER;
			LinearLayout.LayoutParams seekBarLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			seekBarLayout.weight = 2;
			seekBarLayout.leftMargin = 1;
			LinearLayout.LayoutParams switchLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			switchLayout.rightMargin = 1;
			switchLayout.gravity = Gravity.RIGHT;
			
			linearLayoutSeekBar.addView(textViewSeekBar, textViewSeekBarLayout);
			linearLayoutSeekBar.addView(seekBar, seekBarLayout);
			// Decided once at construction, so the Kelvin slider only exists if switch_device was
			// AKTOR when the view was built.
			if(switch_device == BoSe.AKTOR) {
			linearLayoutSeekBar.addView(luxSeekBar, seekBarLayout);
			}
			linearLayoutSeekBar.addView(toogleSwitch, switchLayout);
			
			
			
			RelativeLayout.LayoutParams linearLayoutLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams linearLayoutSeekbarLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Places the slider row under the top row by the id 1 set on it.
			linearLayoutSeekbarLayout.addRule(RelativeLayout.BELOW, linearLayout.getId());
			
			addView(linearLayout, linearLayoutLayout);
			addView(linearLayoutSeekBar, linearLayoutSeekbarLayout);
			
			
			setBackgroundResource(R.color.white);
			
			// The first repaint sets visibility and values, and for dimmer states also raises
			// counter.
			repaint();
		}

		/**
		 * Redraws label, controls and icon from the current fields; it runs in the constructor and
		 * whenever a handler message arrives.
		 */
		private void repaint(){
			// An empty short text falls back to the function id.
			if(kurzinfo.length() == 0){
				textView.setText(String.format("%d", funktionsid));
			}else{
				textView.setText(kurzinfo);
			}
			
			if(	(switch_device == BoSe.ABSOLUT_DIMMER)
					|| (switch_device == BoSe.RELATIV_DIMMER) || (switch_device == BoSe.FSB12) || (switch_device == BoSe.FUD12) || (switch_device == BoSe.MES_DIMMER_SWITCH_DEVICE) ){
				toggleButton.setVisibility(GONE);
				linearLayoutSeekBar.setVisibility(VISIBLE);
				int progress = aktueller_zustand;
				// 255 reads as off: the slider is disabled and the switch unchecked, while the
				// slider keeps its last position.
				if (aktueller_zustand == 255) {
					seekBar.setEnabled(false);
					toogleSwitch.setChecked(false);
					counter++;
					if(SwitchMode) {
						try {
							Thread.sleep(0);
							toogleSwitch.setClickable(true);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				else if (aktueller_zustand >= 0 && aktueller_zustand < 255){
					// A level of 0 keeps the slider usable but shows the switch unchecked.
					seekBar.setEnabled(true);
					// Values outside 0..255 match neither branch and leave slider and switch
					// unchanged.
					toogleSwitch.setChecked(aktueller_zustand > 0);
					counter++;
					if(SwitchMode) {
						try {
							Thread.sleep(0);
							toogleSwitch.setClickable(true);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(switch_device == BoSe.ABSOLUT_DIMMER){
						// The absolute dimmer's 0..255 level is shown as a percent: 128 / 2.55 =
						// 50.2, rounded up to 51.
						progress = (int)Math.ceil(progress/2.55);
					}
					textViewSeekBar.setText(String.format("%3d %%", progress));
					// The listener is detached while setting progress so the programmatic change
					// neither marks the slider as changed nor triggers a send.
					seekBar.setOnSeekBarChangeListener(null);
					seekBar.setProgress(progress);
					seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
				}
				buttonUp.setVisibility(GONE);
				buttonDown.setVisibility(GONE);
			} else if(switch_device == BoSe.AKTOR){
				
				// AKTOR devices use the top-row toggle, not the switch in the slider row.
				toogleSwitch.setVisibility(GONE);
				linearLayoutSeekBar.setVisibility(VISIBLE);
				String dimPart = null;
				try {
				// A state of 0 decodes nothing and leaves dimPart null, so neither branch below
				// runs; a state with fewer than four digits throws inside the try, and only the
				// fields set before the throw change.
				if (aktueller_zustand != 0){
					// A packed state of 3000050 splits into "3000" and "050", giving CCTLux 3000
					// and CCTDim 50.
					CCTLux =  Integer.parseInt(String.valueOf(aktueller_zustand).substring(0,4));
					dimPart = String.valueOf(aktueller_zustand);
					dimPart = dimPart.substring(4,dimPart.length());
					CCTDim = Integer.parseInt(dimPart);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A dim part of "255" means off: both sliders are disabled, the toggle is
				// unchecked and the label shows 0 %.
				if ((dimPart!=null)&&(dimPart.equals("255"))) {
					
					seekBar.setEnabled(false);
					luxSeekBar.setEnabled(false);
					toggleButton.setChecked(false);
					counter++;
					textViewSeekBar.setText(String.format("%3d %%", 0)+" | "+String.valueOf(CCTLux)+" K");
					
					if(SwitchMode) {
						try {
							Thread.sleep(0);
							toggleButton.setClickable(true);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				
					
					
					
					
				} else if((dimPart!=null)&&(!dimPart.equals(255))) {
					
					// Reached for any decoded dim part other than "255", given the check above.
					seekBar.setEnabled(true);
					luxSeekBar.setEnabled(true);
					toggleButton.setChecked(true);
					counter++;
					if(SwitchMode) {
						try {
							Thread.sleep(0);
							toggleButton.setClickable(true);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					textViewSeekBar.setText(String.format("%3d %%", CCTDim)+" | "+String.valueOf(CCTLux)+" K");
					seekBar.setOnSeekBarChangeListener(null);
					seekBar.setProgress(CCTDim);
					seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
					luxSeekBar.setOnSeekBarChangeListener(null);
					// The Kelvin slider is placed back from the Kelvin value through the inverse
					// of the mapping used on drag.
					luxSeekBar.setProgress(Tools.ReverseRangeConversion(CCTLux));
					luxSeekBar.setOnSeekBarChangeListener(onLuxSeekBarChangeListener);
				}
				
					buttonUp.setVisibility(GONE);
					buttonDown.setVisibility(GONE);

				
			} else {
				// Blinds get only the up/down arrows.
				if(getSwitch_device()==BoSe.JALOUSIE){
					linearLayoutSeekBar.setVisibility(GONE);
					toggleButton.setVisibility(GONE);
					buttonUp.setVisibility(VISIBLE);
					buttonDown.setVisibility(VISIBLE);
				} else {
					buttonUp.setVisibility(GONE);
					buttonDown.setVisibility(GONE);
					linearLayoutSeekBar.setVisibility(GONE);
					toggleButton.setVisibility(VISIBLE);
					toggleButton.setOnCheckedChangeListener(null);
					// A plain switch shows as on only for the state value 80; every other value, 0
					// included, shows it unchecked.
					toggleButton.setChecked(aktueller_zustand == 80);
					toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
				}
				
			}	
			// The icon comes last, after the CCT values have been read from the new state.
			bitmap = ZustandVisualisierung.getZustandsBild(FUNKTIONEN.this);
			imageView.setImageBitmap(bitmap);
		}
	}
}
