/*
 * Holds a group of PCs identified by a container id and shows it as a clickable list row. The
 * assigned PC ids are stored in objektid and looked up through ObjectsVectorClass when
 * getAktuelleZustaendePCs counts how many are running, how many exist and how many are in standby.
 * getItem and getItemKamera each build a row with its own Handler. repaintObject posts to
 * whichever Handlers exist, so each row refreshes on its Handler's thread. Tapping the row opens
 * the PC group view, and its button opens a dialog whose choice is sent as a PCGRUPPE command; the
 * commands offered depend on whether a FUNKTIONEN is set.
 */
package de.zalderen.mobile.pc_object;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.PCGroupView;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.funktion.FUNKTIONEN;

public class PC_GROUP implements  Visible{
	private long containerid; //  = KontainerID
	/**
	 * Null until initZugewiesenePC allocates it; getAktuelleZustaendePCs treats null or empty as
	 * zero PCs.
	 */
	private long[] objektid = null;
	private String raum;
	private String etage;
	private String kurzinfo;
	private String detailinfo;
	private int   gruppenid = 1;
	/**
	 * Three counters, filled by getAktuelleZustaendePCs: [0] running, [1] total, [2] standby.
	 * setZustandPCs can replace the array with one of another length.
	 */
	private int[] zustandPCs = new int[3];
	private boolean notOK = false;
	/**
	 * Marked transient, so Java serialization skips it. Whether it is null decides the row's
	 * command list and the command sent for the first two entries.
	 */
	private transient FUNKTIONEN funktion;
	private int      notOKColor = 0x80ffadaf;
	private Thread   notOKThread = null;
	/**
	 * Normal and camera rows are kept apart, each with its own Handler, so one object can be shown
	 * in both places at once.
	 */
	private PC_GROUP_Item item = null;
	private PC_GROUP_Item itemKamera = null;
	private Handler handler;
	private Handler handlerKamera;

	/**
	 * @return the containerid
	 */
	public long getContainerid() {
		return containerid;
	}

	/**
	 * @param containerid
	 *            the containerid to set
	 */
	public void setContainerid(long containerid) {
		this.containerid = containerid;
	}

	/**
	 * @return the objektid
	 */
	public long[] getObjektid() {
		return objektid;
	}

	/**
	 * @param objektid
	 *            the objektid to set
	 */
	public void setObjektid(long[] objektid) {
		this.objektid = objektid;
	}

	/**
	 * @return the raum
	 */
	public String getRaum() {
		return raum;
	}

	/**
	 * @param raum
	 *            the raum to set
	 */
	public void setRaum(String raum) {
		this.raum = raum;
	}

	/**
	 * @return the etage
	 */
	public String getEtage() {
		return etage;
	}

	/**
	 * @param etage
	 *            the etage to set
	 */
	public void setEtage(String etage) {
		this.etage = etage;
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

	/**
	 * @return the detailinfo
	 */
	public String getDetailinfo() {
		return detailinfo;
	}

	/**
	 * @param detailinfo
	 *            the detailinfo to set
	 */
	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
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
	 * @return the zustandPCs
	 */
	public int[] getZustandPCs() {
		return zustandPCs;
	}

	/**
	 * @param zustandPCs
	 *            the zustandPCs to set
	 */
	public void setZustandPCs(int[] zustandPCs) {
		this.zustandPCs = zustandPCs;
	}

	/**
	 * @return the notOK
	 */
	public boolean isNotOK() {
		return notOK;
	}

	/**
	 * @param notOK the notOK to set
	 */
	public void setNotOK(boolean notOK) {
		this.notOK = notOK;
	}

	@Override
	public View getItem(final Activity activity) {
		item = new PC_GROUP_Item(activity);
		
		// The no-argument Handler binds to the calling thread's Looper, so repaint runs there even
		// when repaintObject is called from elsewhere. Each call replaces the previous row and
		// Handler.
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
		itemKamera = new PC_GROUP_Item(activity);
		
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
		// Each Handler stays null until its row is built, so only rows that exist are refreshed.
		if (handler != null)
			handler.sendEmptyMessage(0);
		
		if (handlerKamera != null)
			handlerKamera.sendEmptyMessage(0);
	}

	public void addZugewiesenerPC(long zugewiesenerpcid, int index) {
		// Requires initZugewiesenePC first, and index must lie in 0..anzahl-1 or the array access
		// throws.
		objektid[index] = zugewiesenerpcid;
	}

	public void initZugewiesenePC(int anzahl) {
		// Allocates a fresh array, discarding ids added earlier.
		objektid = new long[anzahl];
	}

	public void addZustandPC(int zustand, int index) {
		// With the default array, index must be 0, 1 or 2.
		zustandPCs[index] = zustand;
	}

	public FUNKTIONEN getFunktion() {
		return funktion;
	}

	public void setFunktion(FUNKTIONEN funktion) {
		this.funktion = funktion;
	}

	/*
	 * Liefert die Zustände a) Anzahl PCs in betrieb b) Anzahl PCs c) Anzahl PCs im
	 * Standby
	 * 
	 * @return das Array der Zustände
	 */
	public int[] getAktuelleZustaendePCs() {
		// The counters are reset before counting. The returned array is the field itself, so
		// callers see later updates to it.
		zustandPCs[0] = 0;
		zustandPCs[2] = 0;
		
		if (objektid == null || objektid.length <= 0) {
			zustandPCs[1] = 0;
			return zustandPCs;
		}

		// Example: four ids with two running, one in standby and one neither give {2, 4, 1}.
		// Running is checked first, so a PC reporting both counts only as running.
		zustandPCs[1] = objektid.length;

		for (int cnt = 0; cnt < objektid.length; cnt++) {
			PC_OBJEKT pcObj = ObjectsVectorClass.getPC_Objekt(objektid[cnt]);

			if (pcObj.isRunning())
				zustandPCs[0] += 1;
			else if (pcObj.isStandby())
				zustandPCs[2] += 1;
		}

		return zustandPCs;
	}
	
	private class PC_GROUP_Item extends LinearLayout {
				private Bitmap bitmap;
				private TextView textView;
				private ImageView imageView;
				private ImageButton button;
				/**
				 * One adapter per row, created once and reused by every dialog this row opens.
				 */
				private ArrayAdapter<String> arrayAdapter;
				
				 public PC_GROUP_Item(final Activity activity) {
					super(activity);
					
					// Labels are fixed when the row is built: without a FUNKTIONEN only Startup
					// and Shutdown, with one On, Off, Startup and Shutdown.
					final String [] labels = ((funktion==null)? new String[]{activity.getString(R.string.Startup),activity.getString(R.string.Shutdown)}:new String[]{activity.getString(R.string.On),activity.getString(R.string.Off),activity.getString(R.string.Startup),activity.getString(R.string.Shutdown)});
				
					// Öffnet die Ansicht der PC-Gruppe
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View btn) {
							  Intent intent =  new Intent(getContext(),PCGroupView.class);
							
                        	intent.putExtra("PCGROUP", containerid);
                        	
                        	// The result comes back to the starting activity with request code 1.
                        	activity.startActivityForResult(intent,1);
						}
					});
					

					arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels);
				
					imageView = new ImageView(getContext());
					textView = new TextView(getContext());
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextColor(BoSe.textColor);
					button = new ImageButton(getContext());
					button.setScaleType(ImageView.ScaleType.CENTER);
					button.setImageResource(R.drawable.center);
					button.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View btn) {
							ListView listView = new ListView(activity);
							listView.setBackgroundResource(R.drawable.border_round);
							
							LinearLayout linearLayout = new LinearLayout(activity);
							LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		    				lp.leftMargin = 6;
		    				lp.rightMargin = 6;
		    				linearLayout.addView(listView, lp);
							
							// Declared final so the item listener below can dismiss it after a
							// choice.
							final AlertDialog dialog = new AlertDialog.Builder(activity)
							.setTitle(R.string.TITLE_SELECT_COMMAND)
							.setView(linearLayout)
							.create();
							
							listView.setAdapter(arrayAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
							{

								@Override
								public void onItemClick(AdapterView<?> adapter, View itemview, int position,
										long rowId) {
									// Positions follow the labels. With two labels, 0 and 1 mean
									// STARTUP and SHUTDOWN; with four, 0 and 1 mean ON and OFF.
									// Example: containerid 7 with funktion set and position 1
									// sends "PCGRUPPE#7#OFF". Positions 2 and 3 occur only with
									// four labels.
									switch (position) {
                                
									case 0:
										if (funktion == null)
											BoSe.sendCommand("PCGRUPPE#"+ containerid + "#STARTUP");
											else
											BoSe.sendCommand("PCGRUPPE#"+ containerid + "#ON");

										break;

									case 1:
										if (funktion == null)
											BoSe.sendCommand("PCGRUPPE#"+ containerid + "#SHUTDOWN");
										else
											BoSe.sendCommand("PCGRUPPE#"+ containerid + "#OFF");

										break;
										
									case 2:
										BoSe.sendCommand("PCGRUPPE#"+ containerid + "#STARTUP");
										break;

									case 3:
										BoSe.sendCommand("PCGRUPPE#"+ containerid + "#SHUTDOWN");
								
										break;

									default:
										break;
									}
									
									// Reached for every position, so the dialog closes after any
									// selection.
									dialog.dismiss();
								}
							});
							
							dialog.show();
							
						}
					});
					
					LayoutParams lp = null;
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
					addView(imageView, lp);
					
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
					lp.leftMargin = 5;
					lp.rightMargin = 5;
					lp.weight = 1;
					lp.gravity = Gravity.CENTER;
					addView(textView, lp);
					
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
					addView(button, lp);
					
					// The default button background makes the whole row look like a button,
					// matching its own click listener.
					this.setBackgroundResource(android.R.drawable.btn_default);
					repaint();
				}

				/**
				 * Stellt das Bild in Abhängigkeit des Zustands dar
				 */
				private void repaint() {
					// The image is kept in a field as well as shown. The text falls back to
					// containerid when kurzinfo is null or empty, e.g. containerid 12 with empty
					// kurzinfo shows "12".
					bitmap = ZustandVisualisierung.getZustandsBild(PC_GROUP.this);
					imageView.setImageBitmap(bitmap);
					textView.setText((kurzinfo == null || kurzinfo.length() == 0) ? String.format(
							"%d", containerid) : kurzinfo);
				}
			}

}
