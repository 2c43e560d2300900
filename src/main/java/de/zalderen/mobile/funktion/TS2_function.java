/*
 * Holds the state of one thermostat-style function, namely its IDs, label, set point, fan stage,
 * room status, mode and layout, and supplies the list row that shows it. getItem builds a
 * TS2FunctionView and a Handler bound to the calling thread. repaintObject posts an empty message
 * to that Handler, which makes the row redraw its image and label on that thread. repaintObject
 * does nothing until getItem has run, and each later getItem call replaces both the row and the
 * Handler. The row's control button opens a TS2CtrlLayout dialog that reads these getters and
 * sends commands built from them.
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

public class TS2_function implements Visible {

	private int functionID;
	private long BapID;
	private int GroupID;
	private String Info2;
	private int typ;
	/**
	 * Compared directly with the arc's degree value in TS2CtrlLayout, and shown with a degree
	 * sign.
	 */
	private long SetPoint;
	/**
	 * Used as the fan spinner position, so it is expected to lie in 0..7.
	 */
	private int FanStage;
	private int RoomStatus;
	private int SwitchDevice;
	/**
	 * Read as 0 auto, 1 heating, 2 cooling, 3 off when the dialog opens.
	 */
	private int Mode;
    private int Wallpaper;
	private boolean isID_Shown;
	private boolean isNOK;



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

	public int  getGroupID () {return  GroupID;}

	public void setGroupID (int groupID) { GroupID = groupID; }

	public String getInfo2() {
		return Info2;
	}

	public void setInfo2(String info2) {Info2 = info2;}
	public int getTyp() {return typ;}
	public void setTyp(int typ) {
		this.typ = typ;
	}
	public long getSetPoint() {
		return SetPoint;
	}
	public void setSetPoint(long setPoint) {
		SetPoint = setPoint;
	}
	public int getFanStage() {
		return FanStage;
	}
	public void setFanStage(int fanStage) {
		FanStage = fanStage;
	}
	public int getRoomStatus() {
		return RoomStatus;
	}
	public void setRoomStatus(int roomStatus) {
		RoomStatus = roomStatus;
	}
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		Mode = mode;
	}
    public int getWallpaper() {
        return Wallpaper;
    }
	public void setWallpaper(int Wallpaper) {this.Wallpaper = Wallpaper;}
	public int getSwitchDevice() {
		return SwitchDevice;
	}
	public void setSwitchDevice(int switchDevice) {
		SwitchDevice = switchDevice;
	}
	/**
	 * One list row: a state image, a label and a control button laid out side by side in a
	 * horizontal LinearLayout.
	 */
	private class TS2FunctionView extends RelativeLayout {

		private ImageView imageView;
		private TextView textView;
		private ImageButton TS2CtrlButton;

		@SuppressLint({"NewApi", "ResourceType"})
		public TS2FunctionView(Context context) {
			super(context);
			imageView = new ImageView(getContext());
			textView = new TextView(getContext());

			LinearLayout layout = new LinearLayout(getContext());
			layout.setId(1);

			LinearLayout.LayoutParams bild = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout.LayoutParams text = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			text.topMargin = 5;
			text.leftMargin = 5;
			text.rightMargin = 5;
			text.weight = 1;
			text.gravity = Gravity.CENTER;

			LinearLayout.LayoutParams ts2Cntrl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			ts2Cntrl.rightMargin = 1;
			ts2Cntrl.gravity = Gravity.RIGHT;

			TS2CtrlButton = new ImageButton(getContext());


			imageView.setImageResource(R.drawable.ts1_sp);
			// Placeholder text only; the repaint call at the end of the constructor replaces it,
			// dropping the "ID :" prefix.
			if (TS2_function.this.getInfo2() != null)
				textView.setText(TS2_function.this.getInfo2());
			else
				textView.setText("ID :" + String.valueOf(TS2_function.this.getFunctionID()));
			textView.setTextColor(getContext().getResources().getColor(
					R.color.black));


			TS2CtrlButton.setBackgroundColor(Color.TRANSPARENT);
			TS2CtrlButton.setImageResource(R.drawable.tstat2_ctrl);
			TS2CtrlButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Starts hidden, but repaint at the end of the constructor makes it visible.
			TS2CtrlButton.setVisibility(View.GONE);

			TS2CtrlButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TS2_function.this != null) {
						final AlertDialog ts2Layout;
						TS2CtrlLayout ts2CtrlLayout = new TS2CtrlLayout();
						// GenerateLayout2 receives this function object and the clicked button as
						// its view, and returns a dialog that is already showing.
						ts2Layout = ts2CtrlLayout.GenerateLayout2(v.getContext(), TS2_function.this, v);

						ts2Layout.show();
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						// Copies the current window attributes so that only width and height
						// change, both set to wrap the content.
						lp.copyFrom(ts2Layout.getWindow().getAttributes());

						lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						ts2Layout.getWindow().setAttributes(lp);
					}
				}
			});

			layout.addView(imageView, bild);
			layout.addView(textView, text);
			layout.addView(TS2CtrlButton, ts2Cntrl);

			addView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			setBackgroundResource(R.color.white);

			repaint();
		}

		/**
		 * Redraws from the current field values. An empty or null label falls back to the bare
		 * function ID, e.g. "12".
		 */
		public void repaint() {
			TS2CtrlButton.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(TS2_function.this));
			if(TS2_function.this.getInfo2() == null || TS2_function.this.getInfo2().length()==0) {
				textView.setText(String.valueOf(functionID));
			}
			else
				textView.setText(TS2_function.this.getInfo2());



		}

	}
	private Handler handler;

	private TS2FunctionView item = null;


	@Override
	public View getItem(Activity context) {
		item = new TS2FunctionView(context);

		// The Handler binds to the thread that calls getItem, so repaintObject can be called from
		// any thread and the repaint still runs there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				item.repaint();
			}
		};


		return item;
	}
	@Override
	public View getItemKamera(Activity context) {
		// This function offers no camera view.
		return null;
	}
	@Override
	public void repaintObject() {
		// Posting is skipped before getItem has created the Handler, so early state changes draw
		// nothing until the row is built.
		if (handler != null)
			handler.sendEmptyMessage(0);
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


}
