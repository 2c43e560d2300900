/*
 * Holds the data of one reed contact and builds row views for it in a data variant and a camera
 * variant. Each get method creates a new ReedItem together with a Handler bound to the calling
 * thread. repaintObject queues a message on each existing handler, so the matching row redraws on
 * that thread. A row shows a state image from ZustandVisualisierung next to a text label and has
 * no command button.
 */
package de.zalderen.mobile.reedcontact;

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

public class RKONTAKT implements Visible
{
	//Daten
	private long kontaktid = 0;
	private long bapid = 0;
	private int gruppenid = 1;
	private String kurzinfo = "";
	private String detailinfo = "";
	private String raum = "";
	private int fenstergruppe = 0;
	private String etage = "";
	private int aktueller_zustand = 0;
	private String status = "sicher";
	private long datum_uhrzeit=0;
	private int typ=0;
	private int la_zustand=0;								//letzter alarm-Zustand
	private long la_zeit;									//letzter alarm-Zeitpunkt
	private boolean isAlarm=true;
	private boolean isAktiviert=true;

	private ReedItem item=null;					//Layout für DATEN-View
	private ReedItem itemKamera=null;				//Layout für KAMERA-View

	private Handler handler;
	private Handler handlerKamera;

	public boolean isAktiviert()
	{
		return isAktiviert;
	}

	public void setAktiviert(boolean isAktiviert)
	{
		this.isAktiviert = isAktiviert;
	}

	public long getKontaktid()
	{
		return kontaktid;
	}

	public void setKontaktid(long kontaktid)
	{
		this.kontaktid = kontaktid;
	}

	public long getBapid()
	{
		return bapid;
	}

	public void setBapid(long bapid)
	{
		this.bapid = bapid;
	}

	public int getGruppenid()
	{
		return gruppenid;
	}

	public void setGruppenid(int gruppenid)
	{
		this.gruppenid = gruppenid;
	}

	public String getKurzinfo()
	{
		return kurzinfo;
	}

	public void setKurzinfo(String kurzinfo)
	{
		this.kurzinfo = kurzinfo;
	}

	public String getDetailinfo()
	{
		return detailinfo;
	}

	public void setDetailinfo(String detailinfo)
	{
		this.detailinfo = detailinfo;
	}

	public String getRaum()
	{
		return raum;
	}

	public void setRaum(String raum)
	{
		this.raum = raum;
	}

	public int getFenstergruppe()
	{
		return fenstergruppe;
	}

	public void setFenstergruppe(int fenstergruppe)
	{
		this.fenstergruppe = fenstergruppe;
	}

	public String getEtage()
	{
		return etage;
	}

	public void setEtage(String etage)
	{
		this.etage = etage;
	}

	public int getAktueller_zustand()
	{
		return aktueller_zustand;
	}

	public void setAktueller_zustand(int aktueller_zustand)
	{
		this.aktueller_zustand = aktueller_zustand;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public long getDatum_uhrzeit()
	{
		return datum_uhrzeit;
	}

	public void setDatum_uhrzeit(long l)
	{
		this.datum_uhrzeit = l;
	}

	public int getLa_zustand()
	{
		return la_zustand;
	}

	public void setLa_zustand(int la_zustand)
	{
		this.la_zustand = la_zustand;
	}

	public long getLa_zeit()
	{
		return la_zeit;
	}

	public void setLa_zeit(long l)
	{
		this.la_zeit = l;
	}

	public boolean isAlarm()
	{
		return this.isAlarm;
	}

	public void setAlarm(boolean b)
	{
		this.isAlarm = b;
	}

	public int getTyp()
	{
		return typ;
	}

	public void setTyp(int typ)
	{
		this.typ = typ;
	}

	/**
	 * Replaces the stored row and handler on each call, so only the latest row gets repaints. It
	 * must run on a thread with a Looper, normally the UI thread, since the handler binds to it.
	 */
	public View getItem(final Activity activity)
	{
		item=new ReedItem(activity);
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				item.repaint();
			}
		};
		return item;
	}

	/**
	 * Same pattern as getItem, kept in separate fields so the data row and the camera row can
	 * exist and repaint side by side.
	 */
	public View getItemKamera(Activity activity)
	{
		itemKamera=new ReedItem(activity);
		handlerKamera = new Handler()
		{
			public void handleMessage(Message msg)
			{
				itemKamera.repaint();
			}
		};
		return itemKamera;
	}

	/**
	 * May be called from any thread, since it only queues message 0; rows not yet built are
	 * skipped.
	 */
	public void repaintObject() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		if (handlerKamera != null) {
			handlerKamera.sendEmptyMessage(0);
		}
	}

	private class ReedItem extends LinearLayout
	{
		private ImageView imageView;
		private TextView textView;

		public ReedItem(Context context)
		{
			super(context);
			imageView = new ImageView(getContext());
			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(BoSe.textColor);
			LinearLayout streifen = new LinearLayout(getContext());
			streifen.setId(1);
			LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
			lp2.leftMargin=5;
			lp2.rightMargin=5;
			lp2.weight=1;
			lp2.gravity=Gravity.CENTER;
			this.addView(imageView,lp1);
			this.addView(textView,lp2);
			setBackgroundResource(R.color.white);
			// The first repaint fills the row before any repaintObject call. It also sets the text
			// color to black, replacing the BoSe.textColor set above.
			repaint();
		}
		
		private void repaint()
		{
			imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(RKONTAKT.this));
			textView.setTextColor(getResources().getColor(R.color.black));
			// The label falls back from kurzinfo to detailinfo to the id: with both strings empty
			// and kontaktid 7, the row shows 7. Both strings must be non-null, because length() is
			// called on them directly; their defaults are empty strings.
			if(kurzinfo.length()!=0)
			{
				textView.setText(kurzinfo);
			}
			else
			{
				if(detailinfo.length()!=0)
				{
					textView.setText(detailinfo);
				}
				else
				{
					textView.setText(String.valueOf(kontaktid));
				}
			}
		}
	}
}
