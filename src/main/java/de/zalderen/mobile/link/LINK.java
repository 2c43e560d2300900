/*
 * Represents a link entry that names a destination group by id and renders it as a list row.
 * getItem builds the row and a Handler bound to the calling thread. repaintObject posts an empty
 * message to that Handler, so the row's repaint runs on that thread even when the request comes
 * from elsewhere. The row shows a state image, the link name and the destination group's name, and
 * its button opens the destination group.
 */
package de.zalderen.mobile.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.GroupView;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;

public class LINK  implements Visible {
	private   int LinkID = 0;
	private   int GroupdID = 0;
	private   String LinkName = null;
	private   int DestinationID = 0;
	/**
	 * Holds only the most recent row built by getItem, so earlier rows are no longer refreshed by
	 * repaintObject.
	 */
	private   LinkItem linkItem = null;
	/**
	 * Refreshed on every repaint from the lookup of DestinationID.
	 */
	private   String destinationName = null;
	
	
	/**
	 * Null until getItem has run, so repaintObject does nothing before a row exists.
	 */
	private Handler handler;

	
	
	public int getLinkID() {
		return LinkID;
	}

	public void setLinkID(int linkID) {
		LinkID = linkID;
	}

	public int getGroupdID() {
		return GroupdID;
	}

	public void setGroupdID(int groupdID) {
		GroupdID = groupdID;
	}

	public String getLinkName() {
		return LinkName;
	}

	public void setLinkName(String linkName) {
		LinkName = linkName;
	}

	public int getDestinationID() {
		return DestinationID;
	}

	public void setDestinationID(int destinationID) {
		DestinationID = destinationID;
	}

	@Override
	public View getItem(final Activity activity) {
		linkItem = new LinkItem(activity);

		// The no-argument Handler binds to the Looper of the thread calling getItem. handleMessage
		// reads linkItem when the message arrives, so it repaints the current row.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				linkItem.repaint();
			}
		};
		
		return linkItem;
	}
	
	@Override
	public View getItemKamera(final Activity activity) {
		// Links have no separate camera row, so callers get null here.
		return null;
	}


	@Override
	public void repaintObject() {
		// The message content is ignored. Sending it only schedules a repaint on the Handler's
		// thread, and sendEmptyMessage may be called from any thread.
		if (handler != null)
			handler.sendEmptyMessage(0);
	}

	
	/**
	 * ein {@link ImageView}, zwei {@link TextView} und ein {@link ImageButton}.
	 * im {@link ImageView} wird das <strong>Bild</strong> angezeigt, welches
	 * den Zustand widerspiegelt.
	 * 
	 * in den {@link TextView} werden der Link-Name und der Name der Zielgruppe angezeigt,
	 * der {@link ImageButton} öffnet die Zielgruppe.
	 */
	private class LinkItem extends LinearLayout {
		private TextView  DestinationtextView;
		private TextView textView;
		private ImageView imageView;
		private ImageButton linkBtn;
		

		/**
		 * Erzeugt ein {@link LinkItem}
		 * 
		 * @param context
		 *            der {@link Context}
		 */
		public LinkItem(final Context context) {
			super(context);

			imageView = new ImageView(getContext());
			
			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(getResources().getColor(R.color.black));
			
			DestinationtextView = new TextView(getContext());
			DestinationtextView.setGravity(Gravity.CENTER_VERTICAL);
			DestinationtextView.setTextColor(BoSe.textColor);
			
	
			/* Zustandsbild */
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);

			/* Link Name */
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			nameParams.leftMargin = 5;
			nameParams.rightMargin = 5;
			// Name and destination both have weight 1, so they split the width left after the
			// image and the button equally.
			nameParams.weight = 1;
			nameParams.gravity = Gravity.CENTER_VERTICAL;

			/* Destination Name */
			LinearLayout.LayoutParams destinationParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			destinationParams.leftMargin = 2;
			destinationParams.rightMargin = 2;
			destinationParams.weight = 1;
			destinationParams.gravity = Gravity.CENTER_VERTICAL;
			
			/* Link Btn */
			linkBtn = new ImageButton(getContext());
			linkBtn.setBackgroundResource(R.drawable.linknav);
			linkBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View btn) {
					Intent intent = new Intent(getContext(), GroupView.class);
					// The destination id is read when the button is tapped, so a later
					// setDestinationID takes effect without rebuilding the row.
					intent.putExtra("GROUP", DestinationID);
					getContext().startActivity(intent);
					
				}
			});

			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			buttonParams.rightMargin = 1;
			buttonParams.gravity = Gravity.RIGHT;
			
			
			addView(imageView, imageParams);
			addView(textView, nameParams);
			addView(DestinationtextView, destinationParams);
			addView(linkBtn, buttonParams);
			setBackgroundResource(R.color.white);

			// Fills the views once at construction; later updates arrive through repaintObject.
			repaint();
		}

		/**
		 * Stellt das Bild in Abhängigkeit des Zustands und den name des sich
		 * bedeunen objekts.
		 */
		private void repaint() {
			// Any exception from the image or name lookup is caught and ignored. Views already
			// updated before it keep their new values.
			try {
				
				imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(LINK.this));
				
				// A null name falls back to the numeric id, while an empty name leaves the text
				// unchanged, so a fresh row shows nothing there. Example: LinkName null and LinkID
				// 42 show "42".
				if(LinkName != null)
				{
					if(LinkName.length() > 0){
						textView.setText(LinkName);
					}
				}
				else
				{
				
					textView.setText(String.valueOf(LinkID));
				}
				
				
				// The same rule applies to the destination: null shows DestinationID, and empty
				// leaves the previous text.
				destinationName = ObjectsVectorClass.getGruppenName(DestinationID);
				if(destinationName != null)
				{
					if(destinationName.length() > 0){
						DestinationtextView.setText(destinationName);
					}
				}
				else
				{
				
					DestinationtextView.setText(String.valueOf(DestinationID));
				}
				
			} catch (Exception e) {
				
			}
	}
		
		
	}
}
