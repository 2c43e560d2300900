/*
 * Holds the values of one virtual sensor and builds the list row that shows them. getItem creates
 * the row view and a Handler tied to it. repaintObject posts an empty message so that repaint runs
 * through that Handler, and it does nothing before getItem has been called. The row shows a state
 * image, the name (or the id when the name is null or empty), and a status text that joins the
 * label from VSensorTYpe with the value and the unit chosen by VSensorData.
 */
package de.zalderen.mobile.vsensor;

import android.annotation.SuppressLint;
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

public class VSENSOR implements Visible{


	private int VSensorid = 0;
    private int GroupdID= 0 ;    
    private String VSensorName = null; 	
	private double VSensorValue = 0; 	
	/**
	 * Selects the unit in repaint, using the codes 0 to 7 below; other codes show the bare value.
	 */
	private int VSensorData = 0;
	/**
	 * Selects the label from getType, such as 1 for "Avg"; codes outside 0 to 6 give a single
	 * space.
	 */
	private int VSensorTYpe = 0;  

	/**
	 * These must stay final with constant values, since repaint uses them as case labels.
	 */
	private final int TempType = 0;
	private final int RHumType = 1;
	private final int LuxType = 2;
	private final int Volype = 3;
	private final int KwhType = 4;
	private final int PercentType = 5;
	private final int OccType = 6;
	private final int PressureType = 7;

	
	public int getVSensorid() {
		return VSensorid;
	}

	public void setVSensorid(int vSensorid) {
		VSensorid = vSensorid;
	}

	public int getGroupdID() {
		return GroupdID;
	}

	public void setGroupdID(int groupdID) {
		GroupdID = groupdID;
	}

	public String getVSensorName() {
		return VSensorName;
	}
	
	public void setVSensorName(String vSensorName) {
		VSensorName = vSensorName;
	}

	public double getVSensorValue() {
			return VSensorValue;
	}

	public void setVSensorValue(double value) {
			VSensorValue = value;
	}

	public int getVSensorData() {
		return VSensorData;
	}

	public void setVSensorData(int vSensorData) {
		VSensorData = vSensorData;
	}

	public int getVSensorTYpe() {
		return VSensorTYpe;
	}

	public void setVSensorTYpe(int vSensorTYpe) {
		VSensorTYpe = vSensorTYpe;
	}

	/**
	 * Inner class, so every repaint reads the current fields of the enclosing sensor.
	 */
	private class VSensorItem extends LinearLayout {

			/**
			 * Field initializers run after super(context), so getContext already returns the
			 * context here.
			 */
			private ImageView imageView = new ImageView(getContext());

			private TextView textView;
			private TextView Statustext;


			public VSensorItem(Context context) {
				super(context);
				imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(VSENSOR.this));

				textView = new TextView(getContext());
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextColor(BoSe.textColor);

				Statustext = new TextView(getContext());
				Statustext.setGravity(Gravity.CENTER_VERTICAL);
				Statustext.setTextColor(BoSe.textColor);



				@SuppressLint("ResourceType") LinearLayout Linear = new LinearLayout(getContext());

				Linear.setId(1);

				LayoutParams imageViewContains = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				LayoutParams textViewContains = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				LayoutParams imageLabelContains = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

				imageLabelContains.rightMargin = 1;
				imageLabelContains.gravity = Gravity.RIGHT;


				textViewContains.leftMargin = 5;
				textViewContains.rightMargin = 5;
				// In this horizontal row, weight 1 lets the name take all the width the image and
				// status text leave.
				textViewContains.weight = 1;
				textViewContains.gravity=Gravity.CENTER;


				addView(imageView, imageViewContains);
				addView(textView, textViewContains);
				addView(Statustext, imageLabelContains);

				setBackgroundResource(R.color.white);
				// Fills the image and texts at once, so a fresh row shows the current values
				// without waiting for repaintObject.
				repaint();
			}

			private void repaint() {

				imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(VSENSOR.this));
				String textField =null;
				// A null or empty name falls back to the id, so sensor 12 is shown as "12".
				if (VSENSOR.this.VSensorName == null || VSENSOR.this.VSensorName.length() == 0) {
					textField = String.format("%d", VSENSOR.this.VSensorid);
				} else {
					textField = VSENSOR.this.VSensorName;
				}

				textView.setText(textField);

				String statusField = null;
				switch (VSENSOR.this.getVSensorData()) {
					case TempType:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " \u00b0F";
						break;
					case RHumType:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " % rh";
						break;
					case LuxType:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " Lux";
						break;
					case Volype:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " V";
						break;
					case KwhType:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " Kw/H";
						break;
					case PercentType:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " %";
						break;
					case OccType:
						// Only a value of exactly 1 reads as occupied; 0 or any other value shows
						// UNOCC.
						if (VSENSOR.this.VSensorValue == 1) {
							statusField = "OCC";
						} else {
							statusField = "UNOCC";
						}
						break;
					case PressureType:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue) + " Psi";
						break;
					default:
						statusField = Tools.formatValueoTwoPlaces(VSENSOR.this.VSensorValue);
						break;
				}

				// Example: VSensorTYpe 1 and VSensorData 0 give "Avg : " followed by the formatted
				// value and " °F".
				Statustext.setText(getType(VSENSOR.this.VSensorTYpe) + " : " + statusField);
			}

		public String getType(int type){
			String  returnType  = null;
			switch (type){
				case 0:
					returnType="Single";
					break;
				case 1:
					returnType="Avg";
					break;
				case 2:
					returnType="Min";
					break;
				case 3:
					returnType="Max";
					break;
				case 4:
					returnType="Add";
					break;
				case 5:
					returnType="Sub";
					break;
				case 6:
					returnType="Delta";
					break;
				default:
					returnType=" ";
					break;
			}
			return returnType;
		}
	}

	private VSensorItem item = null;
    private Handler handler;
	private VSensorItem itemKamera = null;
	private Handler handlerKamera;

	@Override
	public View getItem(Activity activity) {
		// Each call replaces item and handler, so later repaintObject calls reach only the newest
		// row.
		this.item = new VSensorItem(activity);
		// new Handler() binds to the Looper of the calling thread and throws if that thread has
		// none. getItem must therefore run on a thread with a Looper, such as the UI thread, where
		// repaint can touch views.
		this.handler = new Handler() {

			@Override
				public void handleMessage(Message msg) {
					VSENSOR.this.item.repaint();
				}
			};
		return this.item;
	}

	@Override
	public void repaintObject() {
		if (this.handler != null) this.handler.sendEmptyMessage(0);
	}

	@Override
	public View getItemKamera(Activity activity) {
		return null;
	}
}
