/*
 * Shows a weather station sensor as a row with a state image, a label, the first two measurements
 * of the selected channel, and a button that opens a dialog for stepping through channels. getItem
 * and getItemKamera each build their own SensorItem and a Handler bound to the calling thread.
 * repaintObject only posts an empty message to whichever handlers exist, so the actual repaint
 * runs on that handler's thread. Both rows read the inherited channels and currentChannel, so a
 * channel picked in either row's dialog shows in both after the next repaint.
 */
package de.zalderen.mobile.MultiChannelSensoren.weatherstation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.MultiChannelSensoren.Channel;
import de.zalderen.mobile.MultiChannelSensoren.MultiChannelSensor;
import de.zalderen.mobile.R;
import de.zalderen.mobile.ZustandVisualisierung;

public class WeatherStationSensor extends MultiChannelSensor{


	/**
	 * Null until the matching getter has run; repaintObject skips a null handler, so calling it
	 * before any view exists does nothing.
	 */
	private Handler handler,handlerKamera;
	private SensorItem item = null;
	private SensorItem itemKamera = null;

	@Override
	public View getItem(Activity activity) {
		// Each call replaces the stored row and handler, so only the newest row built here keeps
		// receiving repaints.
		item = new SensorItem(activity);
		// The no-argument Handler binds to the Looper of the calling thread, normally the UI
		// thread, and handleMessage runs item.repaint there.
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
		// Kept in separate fields from getItem, so the camera row and the list row are repainted
		// independently.
		itemKamera = new SensorItem(activity);
		handlerKamera = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				itemKamera.repaint();
			}
		};		
		return itemKamera;
	}

	@Override
	public void repaintObject() {
		if(handler != null){
			// The message content is ignored; any message triggers a repaint, which lets
			// repaintObject be called from another thread.
			handler.sendEmptyMessage(0);
		}
		if(handlerKamera != null){
			handlerKamera.sendEmptyMessage(0);
		}
	}


	/**
	 * Row view with the state image at the left, the label to its right, and two measurement lines
	 * stacked left of a settings button at the right edge; it reads the enclosing sensor's fields
	 * directly.
	 */
	private class SensorItem extends RelativeLayout {
		private ImageView imageView = new ImageView(getContext());
		private TextView  textView,
		textView1,
		textView2;
		private ImageButton button;

		public SensorItem(Context context) {
			super(context);			
			// Ids 10, 40 and 60 are referenced by the RIGHT_OF, BELOW and LEFT_OF rules further
			// down; without them those rules could not place the views.
			imageView.setId(10);

			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setId(20);		
			textView.setTextColor(BoSe.textColor);

			textView1 = new TextView(getContext());
			textView1.setGravity(Gravity.CENTER_VERTICAL);
			textView1.setId(40);
			textView1.setMinWidth(50);		
			textView1.setTextColor(BoSe.textColor);

			textView2 = new TextView(getContext());
			textView2.setGravity(Gravity.CENTER_VERTICAL);
			textView2.setId(50);
			textView2.setMinWidth(50);
			textView2.setTextColor(BoSe.textColor);

			button = new ImageButton(getContext());
			button.setScaleType(ScaleType.CENTER);
			button.setImageResource(R.drawable.center) ;
			button.setId(60);
			// Opens a dialog listing the current channel's measurements, with down and up arrows
			// to switch channels and a Close button.
			button.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {		
					LinearLayout linearLayout = new LinearLayout(getContext());
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					LinearLayout linearLayoutLine = new LinearLayout(getContext());

					final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
					.setTitle(getContext().getText(R.string.Settings))
					.setView(linearLayout)
					.create();

					RelativeLayout.LayoutParams currentDataParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);


					currentDataParams.leftMargin=6;
					currentDataParams.rightMargin=6;

					final TextView textViewCurrentChannelData = new TextView(getContext());

					// Starts with the channel selected when the dialog opens; the arrow handlers
					// rewrite it after each switch.
					textViewCurrentChannelData.setText(getChannelData());			
					textViewCurrentChannelData.setTextColor(Color.WHITE);

					textViewCurrentChannelData.setLayoutParams(currentDataParams);

					LinearLayout.LayoutParams buttomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					buttomParams.gravity = Gravity.RIGHT;
					buttomParams.weight=1.0f;

					Button button = new Button(getContext());
					button.setText(getContext().getText(R.string.Close));
					button.setLayoutParams(buttomParams);
					button.setOnClickListener(new OnClickListener(){
						public void onClick(View v){										
							// Repaints only this row so it shows the channel chosen in the dialog;
							// the other row updates on its next repaintObject.
							repaint();
							alertDialog.dismiss();
						}
					});

					LinearLayout.LayoutParams upImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					upImageParams.gravity = Gravity.CENTER;
					upImageParams.weight=1.0f;

					ImageButton upButton = new ImageButton(getContext());
					upButton.setScaleType(ScaleType.CENTER);
					upButton.setImageResource(R.drawable.uparrow) ;
					upButton.setLayoutParams(upImageParams);
					upButton.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {		
							// Moves the shared channel index forward with wraparound, then
							// refreshes the dialog text for the new channel.
							WeatherStationSensor.SensorItem.this.incCurrentChannel();
							textViewCurrentChannelData.setText(getChannelData());			

						}
					});

					LinearLayout.LayoutParams bottomImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					bottomImageParams.gravity = Gravity.CENTER;
					bottomImageParams.weight=1.0f;

					ImageButton downButton = new ImageButton(getContext());
					downButton.setScaleType(ScaleType.CENTER);
					downButton.setImageResource(R.drawable.downarrow) ;
					downButton.setLayoutParams(bottomImageParams);
					downButton.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {		
							WeatherStationSensor.SensorItem.this.decCurrentChannel();
							textViewCurrentChannelData.setText(getChannelData());			

						}
					});

					linearLayoutLine.addView(textViewCurrentChannelData);
					linearLayoutLine.addView(button);

					LinearLayout linearLayoutButton = new LinearLayout(getContext());					
					linearLayoutButton.addView(downButton);
					linearLayoutButton.addView(upButton);
					// The first line holds the data text and Close, the second the down and up
					// arrows.
					linearLayout.addView(linearLayoutLine);					
					linearLayout.addView(linearLayoutButton);
					alertDialog.show();					
				}
			});						

			// Pins the settings button to the right edge; both measurement lines are placed
			// relative to it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); 

			RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			paramsText.setMargins(5, 0, 5, 0);
			paramsText.addRule(RelativeLayout.RIGHT_OF, imageView.getId());		
			paramsText.addRule(CENTER_VERTICAL,RelativeLayout.TRUE);




			RelativeLayout.LayoutParams paramsText1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			paramsText1.addRule(RelativeLayout.LEFT_OF, button.getId());

			RelativeLayout.LayoutParams paramsText2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			paramsText2.addRule(RelativeLayout.LEFT_OF, button.getId());
			paramsText2.addRule(RelativeLayout.BELOW, textView1.getId());

			addView(imageView);
			addView(textView, paramsText);
			addView(textView1, paramsText1);
			addView(textView2, paramsText2);
			addView(button, params);	    
			setBackgroundResource(android.R.drawable.btn_default);
			// Fills the views once at construction so the row is not blank before the first
			// repaintObject.
			repaint();
		}

		/**
		 * Needs currentChannel to index an existing entry of channels. Values are formatted with
		 * %1.0f, which rounds to whole numbers, so 21.6 shows as 22.
		 */
		private void repaint() {
			imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(WeatherStationSensor.this));        	
			// Falls back to the numeric objektID when kurzinfo is null or empty.
			textView.setText( (kurzinfo != null && kurzinfo.length() != 0) ? kurzinfo : String.format("%d",objektID));
			// setTextColor with this int replaces the color state set in the constructor with its
			// single default color.
			int textColor1= BoSe.textColor.getDefaultColor();
			int textColor2= BoSe.textColor.getDefaultColor();
			//Messwerte erste Zeile
			Channel ch = channels.get(currentChannel);
			String text1 = null;

			// Only the first two measurements appear in the row; a channel with one measurement
			// leaves the second line empty, and one with none leaves both empty.
			if(ch.getMeasuringCounter()>0){
				double val1 = ch.getCurrentValue(0);				
				text1 = String.format("%s: %1.0f %s", ch.getMeasuringName(0),val1,ch.getMeasuringUnit(0));
			}

			String text2 = null;
			if(ch.getMeasuringCounter()>1){
				double val2 = ch.getCurrentValue(1);
				text2 =  String.format("%s: %1.0f %s", ch.getMeasuringName(1),val2,ch.getMeasuringUnit(1));
			}			
			textView1.setText((text1 != null ) ? text1 : "");
			textView1.setTextColor(textColor1);
			textView2.setText((text2 != null ) ? text2 : "");
			textView2.setTextColor(textColor2);
		}

		/**
		 * Builds one line per measurement of the current channel, each ending in a newline,
		 * skipping those named exactly Identifier or Learn Bit; returns an empty string when
		 * nothing remains.
		 */
		private String getChannelData(){
			//Werte aus dem Channel ziehen
			Channel ch = channels.get(currentChannel);
			String text = "";
			for(int i =0;i<ch.getMeasuringCounter();i++){
				if(!ch.getMeasuringName(i).equals("Identifier") && !ch.getMeasuringName(i).equals("Learn Bit")){
					double val = ch.getCurrentValue(i);
					text+=  String.format("%s: %1.0f %s\n", ch.getMeasuringName(i),val,ch.getMeasuringUnit(i));
				}		
			}
			return text;
		}

		/**
		 * Cycles forward through channels: with three channels, 0 goes to 1, 1 to 2, and 2 wraps
		 * to 0.
		 */
		private void incCurrentChannel(){
			if((currentChannel+1)<channels.size()){
				currentChannel++;
			}else{
				currentChannel = 0;
			}
		}

		/**
		 * Cycles backward: with three channels, 2 goes to 1, 1 to 0, and 0 wraps to 2; with no
		 * channels the wrap sets the index to -1.
		 */
		private void decCurrentChannel(){
			if((currentChannel-1)>-1){
				currentChannel--;
			}else{
				currentChannel = channels.size()-1;
			}
		}		
	}

	@Override
	public String getSensorName() {
		// The name comes from the weatherstation string resource via the shared BoSe.context.
		return BoSe.context.getString(R.string.weatherstation);
	}
}
