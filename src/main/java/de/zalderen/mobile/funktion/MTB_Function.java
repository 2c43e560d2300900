/*
 * Holds the state of one controllable function (IDs, set point, fan stage, room status, mode and
 * flags) and supplies the list row that displays it. getItem creates the row view and a Handler on
 * the calling thread. repaintObject posts an empty message to that Handler, so the row's repaint
 * runs on that thread rather than the caller's. The row's button opens the MTBCtrlLayout dialog
 * for this same object, which reads the getters to seed its controls.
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
import android.widget.TextView;

import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;

public class MTB_Function implements Visible {
	/**
	 * Row from the most recent getItem call; repaint messages go to this one.
	 */
	private MTBFunctionView item=null;
	private int functionID;
	private long BapID;
	private int GroupID;
	private String Info2;
	private int typ;
	/**
	 * Stored as a long. The control dialog casts it to int and places it on the arc at set point
	 * minus 31.
	 */
	private long SetPoint;
	private int FanStage;
	private int RoomStatus;
	/**
	 * Mode codes 0 to 3 pick the highlighted button in the control dialog.
	 */
	private int Mode;
	private int SwitchDevice;
	private boolean isID_Shown;
	private boolean isNOK;
	
	public int getFunctionID() {
		return functionID;
	}
	public void setFunctionID(int functionid) {
		this.functionID = functionid;
	}
	public long getBapID() {
		return BapID;
	}
	public void setBapID(long bapid) {
		this.BapID = bapid;
	}
	public int getGroupID() {
		return GroupID;
	}
	public void setGroupID(int groupID) {
		this.GroupID = groupID;
	}
	public String getInfo2() {
		return Info2;
	}
	public void setInfo2(String info2) {
		this.Info2 = info2;
	}
	public int getTyp() {
		return typ;
	}
	public void setTyp(int typ) {
		this.typ = typ;
	}
	public long getSetPoint() {
		return SetPoint;
	}
	public void setSetPoint(long setPoint1) {
		this.SetPoint = setPoint1;
	}
	public int getFanStage() {
		return FanStage;
	}
	public void setFanStage(int fan) {
		this.FanStage = fan;
	}
	public int getRoomStatus() {
		return RoomStatus;
	}
	public void setRoomStatus(int roomStatus) {
		this.RoomStatus = roomStatus;
	}
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		this.Mode = mode;
	}
	public int getSwitchDevice() {
		return SwitchDevice;
	}
	public void setSwitchDevice(int SwitchDevice) {
		this.SwitchDevice = SwitchDevice;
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
	/**
	 * Created in getItem and null until then, so repaintObject before a row exists does nothing.
	 */
	private Handler handler;
	
	@Override
	public View getItem(Activity activity)
	{
		item = new MTBFunctionView(activity);
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				item.repaint();
			}
		};

		return item;
	}
	
	@Override
	public View getItemKamera(Activity activity)
	{
		return null;
	}

	/**
	 * Can be called from a thread other than the one that built the row, because the work is
	 * deferred to the Handler.
	 */
	@Override
	public void repaintObject()
	{
		if(handler != null)
			handler.sendEmptyMessage(0);
	}
	
	/**
	 * One horizontal row holding a status image, name text and a control button, on a white
	 * background.
	 */
	private class MTBFunctionView extends LinearLayout
	{
		private ImageView imageView=new ImageView(getContext());
		private TextView textView=new TextView(getContext());
		private ImageButton MTBCtrlButton;
		
		
		@SuppressLint({ "NewApi", "ResourceType" })
		public MTBFunctionView(Context context)
		{
			super(context);
			LayoutParams rowParams=new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LinearLayout viewTextImage = new LinearLayout(getContext());
			viewTextImage.setOrientation(LinearLayout.HORIZONTAL);
			viewTextImage.setId(1);
			
			LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				imageView.setImageResource(R.drawable.ts1_sp);

			
			LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			textParams.weight=1.5f;
			textParams.setMargins(5, 5, 5, 5);
			textParams.gravity=Gravity.CENTER_HORIZONTAL;
			// The initial label uses "ID :" plus the function ID when Info2 is null. The repaint
			// call at the end of the constructor replaces it right away.
			if(getInfo2() != null){
				textView.setText(getInfo2());
			}else{
				textView.setText("ID :" + String.valueOf(getFunctionID()));
			}
			textView.setTextColor(getContext().getResources().getColor(R.color.black));
			
			LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			buttonParams.rightMargin = 1;
			buttonParams.gravity = Gravity.RIGHT ;
			
			MTBCtrlButton = new ImageButton(getContext());
			MTBCtrlButton.setBackgroundColor(Color.TRANSPARENT);
			MTBCtrlButton.setImageResource(R.drawable.tstat2_ctrl);
			
			MTBCtrlButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Hidden when created; the repaint call at the end of the constructor makes it
			// visible.
			MTBCtrlButton.setVisibility(View.GONE);
			
			MTBCtrlButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					if (MTB_Function.this != null ) {
						AlertDialog alertDialogAndroid;
						// GenerateMTBCtrlLayout already shows the dialog. The window is then set
						// to wrap content in both directions.
						alertDialogAndroid = new MTBCtrlLayout().GenerateMTBCtrlLayout(view.getContext(),MTB_Function.this, view);
						alertDialogAndroid.show();
						//Dialog sizen
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.copyFrom(alertDialogAndroid.getWindow().getAttributes());
						lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						alertDialogAndroid.getWindow().setAttributes(lp);
					}
				}
			});
			
			
			viewTextImage.addView(imageView,imageParams);
			viewTextImage.addView(textView, textParams);
			viewTextImage.addView(MTBCtrlButton, buttonParams);
			
			this.addView(viewTextImage, rowParams);
	
			this.setBackgroundResource(R.color.white);
			this.repaint();
		}
		
		/**
		 * Refreshes the image from ZustandVisualisierung for this object and the label from Info2.
		 * When Info2 is null or empty it falls back to the bare function ID, e.g. 42 rather than
		 * "ID :42".
		 */
		public void repaint() {
			MTBCtrlButton.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(MTB_Function.this));
			if (MTB_Function.this.getInfo2() == null || MTB_Function.this.getInfo2().length() == 0) {
				textView.setText(String.valueOf(MTB_Function.this.functionID));
			} else {
				textView.setText(MTB_Function.this.getInfo2());
			}
		}
		
	}
	
	
	
}
