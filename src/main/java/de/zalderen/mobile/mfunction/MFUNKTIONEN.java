package de.zalderen.mobile.mfunction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;

public class MFUNKTIONEN  implements Visible{
	/**
	 * gruppenid starts at 1, not 0, when no group has been set.
	 */
	private   int mfunktionid = 0, gruppenid = 1;
	private   String kurzinfo = "";
	private   MultiFunctionItem item = null;
	private   MultiFunctionItem itemKamera = null;
	private Handler handler;
	private Handler handlerKamera;

	/**
	 * @return the mfunktionid
	 */
	public int getMfunktionid() {
		return mfunktionid;
	}

	/**
	 * @param mfunktionid
	 *            the mfunktionid to set
	 */
	public void setMfunktionid(int mfunktionid) {
		this.mfunktionid = mfunktionid;
	}

	/**
	 * @return the gruppenid
	 */
	public int getGruppenid() {
		return gruppenid;
	}

	/**
	 * @param gruppenid
	 *            the gruppenid to set
	 */
	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}

	/**
	 * @return the kurzinfo
	 */
	public String getKurzinfo() {
		return kurzinfo;
	}

	/**
	 * @param kurzinfo
	 *            the kurzinfo to set
	 */
	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}

	
	
	@Override
	public View getItem(final Activity activity) {
		item = new MultiFunctionItem(activity);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				item.repaint();
			}
		};
		return item;
	}

	@Override
	public View getItemKamera(final Activity activity) {
		// The camera view is independent of the normal view; both can exist at once and each has
		// its own handler.
		itemKamera = new MultiFunctionItem(activity);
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
		// Both views are repainted when present; a view never built is skipped.
		if (handler != null)
			handler.sendEmptyMessage(0);
		if (handlerKamera != null)
			handlerKamera.sendEmptyMessage(0);
	}

	/**
	 * ein {@link ImageView}, ein {@link TextView} und ein {@link ImageButton}.
	 * 
	 * im {@link ImageView} wird das <strong>Bild</strong> angezeigt, welches
	 * den Zustand widerspiegelt.
	 * 
	 * im {@link TextView} wird die id oder die kurzinfo angezeigt.
	 * 
	 * der {@link ImageButton} sendet den Befehl zum Ausführen der Multifunktion.
	 */
	private class MultiFunctionItem extends LinearLayout {

		private TextView textView;
		private ImageButton button;
		private ImageView imageView;

		
		@SuppressLint("ResourceType")
		 public  MultiFunctionItem(Context context) {
			super(context);

			/* Zustandbild */
			imageView = new ImageView(getContext());
			// The state image is set only once here; repaint updates just the text, so state
			// changes are not shown in this row after construction.
			imageView.setImageBitmap(ZustandVisualisierung
					.getZustandsBild(MFUNKTIONEN.this));

			/* Button */
			button = new ImageButton(getContext());
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setImageResource(R.drawable.center);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View btn) {
					// The command carries the current id in decimal, e.g. id 7 sends "M#7".
					BoSe.sendCommand(String.format("M#%d", MFUNKTIONEN.this.mfunktionid));
				}
				
			});

			/* Text */
			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(BoSe.textColor);
			
			LinearLayout zeug = new LinearLayout(getContext());
			// This layout is never added to the row.
			zeug.setId(1);

			LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			textParams.leftMargin = 5;
			textParams.rightMargin = 5;
			textParams.weight = 1;
			textParams.gravity = Gravity.CENTER;

			addView(imageView, imageParams);
			addView(textView, textParams);
			addView(button, buttonParams);

			/* Endgueltigen einstellungen */
			setBackgroundResource(R.color.white);
			repaint();
		}

		/**
		 * Stellt den Text (kurzinfo oder id) dar
		 */
		private void repaint() {
			// A null or empty kurzinfo shows the id instead, e.g. "12" for id 12.
			textView
					.setText((kurzinfo == null || kurzinfo.length() == 0) ? String
							.format("%d", mfunktionid) : kurzinfo);
		}
	}

}
