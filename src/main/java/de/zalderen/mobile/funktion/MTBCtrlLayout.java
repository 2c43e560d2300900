/*
 * Builds and shows a thermostat-style control dialog for one MTB_Function and turns user input
 * into text commands. GenerateMTBCtrlLayout inflates the layout, seeds a SeekArc, four mode
 * buttons and two spinners from the function's current values, and wires their listeners. Both
 * SendMTBCommand overloads format a command and dispatch it through BoSe.sendCommand. Mode buttons
 * send at once, while set point, fan stage and room status go out only when the send button is
 * tapped, and only if they differ from the values held in the function object. The instance fields
 * carry state between the method and the listeners it creates.
 */
package de.zalderen.mobile.funktion;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class MTBCtrlLayout {
	private AlertDialog.Builder alertDialogBuilderUserInput;
	private AlertDialog alertDialogAndroid;
	private SeekArc mSeekArc;
	private SeekBar mProgressWidth;
	private SeekBar mArcWidth;
	private SeekBar mStartAngle;
	private SeekBar mSweepAngle;
	private SeekBar mRotation;
	private TextView SeekbarProgressText;
	private TextView WallText;
	/**
	 * Position of the last fan stage the spinner reported; the drop-down uses it to tint that row.
	 * Starting at -1 matches no row, so no row is tinted until a selection arrives.
	 */
	private int fanStageIndex = -1;
	/**
	 * Same as fanStageIndex, for the room status spinner.
	 */
	private int RoomStatusIndex = -1;
	private int LayoutIndex = -1;

	/**
	 * Builds the dialog from the ts2_ctrl layout, shows it and returns it already showing. The
	 * view argument supplies the context for inflating and for the dialog, while the context
	 * argument is used for the spinner adapters and colour lookups.
	 */
	public AlertDialog GenerateMTBCtrlLayout(final Context context,
			final MTB_Function mtb_function, View view) {

		LayoutInflater li = LayoutInflater.from(view.getContext());
		View promptsView = li.inflate(R.layout.ts2_ctrl, null);

		TextView txtView = (TextView) promptsView.findViewById(R.id.ts2title);

		// Any exception while reading or setting the title leaves the text N/A instead of aborting
		// the dialog.
		try {
			txtView.setText(mtb_function.getInfo2());
		} catch (Exception e) {
			txtView.setText("N/A");
		}

		// Exceptions during seek arc setup are only printed, so the mode buttons, spinners and
		// dialog are still built if this part fails.
		try {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.weight = 1.0f;

			int setPointl;
			// SetPoint is a long; the cast keeps the arc arithmetic in int.
			setPointl = (int) mtb_function.getSetPoint();

			mSeekArc = (SeekArc) promptsView.findViewById(R.id.seekArc);
			SeekbarProgressText = (TextView) promptsView
					.findViewById(R.id.seekArcProgress);
			mSeekArc.setPadding(30, 30, 30, 30);
			mSeekArc.setRotation(180);
			mSeekArc.setStartAngle(30);
			mSeekArc.setSweepAngle(300);
			mSeekArc.setTouchInSide(true);
			// The arc's progress is the set point minus 31, so a set point of 31 maps to progress
			// 0 and 72 gives progress 41. Every read of the arc below adds 31 back.
			mSeekArc.setProgress(setPointl - 31);
			mSeekArc.setProgressWidth(30);
			SeekbarProgressText.setText(mtb_function.getSetPoint() + "°");

			// Initial colour band, chosen from the stored set point: 75 and above uses #ff2f0a, 65
			// to 74 uses #13e099, anything lower uses #05acff. The change listener applies the
			// same bands while dragging.
			if (setPointl >= 75) {
				mSeekArc.setProgressColor(Color.parseColor("#ff2f0a"));
				mSeekArc.setArcColor(Color.parseColor("#ff2f0a"));
				SeekbarProgressText
						.setTextColor(Color.parseColor("#ff2f0a"));
			} else if (setPointl >= 65) {
				int color = 29;
				int red = 207;
				int green = 00;
				int blue = 1;
				int colorvalue = Color.argb(color, red, green, blue);
				mSeekArc.setProgressColor(Color.parseColor("#13e099"));
				mSeekArc.setArcColor(Color.parseColor("#13e099"));
				SeekbarProgressText
						.setTextColor(Color.parseColor("#13e099"));

			} else {
				mSeekArc.setProgressColor(Color.parseColor("#05acff"));
				mSeekArc.setArcColor(Color.parseColor("#05acff"));
				SeekbarProgressText
						.setTextColor(Color.parseColor("#05acff"));
			}

			// Keeps the shown set point within 60 to 85 and recolours the arc and label as it
			// moves.
			mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekArc seekArc) {
					int setPointl = seekArc.getProgress() + 31;

					if (setPointl >= 85) {
						try {
							SeekbarProgressText
									.setText(String.valueOf(85) + "°");
							seekArc.setProgress(85 - 31);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (setPointl <= 60) {
						try {
							SeekbarProgressText
									.setText(String.valueOf(60) + "°");
							seekArc.setProgress(60 - 31);
						} catch (Exception e) {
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
						// Label and colour only change for set points 61 to 84. At 60, or at 85
						// and beyond, no branch matches, so the label keeps its last text until
						// onStopTrackingTouch writes the clamped value. Example: progress 40 gives
						// 71, which falls in the #13e099 band.
						int setPointl = seekArc.getProgress() + 31;
						seekArc.setEnabled(true);

						if (setPointl >= 75 && setPointl < 85) {
							SeekbarProgressText.setText(String.valueOf(seekArc
									.getProgress() + 31) + "°");
							seekArc.setProgressColor(Color.parseColor("#ff2f0a"));
							seekArc.setArcColor(Color.parseColor("#ff2f0a"));
							SeekbarProgressText.setTextColor(Color
									.parseColor("#ff2f0a"));

						} else if (setPointl >= 65 && setPointl < 75) {
							SeekbarProgressText.setText(String.valueOf(seekArc
									.getProgress() + 31) + "°");
							int color = 29;
							int red = 207;
							int green = 00;
							int blue = 1;
							int colorvalue = Color.argb(color, red, green, blue);
							seekArc.setProgressColor(Color.parseColor("#13e099"));
							seekArc.setArcColor(Color.parseColor("#13e099"));
							SeekbarProgressText.setTextColor(Color
									.parseColor("#13e099"));

						} else if (setPointl > 60 && setPointl < 65) {
							SeekbarProgressText.setText(String.valueOf(seekArc
									.getProgress() + 31) + "°");
							seekArc.setProgressColor(Color.parseColor("#05acff"));
							seekArc.setArcColor(Color.parseColor("#05acff"));
							SeekbarProgressText.setTextColor(Color
									.parseColor("#05acff"));

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		final ImageButton AutoBtn = (ImageButton) promptsView
				.findViewById(R.id.AutoBtn);
		final ImageButton OffBtn = (ImageButton) promptsView
				.findViewById(R.id.offbtn);

		final ImageButton HeatingBtn = (ImageButton) promptsView
				.findViewById(R.id.heatingbtn);
		final ImageButton CoolingBtn = (ImageButton) promptsView
				.findViewById(R.id.coolingbtn);
		// Mode values 0 to 3 select which button starts highlighted: 0 auto, 1 heating, 2 cooling,
		// 3 off. Any other value leaves all four buttons with their layout images.
		int status = mtb_function.getMode();

		if (status == 0) {
			AutoBtn.setImageResource(R.drawable.auto_on);

		} else if (status == 1) {

			HeatingBtn.setImageResource(R.drawable.heat_on);

		} else if (status == 2) {

			CoolingBtn.setImageResource(R.drawable.cool_on);

		} else if (status == 3) {

			OffBtn.setImageResource(R.drawable.off_on);

		}

		// Each mode button swaps all four images so only the tapped one shows as on. It then sends
		// command 8 with the mode number straight away, without waiting for the send button.
		AutoBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				AutoBtn.setImageResource(R.drawable.auto_on);
				OffBtn.setImageResource(R.drawable.off_off);
				HeatingBtn.setImageResource(R.drawable.heat_off);

				CoolingBtn.setImageResource(R.drawable.cool_off);

				SendMTBCommand(mtb_function, 0, 8);

			}
		});

		HeatingBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				AutoBtn.setImageResource(R.drawable.auto_off);
				OffBtn.setImageResource(R.drawable.off_off);
				HeatingBtn.setImageResource(R.drawable.heat_on);
				CoolingBtn.setImageResource(R.drawable.cool_off);

				SendMTBCommand(mtb_function, 1, 8);

			}
		});

		CoolingBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				AutoBtn.setImageResource(R.drawable.auto_off);
				OffBtn.setImageResource(R.drawable.off_off);
				HeatingBtn.setImageResource(R.drawable.heat_off);
				CoolingBtn.setImageResource(R.drawable.cool_on);

				SendMTBCommand(mtb_function, 2, 8);

			}
		});

		OffBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				AutoBtn.setImageResource(R.drawable.auto_off);
				OffBtn.setImageResource(R.drawable.off_on);
				HeatingBtn.setImageResource(R.drawable.heat_off);

				CoolingBtn.setImageResource(R.drawable.cool_off);
				SendMTBCommand(mtb_function, 3, 8);

			}
		});

		// Spinner positions double as fan stage codes. The stored fan stage selects the row, and
		// the selected position is sent back as the value, so the list order must stay in step
		// with those codes (0 to 21).
		final Spinner FanStageSpinner = (Spinner) promptsView
				.findViewById(R.id.fanSpinner);
		List<String> fanstagelist = new ArrayList<String>();
		fanstagelist.add("Off");
		fanstagelist.add("Auto Fan 1");
		fanstagelist.add("Auto Fan 2");
		fanstagelist.add("Auto Fan 3");
		fanstagelist.add("Constant Fan 1");
		fanstagelist.add("Constant Fan 2");
		fanstagelist.add("Constant Fan 3");
		fanstagelist.add("User Fan 1");
		fanstagelist.add("User Fan 2");
		fanstagelist.add("User Fan 3");
		fanstagelist.add("EC Auto Fan 1");
		fanstagelist.add("EC Auto Fan 2");
		fanstagelist.add("EC Auto Fan 3");
		fanstagelist.add("EC Constant Fan 1");
		fanstagelist.add("EC Constant Fan 2");
		fanstagelist.add("EC Constant Fan 3");
		fanstagelist.add("EC User Fan 1");
		fanstagelist.add("EC User Fan 2");
		fanstagelist.add("EC User Fan 3");
		fanstagelist.add("EC Variable Auto Fan");
		fanstagelist.add("EC Variable Constant Fan");
		fanstagelist.add("EC Variable User Fan");

		ArrayAdapter<String> fanstageadapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, fanstagelist) {

			// The closed spinner shows its text in color_7. In the open list only the row at
			// fanStageIndex gets color_7; the others are black.
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView,
						parent);
				tv.setTextColor(context.getResources().getColor(R.color.color_7));
				return tv;
			}

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				TextView tv = (TextView) super.getDropDownView(position,
						convertView, parent);
				tv.setTextColor(context.getResources().getColor(R.color.black));
				if (position == fanStageIndex) {
					tv.setTextColor(context.getResources().getColor(R.color.color_7));
				}
				return tv;
			}

		};

		fanstageadapter
				.setDropDownViewResource(R.layout.spinner_text);
		FanStageSpinner.setAdapter(fanstageadapter);
		FanStageSpinner.setSelection(mtb_function.getFanStage());
		FanStageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				fanStageIndex = i;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Room status uses the same position-as-code scheme with seven entries, 0 to 6.
		final Spinner RoomStatusSpinner = (Spinner) promptsView
				.findViewById(R.id.roomstatusSpinner);
		List<String> roomstatuslist = new ArrayList<String>();
		roomstatuslist.add("normal operation");
		roomstatuslist.add("Window open");
		roomstatuslist.add("Door open");
		roomstatuslist.add("Patio Door open");
		roomstatuslist.add("Unoccupied");
		roomstatuslist.add("ECO");
		roomstatuslist.add("VIP");

		ArrayAdapter<String> roomstatusadapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, roomstatuslist) {

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView,
						parent);
				tv.setTextColor(context.getResources().getColor(R.color.color_7));
				return tv;
			}

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				TextView tv = (TextView) super.getDropDownView(position,
						convertView, parent);
				tv.setTextColor(context.getResources().getColor(R.color.black));
				if (position == RoomStatusIndex) {
					tv.setTextColor(context.getResources().getColor(R.color.color_7));
				}
				return tv;
			}
		};

		roomstatusadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		RoomStatusSpinner.setAdapter(roomstatusadapter);
		RoomStatusSpinner.setSelection(mtb_function.getRoomStatus());
		RoomStatusSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						RoomStatusIndex = i;
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});

		// The wall text and layout spinner in the shared layout are hidden for this dialog.
		WallText = (TextView) promptsView.findViewById(R.id.wallID);
		WallText.setVisibility(View.GONE);

		Spinner LayoutSpinner = (Spinner) promptsView
				.findViewById(R.id.wallaperSpinner);
		LayoutSpinner.setVisibility(View.GONE);
		final ImageButton SendBtn = (ImageButton) promptsView
				.findViewById(R.id.sendbtn);

		// Swaps the send button image on press and release. Returning false leaves the event
		// unconsumed, so the click listener below still fires.
		SendBtn.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					SendBtn.setImageResource(R.drawable.send1);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					SendBtn.setImageResource(R.drawable.send2);
				}
				return false;
			}

		});

		// Sends up to three commands, one per changed value: command 1 for the set point, 2 for
		// the fan stage and 3 for the room status. Each value is compared with the one held in
		// mtb_function, which this class does not change, so the outcome depends on that object
		// being refreshed from outside.
		SendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Turns arc progress back into the set point by adding the 31 offset, e.g.
				// progress 41 becomes 72. The comparison uses this value, while the command
				// carries the result of Tools.convertFahrenheitToCelsius.
				int setPoint = mSeekArc.getProgress() + 31;

				if (mtb_function.getSetPoint() != setPoint)
					SendMTBCommand(mtb_function,
							Tools.convertFahrenheitToCelsius(setPoint), 1);

				int fanstage = 0;
				fanstage = FanStageSpinner.getSelectedItemPosition();
				if (fanstage != mtb_function.getFanStage()) {
					SendMTBCommand(mtb_function, fanstage, 2);
				}
				int roomstatus = 0;
				roomstatus = RoomStatusSpinner.getSelectedItemPosition();
				if (roomstatus != mtb_function.getRoomStatus()) {
					SendMTBCommand(mtb_function, roomstatus, 3);
				}

			}
		});

		// alert dialog
		alertDialogBuilderUserInput = new AlertDialog.Builder(view.getContext());
		alertDialogBuilderUserInput.setView(promptsView);

		alertDialogAndroid = alertDialogBuilderUserInput.create();
		alertDialogAndroid.setIcon(R.drawable.icon);
		alertDialogAndroid.show();

		return alertDialogAndroid;
	}

	/**
	 * Formats the command as F#functionID#typ#command#bapID#value#false#false and hands it to
	 * BoSe.sendCommand. This overload writes value as a double, so 21 appears as 21.0. Returns
	 * true when sendCommand returns without throwing, and false on any exception.
	 */
	public boolean SendMTBCommand(MTB_Function mtb_function, double value,
			int command) {
		try {
			BoSe.sendCommand("F#" + mtb_function.getFunctionID() + "#"
					+ mtb_function.getTyp() + "#" + command + "#"
					+ mtb_function.getBapID() + "#" + value + "#false#false");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends the same message as the double overload, with value written as a plain integer. Mode,
	 * fan stage and room status use this one; e.g. mode 2 with command 8 yields
	 * F#id#typ#8#bapID#2#false#false.
	 */
	public boolean SendMTBCommand(MTB_Function mtb_function, int value, int command) {
		try {
			BoSe.sendCommand("F#" + mtb_function.getFunctionID() + "#"
					+ mtb_function.getTyp() + "#" + command + "#"
					+ mtb_function.getBapID() + "#" + value + "#false#false");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
