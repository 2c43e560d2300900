/*
 * Holds one PC record whose fields mirror BoSeServer columns, and builds up to three row views for
 * it: data, camera and PC view. Each get method creates a fresh PC_OBJEKT_Item together with a
 * Handler bound to the calling thread. repaintObject posts an empty message to every handler that
 * exists, so each row redraws on the thread that built it. A row shows a state image from
 * ZustandVisualisierung and a label. Its button opens a dialog whose choice goes to
 * BoSe.sendCommand as a text command built from objektid. The attached FUNKTIONEN, if any, decides
 * both the dialog's entries and the standby check.
 */
package de.zalderen.mobile.pc_object;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.funktion.FUNKTIONEN;

public class PC_OBJEKT implements Visible
{
	//Daten
	private long objektid;			//BoSeServer: primary key -> _id
	private String ipAdresse="";	//BoSeServer: feld -> ip_adresse
	private String subnetzAdresse="";	//BoSeServer: feld -> subnetz_adresse	
	private String broadcastAdresse="";	//BoSeServer: feld -> broadcast_adresse
	private String macAdresse="";	//BoSeServer: feld -> mac_adresse
	private String pc_name="";	//BoSeServer: feld -> pc_name
	private String pc_domain="";	//BoSeServer: feld -> domain
	private String kurzinfo="";	//BoSeServer: feld -> info
	private boolean aktiviert=false;	//BoSeServer: feld -> alarm
	private String raum="";	//BoSeServer: feld -> raum
	private String etage="";	//BoSeServer: feld -> etage
	private String detailinfo="";		//BoSeServer: feld -> detailinfo
	private int gruppenid=1;		//BoSeServer: feld -> gruppenid
	/**
	 * Stays -1 until setContainerid is called.
	 */
	private long containerid=-1;	//Satz aus der Tabelle Container_Obj
	
	private PC_OBJEKT_Item item=null;					//Layout für DATEN-View
	private PC_OBJEKT_Item itemKamera=null;					//Layout für KAMERA-View
	private PC_OBJEKT_Item itemPCView=null;					//Layout für PC_VIEW-View
	/**
	 * Marked transient, so Java serialization leaves it out. It may be null, and both the command
	 * dialog and isStandby treat null as no function attached.
	 */
	private transient FUNKTIONEN funktion;		//Funktion-Satz

	private boolean isRunning=false;

	private boolean notOK=false;	//Zustand nicht OK
	private int notOKColor=0x80FFADAF;	//hintergrundColor bei notOK
	private Thread notOKThread=null;
	/**
	 * Each handler is created together with its view and stays null until the matching get method
	 * runs; repaintObject skips any that are null.
	 */
	private Handler handler;
	private Handler handlerKamera;
	private Handler handlerPCView;

	public long getContainerid() {
		return containerid;
	}

	public void setContainerid(long containerid) {
		this.containerid = containerid;
	}

	public long getObjektid() {
		return objektid;
	}

	public void setObjektid(long objektid) {
		this.objektid = objektid;
	}

	public String getIpAdresse() {
		return ipAdresse;
	}

	public void setIpAdresse(String ipAdresse) {
		this.ipAdresse = ipAdresse;
	}

	public String getSubnetzAdresse() {
		return subnetzAdresse;
	}

	public void setSubnetzAdresse(String subnetzAdresse) {
		this.subnetzAdresse = subnetzAdresse;
	}

	public String getBroadcastAdresse() {
		return broadcastAdresse;
	}

	public void setBroadcastAdresse(String broadcastAdresse) {
		this.broadcastAdresse = broadcastAdresse;
	}

	public String getMacAdresse() {
		return macAdresse;
	}

	public void setMacAdresse(String macAdresse) {
		this.macAdresse = macAdresse;
	}

