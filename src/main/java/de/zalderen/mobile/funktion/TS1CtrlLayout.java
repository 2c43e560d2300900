/*
 * Builds and shows the thermostat control dialog for one TS1_function and turns the user's choices
 * into device commands. GenerateLayout2 inflates the dialog, seeds the setpoint arc, the mode
 * buttons and three spinners from the function's current values, and wires listeners. Mode buttons
 * send a command at once. Setpoint, fan stage, room status and layout are only compared and sent
 * when the send button is pressed, and the dialog is then dismissed. Both SendTS1Command overloads
 * build the same '#'-separated command string and pass it to BoSe.sendCommand.
 */
package de.zalderen.mobile.funktion;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;
import com.triggertrap.seekarc.SeekArc.OnSeekArcChangeListener;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class TS1CtrlLayout {
	/**
	 * Assigned near the end of GenerateLayout2, before the dialog is shown, so it is set by the
	 * time the send button's click handler dismisses it.
	 */
	private AlertDialog alertDialogAndroid;
	private AlertDialog.Builder alertDialogBuilderUserInput;
	private SeekArc mSeekArc;
	private TextView SeekbarProgressText;

	/**
	 * Positions last reported by each spinner's selection listener; the dropdown views use them to
	 * colour the selected row. At -1, no row matches until a selection is reported.
	 */
	private int fanStageIndex = -1;
	private int RoomStatusIndex = -1;
	private int LayoutIndex = -1;
	
	private SeekBar mArcWidth;
	private SeekBar mProgressWidth;
	private SeekBar mRotation;
	private SeekBar mStartAngle;
	private SeekBar mSweepAngle;

	/**
	 * Takes its inflater and dialog builder from v's context, while the spinner adapters use the
	 * context parameter. It shows the dialog and returns it.
	 */
	public AlertDialog GenerateLayout2(Context context,
			final TS1_function ts1Function, View v) {

		LayoutInflater li = LayoutInflater.from(v.getContext());
		View ts1CtrlView = li.inflate(R.layout.ts2_ctrl, null);

		TextView ts2Title = (TextView) ts1CtrlView.findViewById(R.id.ts2title);
		// A failing getInfo2 call leaves the title as "N/A"; a null result is passed to setText
		// unchanged.
		try {
			ts2Title.setText(ts1Function.getInfo2());
		} catch (Exception e) {
			ts2Title.setText("N/A");
		}
		try {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
	        layoutParams.gravity = Gravity.CENTER;
	        layoutParams.weight = 1.0f;

			// The arc position is the setpoint minus 31, and every reader adds 31 back. For
			// example, setpoint 70 gives progress 39.
			int value = (int) ts1Function.getSetPoint();
			
			mSeekArc = (SeekArc) ts1CtrlView.findViewById(R.id.seekArc);
			SeekbarProgressText = (TextView) ts1CtrlView.findViewById(R.id.seekArcProgress);

			mSeekArc.setPadding(30, 30, 30, 30);

			mSeekArc.setRotation(180);
			mSeekArc.setStartAngle(30);
			mSeekArc.setSweepAngle(300);
			mSeekArc.setTouchInSide(true);
			mSeekArc.setProgress(value-31);			
			mSeekArc.setProgressWidth(30);
			
			SeekbarProgressText.setText(ts1Function.getSetPoint() + "\u00B0");

			// The colour band follows the setpoint: 75 and above uses the first set, 65 to 74 the
			// second, and anything lower the third. The same bands are reapplied while dragging.
			if (value >= 75) {
				mSeekArc.setProgressColor(Color.parseColor("#ff2f0a"));
				mSeekArc.setArcColor(Color.parseColor("#ff2f0a"));	
				SeekbarProgressText.setTextColor(Color.parseColor("#ff2f0a"));				
			} else if (value >= 65) {
				Color.argb(29, 207, 0, 1);
				mSeekArc.setProgressColor(Color.parseColor("#13e099"));
				mSeekArc.setArcColor(Color.parseColor("#13e099"));
				SeekbarProgressText.setTextColor(Color.parseColor("#13e099"));				
			} else {
				mSeekArc.setProgressColor(Color.parseColor("#05acff"));
				mSeekArc.setArcColor(Color.parseColor("#05acff"));				
				SeekbarProgressText.setTextColor(Color.parseColor("#05acff"));
			}

			mSeekArc.setOnSeekArcChangeListener(new OnSeekArcChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekArc seekArc) {
					// Clamps the value once the drag ends. At 85 or above, the arc snaps to
					// progress 54 (54 + 31 = 85). At 60 or below, it snaps to 29 (29 + 31 = 60).
					// Values in between are left as dragged.
					final int value = seekArc.getProgress() + 31;
					if(value >= 85){
						try{
					SeekbarProgressText.setText(String.valueOf(85) + "\u00B0");
					seekArc.setProgress(54);
						}
						catch(Exception e){
							e.printStackTrace();
						}
				}
					else if(value <= 60){
						try{
						SeekbarProgressText.setText(String.valueOf(60) + "\u00B0");
						seekArc.setProgress(29);
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				}
	   

				@Override
				public void onStartTrackingTouch(SeekArc seekArc) {
		
				}

				@Override
				public void onProgressChanged(SeekArc seekArc, int progress,
						boolean fromUser) {

					try {
						final int value = seekArc.getProgress() + 31;
						seekArc.setEnabled(true);
						// Text and colours are only updated strictly between 60 and 85. For
						// example, progress 50 gives 81 and the top band. At 85 or 60 and below,
						// the label keeps its previous text until the stop-tracking clamp sets it.
						if (value >= 75 && value < 85) {
							SeekbarProgressText
									.setText(String.valueOf(seekArc
											.getProgress() + 31)
											+ "\u00B0");

							seekArc.setProgressColor(Color.parseColor("#ff2f0a"));
							seekArc.setArcColor(Color.parseColor("#ff2f0a"));
							SeekbarProgressText.setTextColor(Color.parseColor("#ff2f0a"));
						} else if (value >= 65 && value < 75) {
							SeekbarProgressText
									.setText(String.valueOf(seekArc
											.getProgress() + 31)
											+ "\u00B0");

							Color.argb(29, 207, 0, 1);
							seekArc.setProgressColor(Color.parseColor("#13e099"));
							seekArc.setArcColor(Color.parseColor("#13e099"));	
							SeekbarProgressText.setTextColor(Color.parseColor("#13e099"));
						} else if (value > 60 && value < 65) {
							SeekbarProgressText
									.setText(String.valueOf(seekArc
											.getProgress() + 31)
											+ "\u00B0");

							seekArc.setProgressColor(Color.parseColor("#05acff"));
							seekArc.setArcColor(Color.parseColor("#05acff"));
							SeekbarProgressText.setTextColor(Color.parseColor("#05acff"));
						}				
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ImageButton AutoBtn = (ImageButton) ts1CtrlView
				.findViewById(R.id.AutoBtn);
		final ImageButton OffBtn = (ImageButton) ts1CtrlView
				.findViewById(R.id.offbtn);
		final ImageButton HeatingBtn = (ImageButton) ts1CtrlView
				.findViewById(R.id.heatingbtn);
		final ImageButton CoolingBtn = (ImageButton) ts1CtrlView
				.findViewById(R.id.coolingbtn);

		// Modes 0 to 3 light the auto, heating, cooling and off buttons respectively. Any other
		// value leaves all four in their layout default images.
		int modeValue = ts1Function.getMode();

		Log.d("Mode ", String.valueOf(modeValue));

		if (modeValue == 0) {
			AutoBtn.setImageResource(R.drawable.auto_on);
		} else if (modeValue == 1) {
			HeatingBtn.setImageResource(R.drawable.heat_on);
		} else if (modeValue == 2) {
			CoolingBtn.setImageResource(R.drawable.cool_on);
		} else if (modeValue == 3) {
			OffBtn.setImageResource(R.drawable.off_on);
		}

		// Each mode button lights only itself and immediately sends its mode number with command
		// type 8. It does not wait for the send button.
		AutoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoBtn.setImageResource(R.drawable.auto_on);
				OffBtn.setImageResource(R.drawable.off_off);
				HeatingBtn.setImageResource(R.drawable.heat_off);
				CoolingBtn.setImageResource(R.drawable.cool_off);

				SendTS1Command(ts1Function,0,8);
			}
		});

		HeatingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoBtn.setImageResource(R.drawable.auto_off);
				OffBtn.setImageResource(R.drawable.off_off);
				HeatingBtn.setImageResource(R.drawable.heat_on);
				CoolingBtn.setImageResource(R.drawable.cool_off);

				SendTS1Command(ts1Function,1,8);
			}
		});

		CoolingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoBtn.setImageResource(R.drawable.auto_off);
				OffBtn.setImageResource(R.drawable.off_off);
				HeatingBtn.setImageResource(R.drawable.heat_off);
				CoolingBtn.setImageResource(R.drawable.cool_on);

				SendTS1Command(ts1Function,2,8);
			}
		});

		OffBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoBtn.setImageResource(R.drawable.auto_off);
				OffBtn.setImageResource(R.drawable.off_on);
				HeatingBtn.setImageResource(R.drawable.heat_off);
				CoolingBtn.setImageResource(R.drawable.cool_off);

				SendTS1Command(ts1Function,3,8);
			}
		});

		Spinner fanStageSpinner = (Spinner) ts1CtrlView.findViewById(R.id.fanSpinner);
		List<String> fanStagelist = new ArrayList<String>();
		fanStagelist.add("Off");
		fanStagelist.add("Auto");
		fanStagelist.add("Fan1");
		fanStagelist.add("Fan2");
		fanStagelist.add("Fan3");
		fanStagelist.add("Fan auto1");
		fanStagelist.add("Fan auto2");
		fanStagelist.add("Fan auto3");

		// In the closed spinner, the text uses color_7. In the dropdown, rows are black except the
		// row at fanStageIndex. The other two adapters below follow the same pattern with their
		// own index fields.
		ArrayAdapter<String> fanStageAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, fanStagelist) {
			public View getView(int position, View convertView, ViewGroup parent) {

				final Context context = this.getContext();
				TextView v = (TextView) super.getView(position, convertView,
						parent);
				v.setTextColor(context.getResources().getColor(R.color.color_7));
				return v;
			};

			public View getDropDownView(final int position, View convertView,
					ViewGroup parent) {

				final Context context = this.getContext();
				TextView v = (TextView) super.getDropDownView(position,
						convertView, parent);

				v.setTextColor(context.getResources().getColor(R.color.black));
				if (position == fanStageIndex) {
					v.setTextColor(context.getResources().getColor(R.color.color_7));
				}
				return v;
			}

		};
		fanStageAdapter
				.setDropDownViewResource(R.layout.spinner_text);
		fanStageSpinner.setAdapter(fanStageAdapter);
		// The fan stage is used directly as a list position (0 "Off" to 7 "Fan auto3"). The room
		// status and layout spinners are seeded the same way.
		fanStageSpinner.setSelection(ts1Function.getFanStage());
		fanStageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@SuppressWarnings("rawtypes")
			public void onItemSelected(AdapterView parent, View view, int pos,
					long id) {
				fanStageIndex = pos;
			}

			public void onNothingSelected(AdapterView parent) {

			}
		});

		// Creating room status spinner

		Spinner roomStatusSpinner = (Spinner) ts1CtrlView
				.findViewById(R.id.roomstatusSpinner);
		List<String> roomStatuslist = new ArrayList<String>();
		roomStatuslist.add("normal operation");
		roomStatuslist.add("Window open");
		roomStatuslist.add("Door open");
		roomStatuslist.add("Patio Door open");
		roomStatuslist.add("Unoccupied");
		roomStatuslist.add("ECO");
		roomStatuslist.add("VIP");

		ArrayAdapter<String> roomStatusAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, roomStatuslist) {
			public View getView(int position, View convertView, ViewGroup parent) {

				final Context context = this.getContext();
				TextView tv = (TextView) super.getView(position, convertView,
						parent);
				tv.setTextColor(context.getResources().getColor(R.color.color_7));
				return tv;
			};

			public View getDropDownView(final int position, View convertView,
					ViewGroup parent) {

				final Context context = this.getContext();
				TextView tv = (TextView) super.getDropDownView(position,
						convertView, parent);

				tv.setTextColor(context.getResources().getColor(R.color.black));
				if (position == RoomStatusIndex) {
					tv.setTextColor(context.getResources()
							.getColor(R.color.color_7));
				}
				return tv;
			}

		};
		roomStatusAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomStatusSpinner.setAdapter(roomStatusAdapter);
		roomStatusSpinner.setSelection(ts1Function.getRoomStatus());
		roomStatusSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@SuppressWarnings("rawtypes")
					public void onItemSelected(AdapterView parent, View view,
							int pos, long id) {
						RoomStatusIndex = pos;
					}

					public void onNothingSelected(AdapterView parent) {

					}
				});

		Spinner wallpaperSpinner = (Spinner) ts1CtrlView
				.findViewById(R.id.wallaperSpinner);
		List<String> wallpaperlist = new ArrayList<String>();
		wallpaperlist.add("Layout1");
		wallpaperlist.add("Layout2");
		wallpaperlist.add("Layout3");
		wallpaperlist.add("Layout4");

		ArrayAdapter<String> wallpaperAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, wallpaperlist) {
			public View getView(int position, View convertView, ViewGroup parent) {

				final Context context = this.getContext();
				TextView tv = (TextView) super.getView(position, convertView,
						parent);
				tv.setTextColor(context.getResources().getColor(R.color.color_7));
				return tv;
			};

			public View getDropDownView(final int position, View convertView,
					ViewGroup parent) {

				final Context context = this.getContext();
				TextView v = (TextView) super.getDropDownView(position,
						convertView, parent);

				v.setTextColor(context.getResources().getColor(R.color.black));
				if (position == LayoutIndex) {
					v.setTextColor(context.getResources().getColor(R.color.color_7)); // selected
																						// item
																						// color
				}
				return v;
			}

		};
		wallpaperAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		wallpaperSpinner.setAdapter(wallpaperAdapter);
		wallpaperSpinner.setSelection(ts1Function.getWallpaper());
		wallpaperSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@SuppressWarnings("rawtypes")
					public void onItemSelected(AdapterView parent, View view,
							int pos, long id) {
						LayoutIndex = pos;
					}

					public void onNothingSelected(AdapterView parent) {

					}
				});

		final ImageButton SendBtn = (ImageButton) ts1CtrlView
				.findViewById(R.id.sendbtn);
		// Swaps the image on press and release only. Returning false lets the click listener below
		// still receive the tap.
		SendBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SendBtn.setImageResource(R.drawable.send1);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					SendBtn.setImageResource(R.drawable.send2);
				}
				return false;
			}
		});

		SendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Converts the arc back to the setpoint scale with +31 and compares it against the
				// stored setpoint. The converted value from Tools.convertFahrenheitToCelsius is
				// what gets sent, with type 1.
				int currentsetpoint = mSeekArc.getProgress() + 31;
				if (ts1Function.getSetPoint() != currentsetpoint) {
					// SetPoint
					SendTS1Command(ts1Function, Tools.convertFahrenheitToCelsius(currentsetpoint),1);
					
				}
				// Each spinner position is sent only when it differs from the stored value. Fan
				// stage uses type 2, room status type 3 and layout type 4. Unchanged fields
				// produce no command.
				int fanstage = fanStageSpinner.getSelectedItemPosition();
				if (fanstage != ts1Function.getFanStage()) {
					SendTS1Command(ts1Function, fanstage,2);
				}
				int roomStatus = roomStatusSpinner.getSelectedItemPosition();
				if (roomStatus != ts1Function.getRoomStatus()) {
					SendTS1Command(ts1Function, roomStatus,3);
				}
				int wallpaperLayout = wallpaperSpinner.getSelectedItemPosition();
				if (wallpaperLayout !=ts1Function.getWallpaper()) {
					SendTS1Command(ts1Function, wallpaperLayout,4);
				}
				// The dialog is dismissed; a new TS1CtrlLayout is created on each open.
				alertDialogAndroid.dismiss();
			}
		});
		alertDialogBuilderUserInput = new AlertDialog.Builder(v.getContext());
		alertDialogBuilderUserInput.setView(ts1CtrlView);

		alertDialogAndroid = alertDialogBuilderUserInput.create();
		alertDialogAndroid.setIcon(R.drawable.icon);
		alertDialogAndroid.show();

		return alertDialogAndroid;

	}


	/**
	 * Sends "F#functionID#typ#type#bapID#value#false#false". For example, id 12, typ 5, type 2,
	 * bapID 300 and value 3 give "F#12#5#2#300#3#false#false". This overload writes the value
	 * through double concatenation, so 21 appears as "21.0".
	 */
	public boolean SendTS1Command(TS1_function ts1function, double value,
			int type) {
		boolean back = false;
		try {
			// F#Funktions_ID#Typ#type#BAP_ID#Wert#false#false
			BoSe.sendCommand("F#" + ts1function.getFunctionID() + "#"
					+ ts1function.getTyp() + "#" + type + "#"
					+ ts1function.getBapID() + "#" + value + "#false#false");

			// True only when sendCommand returned without throwing. Any exception is swallowed and
			// yields false; the callers here ignore the result.
			back = true;
		} catch (Exception e) {

		}

		return back;
	}

	
	/**
	 * Same format as the double overload, but the value is written as a plain integer. This
	 * overload is used for modes and spinner positions.
	 */
	public boolean SendTS1Command (TS1_function ts1function, int value,
			int type) {
		boolean back = false;
		try {
			// F#Funktions_ID#Typ#type#BAP_ID#Wert#false#false
			BoSe.sendCommand("F#" + ts1function.getFunctionID() + "#"
					+ ts1function.getTyp() + "#" + type + "#"
					+ ts1function.getBapID() + "#" + value + "#false#false");

			back = true;
		} catch (Exception e) {

		}

		return back;	
	}
}
