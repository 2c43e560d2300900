/*
 * Holds one thermostat function's identifiers and current values (setpoint, fan stage, room
 * status, mode, layout) and supplies its list row view through the Visible interface. getItem
 * builds a TS1FunctionView and a Handler. repaintObject posts an empty message to that Handler,
 * which then repaints the view on the Handler's thread. The row's button opens a TS1CtrlLayout
 * dialog that reads these getters and sends changes as commands.
 */
package de.zalderen.mobile.funktion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;

public class TS1_function implements Visible {

	private int functionID;

	private long BapID;

	private int GroupID;

	private String Info2;
	
	private int typ;

	private long SetPoint;
	
	private int FanStage;
	
	private int RoomStatus;
	
	private int Mode;
	
	private int Wallpaper;
	
	private int SwitchDevice;

	private Handler handler;

	private boolean isNOK;

	private boolean isID_Shown;

	/**
	 * Replaced on every getItem call, so repaints reach only the most recently created view.
	 */
	private TS1FunctionView item = null;

	public int getFunctionID() {
		return functionID;
	}

	public void setFunctionID(int functionID) {
		this.functionID = functionID;
	}

	public long getBapID() {
		return BapID;
	}

	public void setBapID(long bapID) {
		BapID = bapID;
	}

	public int getGroupID() {
		return GroupID;
	}

	public void setGroupID(int groupID) {
		GroupID = groupID;
	}

	public String getInfo2() {
		return Info2;
	}

	public void setInfo2(String info2) {
		Info2 = info2;
	}

	public int getTyp() {
		return typ;
	}

	public void setTyp(int typ) {
		this.typ = typ;
	}

	/**
	 * @return the setPoint
	 */
	public long getSetPoint() {
		return SetPoint;
	}

	/**
	 * @param setPoint the setPoint to set
	 */
	public void setSetPoint(long setPoint) {
		SetPoint = setPoint;
	}

	/**
	 * @return the fanStage
	 */
	public int getFanStage() {
		return FanStage;
	}

	/**
	 * @param fanStage the fanStage to set
	 */
	public void setFanStage(int fanStage) {
		FanStage = fanStage;
	}

	/**
	 * @return the roomStatus
	 */
	public int getRoomStatus() {
		return RoomStatus;
	}

	/**
	 * @param roomStatus the roomStatus to set
	 */
	public void setRoomStatus(int roomStatus) {
		RoomStatus = roomStatus;
	}

	/**
	 * @return the mode
	 */
	public int getMode() {
		return Mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		Mode = mode;
	}

	/**
	 * @return the wallpaper
	 */
	public int getWallpaper() {
		return Wallpaper;
	}

	/**
	 * @param wallpaper the wallpaper to set
	 */
	public void setWallpaper(int wallpaper) {
		Wallpaper = wallpaper;
	}

	/**
	 * @return the switchDevice
	 */
	public int getSwitchDevice() {
		return SwitchDevice;
	}

	/**
	 * @param switchDevice the switchDevice to set
	 */
	public void setSwitchDevice(int switchDevice) {
		SwitchDevice = switchDevice;
	}

	public boolean isID_Shown() {
		return isID_Shown;
	}

	public void setID_Shown(boolean isID_Shown) {
		this.isID_Shown = isID_Shown;
	}

	public boolean isNOK() {
		return isNOK;
	}

	public void setNOK(boolean isNOK) {
		this.isNOK = isNOK;
	}

	@Override
	public View getItem(Activity activity) {
		item = new TS1FunctionView(activity);

		// The no-argument Handler binds to the looper of the thread calling getItem. handleMessage
		// therefore repaints on that thread, whatever thread calls repaintObject.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				item.repaint();
			}
		};
		return item;
	}

	@Override
	public void repaintObject() {
		// Before getItem has run, handler is null and the repaint request is dropped.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * A row made of a status image, a label and a control button in a horizontal LinearLayout. The
	 * constructor ends by calling repaint, so the button and image are already in their repainted
	 * state when the view is returned.
	 */
	private class TS1FunctionView extends RelativeLayout {
		private ImageButton TS1CtrlButton;
		private ImageView imageView = new ImageView(getContext());
		private TextView textView = new TextView(getContext());

		@SuppressLint({ "NewApi", "ResourceType" })
		public TS1FunctionView(Context context) {
			super(context);

			LinearLayout layout = new LinearLayout(getContext());
			layout.setId(1);

			LinearLayout.LayoutParams tsheaderparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout.LayoutParams tstextparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			tstextparams.topMargin = 5;
			tstextparams.leftMargin = 5;
			tstextparams.rightMargin = 5;
			tstextparams.weight = 1.0f;
			tstextparams.gravity = Gravity.CENTER;

			LinearLayout.LayoutParams moreparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			moreparams.rightMargin = 1;
			moreparams.gravity = Gravity.RIGHT;

			TS1CtrlButton = new ImageButton(getContext());
			imageView.setImageResource(R.drawable.ts1_sp);

			// This label is overwritten by the repaint call at the end of the constructor. With a
			// null or empty Info2, repaint shows the bare function id, not this "ID :" form.
			if (TS1_function.this.getInfo2() != null) {
				textView.setText(TS1_function.this.getInfo2());
			} else {
				textView.setText("ID :" + String.valueOf(functionID));
			}
			
	    	textView.setTextColor(getContext().getResources().getColor(R.color.black));
			TS1CtrlButton.setBackgroundColor(Color.TRANSPARENT);
			TS1CtrlButton.setImageResource(R.drawable.tstat2_ctrl);
			TS1CtrlButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Hidden here and made visible by repaint, which the constructor calls before
			// returning.
			TS1CtrlButton.setVisibility(GONE);
			TS1CtrlButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (TS1_function.this != null) {
						// Creates a new TS1CtrlLayout on every tap, so the dialog's spinner
						// indexes start fresh. The window is then resized to wrap its content.
						TS1CtrlLayout mCtrlLayout = new TS1CtrlLayout();
	
					 	AlertDialog alertD =  mCtrlLayout.GenerateLayout2(v.getContext(), TS1_function.this, v);   
					 	alertD.show();
					    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams ();
					    lp.copyFrom(alertD.getWindow().getAttributes())    ;				
					    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
					    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

					    alertD.getWindow().setAttributes (lp);
					 }	

				}
			});
			layout.addView(imageView, tsheaderparams);
			
			layout.addView(textView, tstextparams);
			layout.addView(TS1CtrlButton, moreparams);

			addView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			setBackgroundResource(R.color.white);
			repaint();
		}

		public void repaint() {
			TS1CtrlButton.setVisibility(View.VISIBLE);
			// The status image comes from ZustandVisualisierung for this function on every
			// repaint.
			imageView.setImageBitmap(ZustandVisualisierung
					.getZustandsBild(TS1_function.this));
			if (TS1_function.this.getInfo2() == null
					|| TS1_function.this.getInfo2().length() == 0) {
				textView.setText(String.valueOf(functionID));
			} else {
				textView.setText(TS1_function.this.getInfo2());
			}
		}
	}

	@Override
	public View getItemKamera(Activity activity) {
		return null;
	}

}