	public String getPc_name() {
		return pc_name;
	}

	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}

	public String getPc_domain() {
		return pc_domain;
	}

	public void setPc_domain(String pc_domain) {
		this.pc_domain = pc_domain;
	}

	public String getKurzinfo() {
		return kurzinfo;
	}

	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}

	public boolean isAktiviert()
	{
		return aktiviert;
	}

	public void setAktiviert(boolean aktiviert)
	{
		this.aktiviert = aktiviert;
	}

	public String getRaum() {
		return raum;
	}

	public void setRaum(String raum) {
		this.raum = raum;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getDetailinfo() {
		return detailinfo;
	}

	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}

	public int getGruppenid() {
		return gruppenid;
	}

	public void setGruppenid(int gruppenid) {
		this.gruppenid = gruppenid;
	}

	public void setNOK(boolean nOK) {
		notOK = nOK;
	}

	public boolean isNOK() {
		return notOK;
	}
	
	public void setFunktion(FUNKTIONEN funk)
	{
		this.funktion=funk;
	}
	
	public FUNKTIONEN getFunktion()
	{
		return this.funktion;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	
	/**
	 * Returns false when no function is attached; otherwise it is true only when the function's
	 * current state equals 80.
	 */
	public boolean isStandby()
	{
		if(this.funktion==null)
		{
			return false;
		}
		return (this.funktion.getAktueller_zustand()==80);
	}
	
	/**
	 * Each call replaces the stored view and handler, so only the view built last receives
	 * repaints. The no-argument Handler binds to the Looper of the calling thread, so this must
	 * run on a thread with a Looper, normally the UI thread, where handleMessage later runs.
	 */
	public View getItem(Activity activity)
	{
		item=new PC_OBJEKT_Item(activity);
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				item.repaint();
			}
		};
		return item;
	}

	public View getItemKamera(Activity activity)
	{
		itemKamera=new PC_OBJEKT_Item(activity);
		handlerKamera = new Handler()
		{
			public void handleMessage(Message msg)
			{
				itemKamera.repaint();
			}
		};
		return itemKamera;
	}

	public View getPCItem(Activity activity)
	{
		itemPCView=new PC_OBJEKT_Item(activity);
		handlerPCView = new Handler()
		{
			public void handleMessage(Message msg)
			{
				itemPCView.repaint();
			}
		};
		return itemPCView;
	}

	/**
	 * May be called from any thread, because it only queues message 0 on each existing handler;
	 * the actual repaint runs later on the thread that built the view. Before any get method has
	 * run, this does nothing.
	 */
	public void repaintObject() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		if (handlerKamera != null) {
			handlerKamera.sendEmptyMessage(0);
		}
		if (handlerPCView != null) {
			handlerPCView.sendEmptyMessage(0);
		}
	}

	/**
	 * One row: state image on the left, the label taking the remaining width through weight 1, and
	 * the command button on the right.
	 */
	private class PC_OBJEKT_Item extends LinearLayout
	{
		private ImageView imageView;
		private TextView textView;
		private Bitmap bitmap;
		private ImageButton button;

		public PC_OBJEKT_Item(final Activity activity)
		{
			super(activity);
			imageView=new ImageView(getContext());
			textView=new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(BoSe.textColor);
			button=new ImageButton(getContext());
			button.setScaleType(ImageButton.ScaleType.CENTER);
			button.setImageResource(R.drawable.center);
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//ohne Funktion nur Systemstart und Herunterfahren
					int size=4;
					if(funktion==null)
					{
						size=2;
					}
					String [] commandListe=new String [size];
					if(funktion!=null)
					{
						commandListe[0]=activity.getString(R.string.On);
						commandListe[1]=activity.getString(R.string.Off);
						commandListe[2]=activity.getString(R.string.Startup);
						commandListe[3]=activity.getString(R.string.Shutdown);
					}
					else
					{
						commandListe[0]=activity.getString(R.string.Startup);
						commandListe[1]=activity.getString(R.string.Shutdown);
					}
	
					final ArrayAdapter<String> commandListeAdapter = new ArrayAdapter<String> (activity, android.R.layout.simple_list_item_1, commandListe);
					final ListView commandListeView = new ListView(activity);
					commandListeView.setBackgroundResource(R.drawable.border_round);
					LinearLayout layout=new LinearLayout(activity);
					LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
					lp.leftMargin=6;
					lp.rightMargin=6;
					layout.addView(commandListeView,lp);
					// The dialog is created before the item listener so the listener can capture
					// it and dismiss it after sending.
					final AlertDialog dialog=new AlertDialog.Builder(activity).setTitle(R.string.TITLE_SELECT_COMMAND).setView(layout).create();
					commandListeView.setAdapter(commandListeAdapter);
					commandListeView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						public void onItemClick(AdapterView<?> parent,View view,int position,long id)
						{
							Log.d("BoSeMobile", "Index:" + position);
	
							// Positions map to commands differently depending on list length.
							// Example: without a function and with objektid 17, tapping the second
							// entry (position 1, Shutdown) sends PC#17#SHUTDOWN; with a function,
							// the same position sends PC#17#OFF. Positions 2 and 3 exist only in
							// the four-entry list.
							switch (position) {
								case 0:
									if (funktion==null)
										BoSe.sendCommand("PC#" + objektid + "#STARTUP");
									else
										BoSe.sendCommand("PC#" + objektid + "#ON");
									break;
								case 1:
									if (funktion==null)
										BoSe.sendCommand("PC#" + objektid + "#SHUTDOWN");
									else
										BoSe.sendCommand("PC#" + objektid + "#OFF");
									break;
								case 2:
									BoSe.sendCommand("PC#" + objektid + "#STARTUP");
									break;
								case 3:
									BoSe.sendCommand("PC#" + objektid + "#SHUTDOWN");
									break;
							}
	
							// Every tap closes the dialog after its command is sent, so one dialog
							// sends at most one command.
							dialog.dismiss();
						}
					});
	
					dialog.show();
				}
			});
			LinearLayout.LayoutParams imageParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
			textParams.leftMargin=5;
			textParams.rightMargin=5;
			textParams.weight=1;
			textParams.gravity=Gravity.CENTER;
			addView(imageView,imageParams);
			addView(textView,textParams);
			addView(button,buttonParams);
			setBackgroundResource(android.R.drawable.btn_default);
			// Fills image and text once, so the row is not blank before the first repaintObject.
			repaint();
		}
		
		/**
		 * Reads the outer object's current fields each time, so a change made through any setter
		 * shows after the next repaintObject.
		 */
		private void repaint()
		{
			bitmap=ZustandVisualisierung.getZustandsBild(PC_OBJEKT.this);
			imageView.setImageBitmap(bitmap);
			// An empty or null kurzinfo falls back to the id in decimal, e.g. objektid 42 shows
			// 42.
			if(kurzinfo!=null && kurzinfo.length()!=0)
			{
				textView.setText(kurzinfo);
			}
			else
			{
				textView.setText(String.format("%d",objektid));
			}
		}
	}	
}
