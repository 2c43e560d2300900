/*
 * Static helpers for an Android app: hex formatting, length-prefixed stream serialization,
 * ordering groups by hierarchy, reading and writing properties as XML, unit and range conversions,
 * and small UI helpers for dialogs, toasts and the soft keyboard. The class keeps no state of its
 * own beyond public static lookup arrays. The group-ordering methods all go through
 * getGroupsWithParent, which removes each match from the list it is given, so they consume the
 * caller's list. checkWidget reads groups, sensors and contacts from ObjectsVectorClass and
 * matches them using the hex formatter defined here.
 */
package de.zalderen.mobile.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.sensor.SENSOR;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

public class Tools {

	public static Integer[] TemperatureList = new Integer[]{0, 1, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 24, 26,
			27, 36, 37, 38, 39, 41, 44, 74};

	public static Integer[] HumidityList = new Integer[]{ 0, 39, 41, 44, 60 };
	public static Integer[] MotionList = new Integer[]{ 4, 21, 25, 26, 31, 32, 35 };
	public static Integer[] VoltageList = new Integer[]{ 33, 34, 35, 61 };
	public static Integer[] LuxList = new Integer[]{ 2, 3, 21, 30, 33, 34, 35, 42 };
	public static Integer[] PressureList = new Integer[]{ 22 };
	public static Integer[] LightList = new Integer[]{ 62 };
	public static Integer[] DimmerList = new Integer[]{ 62 };
	public static Integer[] ContactList = new Integer[]{ -500 };
	public static Integer[] Tstat_SP_List = new Integer[]{} ;

	public static Integer[] ElectricalUnits = new Integer[]{2, 3, 167, 168, 169, 170, 171, 4, 172, 145, 122, 123, 173, 174, 175, 5,
			124, 6, 7, 8, 9, 10, 11, 12, 13, 176, 177, 14, 15, 178};
	public static Integer[] EnergyUnits = new Integer[]{16, 17, 125, 126, 18, 19, 146, 20, 147, 148, 21, 22};
	public static Integer[] HumidityUnits = new Integer[]{ 28, 29 };
	public static Integer[] LightUnits = new Integer[]{179, 180, 34, 35, 36, 37, 38 };
	public static Integer[] PowerUnits = new Integer[]{132, 47, 48, 49, 50, 157, 51, 52 };
	public static Integer[] PressureUnits = new Integer[]{53, 133, 54, 134, 55, 56, 57, 58, 59, 60, 61};
	public static Integer[] tempUnits = new Integer[]{ 62, 63, 181, 182, 64, 65, 66, 120, 121};

	/**
	 * Concatenates two uppercase hex digits per byte with no separator; an empty array gives an
	 * empty string.
	 */
	public static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(toHexString(b[i]));
		}
		return sb.toString();
	}

	public static String toHexString(byte b) {
		// b is sign-extended when promoted to int, and the 0x0f masks remove the extension, so
		// (byte)0xAF gives "AF", not a negative index.
		char[] a={	digits[(b >>> 4) & 0x0f], digits[b & 0x0f] };
		return new String(a);
	}
	public static String toHexString(long data){
		return toHexString(data, true);
	}

	/**
	 * Walks the eight bytes from most to least significant. isLastByte stays true only while every
	 * byte so far is zero, so with showLeadingZeros false the leading zero bytes are skipped:
	 * 0x1A2B gives "1A2B" instead of "0000000000001A2B", and 0 gives an empty string.
	 */
	public static String toHexString(long data, boolean showLeadingZeros) {
		StringBuffer sb = new StringBuffer();
		boolean isLastByte = true;
		for (int i = 7; i >= 0; i--) {
			byte b = (byte) (data >>> (i * 8));
			boolean isLeadingZero = b == 0x00?true:false;
			isLastByte = isLeadingZero && isLastByte;
			if (!   isLastByte || showLeadingZeros ) {
				sb.append(Tools.toHexString(b));
			}
		}
		return sb.toString();
	}

	/**
	 * Reads an int count followed by that many UTF-16 chars, the format writeString produces. A
	 * null written by writeString comes back as an empty string, not null.
	 */
	public static String readString(DataInputStream dis) throws IOException {
		StringBuffer sb = new StringBuffer();
		int len = dis.readInt();
		for ( int i = 0; i < len; i++ ) {
			sb.append(dis.readChar());
		}
		return sb.toString();
	}
	public static void writeString(DataOutputStream dos, String s) throws IOException {
		// A null stream writes nothing, so the reader sees no length prefix at all for this field.
		if ( dos == null ) {
			return;
		}
		if (s == null) {
			dos.writeInt(0);
		} else {
			dos.writeInt(s.length());
			dos.writeChars(s);
		}
	}
	/**
	 * Mirrors writeData: an int length, then exactly that many bytes. readFully throws
	 * EOFException if the stream ends early, and a negative length makes the array allocation
	 * throw.
	 */
	public static byte[] readData(DataInputStream dis) throws IOException {
		byte[] ret = new byte[dis.readInt()];
		dis.readFully(ret);
		return ret;
	}
	public static void writeData(DataOutputStream dos, byte[] data) throws IOException {
		if ( dos == null ) {
			return;
		}
		if (data == null) {
			dos.writeInt(0);
		} else {
			dos.writeInt(data.length);
			dos.write(data);
		}
	}


	/**
	 * Lookup table indexed by a nibble value 0 to 15.
	 */
	private final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static int getScreenOrientation(Activity activity)
	{
		Display getOrient = activity.getWindowManager().getDefaultDisplay();
		Configuration conf = activity.getResources().getConfiguration();
		int orientation = conf.orientation;
		// The display size is used only when the configuration reports no orientation; equal width
		// and height map to the square constant.
		if (orientation == Configuration.ORIENTATION_UNDEFINED){
			if(getOrient.getWidth()==getOrient.getHeight()){
				orientation = Configuration.ORIENTATION_SQUARE;
			} else{
				if(getOrient.getWidth() < getOrient.getHeight()){
					orientation = Configuration.ORIENTATION_PORTRAIT;
				}else {
					orientation = Configuration. ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}
	/**
	 * Flattens groups depth-first, starting from those whose parent is 0, with siblings ordered by
	 * position. The list passed in is emptied of every group that is placed, so pass a copy if the
	 * caller still needs it.
	 */
	public static List<GRUPPE> sortGroups(List<GRUPPE> groups) {
		return sortGroups(null, groups);
	}

	private static List<GRUPPE> sortGroups(List<GRUPPE> topLevelGroups, List<GRUPPE> groups) {
		List<GRUPPE> sorted = new ArrayList<>();
		if (topLevelGroups == null) {
			topLevelGroups = getGroupsWithParent(groups, 0, true, true);
		}

		for (GRUPPE topGroup : topLevelGroups) {
			sorted.add(topGroup);
			// Children are looked up by the top group's parent value. Because each lookup removes
			// its matches from groups, no group can be emitted twice and the recursion stops once
			// no matches remain.
			List<GRUPPE> subgroups = getGroupsWithParent(groups, topGroup.getParentGroup(), true, true);

			sorted.addAll(sortGroups(subgroups, groups));
		}
		return sorted;
	}
	public static List<GRUPPE> sortSubGroups(List<GRUPPE> groups) {
		return sortSubGroups(null, groups);
	}


	/**
	 * Unlike sortGroups, the top-level groups themselves are not added. Only the groups found
	 * under each top group's id, and their expansion through sortGroups, end up in the result.
	 */
	private static List<GRUPPE> sortSubGroups(List<GRUPPE> topLevelGroups, List<GRUPPE> groups) {
		List<GRUPPE> sorted = new ArrayList<>();
		if (topLevelGroups == null) {
			topLevelGroups = getGroupsWithParent(groups, 0, true, true);
		}

		for (GRUPPE topGroup : topLevelGroups) {
			List<GRUPPE> subgroups = getGroupsWithParent(groups, topGroup.getGruppenid(), true, true);
			sorted.addAll(sortGroups(subgroups, groups));
		}
		return sorted;
	}

	/**
	 * Collects groups whose parent id equals parent, in list order. sort orders them by
	 * getPosition ascending, and removeSameParentFromList removes them from the passed list using
	 * equals.
	 */
	public static List<GRUPPE> getGroupsWithParent(List<GRUPPE> groups, int parent, boolean sort, boolean removeSameParentFromList) {
		List<GRUPPE> siblings = new ArrayList<>();
		for (GRUPPE group : groups) {
			if (group.getParentGroup() == parent) {
				siblings.add(group);
			}
		}
		if (removeSameParentFromList) {
			groups.removeAll(siblings);
		}
		if (sort) {
			Collections.sort(siblings, new Comparator<GRUPPE>() {
				public int compare(GRUPPE obj1, GRUPPE obj2) {
					// ## Ascending order
					return obj1.getPosition().compareTo(obj2.getPosition());
				}
			});
		}
		return siblings;
	}


	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static  String readXML( String ServerIp,String key) {
		String var = null;
		// The ServerIp argument is opened as a local file path. The value for key is returned, or
		// null if the key is absent or the file cannot be read or parsed, since the IOException is
		// only printed.
		try (InputStream file = new FileInputStream(ServerIp)) {
			Properties properties = new Properties();
			properties.loadFromXML(file);
			for (String keyValue: properties.stringPropertyNames()) {
				String value = properties.getProperty(keyValue);
				if(keyValue.equals(key)){
					var=value;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return var;
	}

	/**
	 * Builds a Properties object holding only this key and writes it as XML, replacing the whole
	 * file. Any other keys previously stored in that file are not kept.
	 */
	public static void saveXML( String key,String value, String Path, String comment ) {

		try {
			Properties properties = new Properties();
			properties.setProperty( key, value );
			File file = new File (Path);
			OutputStream out = new FileOutputStream(file);
			properties.storeToXML(out, comment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void PrintGroup( Vector<GRUPPE> gruppen){
		for(int i=0; i< gruppen.size(); i++){
			Log.i("Main groups  ",  gruppen.get(i).getName() +" / "+ gruppen.get(i).getGruppenid()+ " / "+ gruppen.get(i).getParentGroup());
		}
	}
	/**
	 * Counts true arguments: (true, false, true) gives 2, and no arguments gives 0.
	 */
	public static int countBooleans(boolean... values){
		int count =0;
		for (boolean item:values) {
			if(item)
				count++;
		}
		return count;
	}
	public static String getFormatTime( long   timestamp ) {
		Date date = new Date(timestamp);
		// Formats in the fixed "EST" zone, not the device zone, e.g. "2020-01-02 Time: 13:45".
		TimeZone timeZone = TimeZone.getTimeZone("EST");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd' Time: 'HH:mm");
		formatter.setTimeZone(timeZone);
		return formatter.format(date).toString();
	}


	/*Min max Scale */
	public static Vector<Double> MinMaxScale (Double[] list){
		// Returns a two-element vector [min, max] taken from a sorted set, e.g. {3.0, 1.0, 2.0}
		// gives [1.0, 3.0]. An empty array makes first() throw, which is caught and returns null.
		// A null element throws NullPointerException from the TreeSet, which is not caught.
		Vector<Double> collectData  = new Vector<Double>();
		try {
			for(int i=0;i<list.length;i++)
				collectData.add(list[i]);
			TreeSet<Double> set = new TreeSet<Double>(collectData);
			Vector<Double> data= new Vector<Double>();
			data.add(set.first());
			data.add(set.last());
			return data;
		}catch(NoSuchElementException e){
			e.printStackTrace();
			return null;
		}
	}
	public static Long  ConvertCelsisuToFahrenheit(Double c){
		Double mFahrenheit =0.0;
		Long Fahrenheit = null;
		// 20.0 gives 68.0, which rounds to 68. A null argument throws when it is unboxed.
		mFahrenheit = ((c*1.8)+32);
		Fahrenheit = Math.round(mFahrenheit);
		return Fahrenheit;
	}

	public static long getDezID(String hex) {
		long dezId = 0;
		try {
			// The first two characters are dropped before parsing base 16, so "0x1A" gives 26.
			// Invalid digits give 0, but a null or shorter string throws instead.
			dezId = Long.parseLong(hex.substring(2), 16);
		} catch (NumberFormatException e) {
			dezId = 0;
		}
		return dezId;
	}

	/**
	 * Accumulates base 16 by hand: "1a" becomes "1A", which gives 16*1+10 = 26. A character
	 * outside 0-9 and A-F adds -1, and input beyond eight hex digits overflows int.
	 */
	public static int hex2decimal(String s)
	{
		String digits = "0123456789ABCDEF";
		s = s.toUpperCase();
		int val = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			int d = digits.indexOf(c);
			val = 16*val + d;
		}
		return val;
	}
	public static String formatValueoTwoPlaces(double value){
		// The pattern always prints three decimals with at least one integer digit: 2.5 gives
		// "2.500".
		return new DecimalFormat("####0.000").format(value);
	}

	public static String getCurrentTimeStamp(){
		// Uses the device default time zone, unlike getFormatTime.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM-dd-yyyy HH:mm:ss");
		String currentTimeStamp = dateFormat.format(new Date()); // Find todays date
		return currentTimeStamp;

	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) activity.getSystemService(
						Activity.INPUT_METHOD_SERVICE);

		View focusedView = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (focusedView == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(
				focusedView.getWindowToken(), 0);
	}
	/**
	 * Returns true if any activated sensor or contact in a visible group, and then in a visible
	 * subgroup, has a short info, detail info or hex id equal to ObjectName. Hex ids are formatted
	 * without leading zero bytes, so the name must match that form. Any exception, such as a null
	 * info string, ends the whole search with false.
	 */
	public static boolean checkWidget(String ObjectName){
		try {
			String ObjectKurzinfo = "";
			String ObjectDescription = "";
			String HexID = "";

			Vector<GRUPPE> gruppe = ObjectsVectorClass.getGroupsWithVisibleObjects();
			Vector<GRUPPE> UnterObjectsGroup = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
			Vector<SENSOR> sensors= null;
			for (int i = 0 ; i< gruppe.size(); i++){

				sensors = ObjectsVectorClass.getAktivierteSensoren(gruppe.get(i).getGruppenid());
				Vector<RKONTAKT> contacts = ObjectsVectorClass.getAktivierteKontakte(gruppe.get(i).getGruppenid());
				if (sensors!=null) {
					for (int j = 0; j < sensors.size(); j++) {
						ObjectKurzinfo = sensors.get(j).getKurzinfo();
						ObjectDescription = sensors.get(j).getDetailinfo();
						HexID = Tools.toHexString(sensors.get(j).getSensorid(),false);
						if (ObjectKurzinfo.equals(ObjectName) || ObjectDescription.equals(ObjectName) || HexID.equals(ObjectName)) {
							return true;
						}
					}
				}
				if(contacts!=null) {
					for (int j = 0; j < contacts.size(); j++) {
						ObjectKurzinfo = contacts.get(j).getKurzinfo();
						ObjectDescription = contacts.get(j).getDetailinfo();
						HexID = Tools.toHexString(contacts.get(j).getKontaktid(),false);

						if (ObjectKurzinfo.equals(ObjectName) || ObjectDescription.equals(ObjectName) || HexID.equals(ObjectName)) {
							return true;
						}
					}
				}
			}
			for(int j=0;j<UnterObjectsGroup.size();j++){
				Vector<SENSOR> subSensors = ObjectsVectorClass.getAktivierteSensoren(UnterObjectsGroup.get(j).getGruppenid());
				Vector<RKONTAKT> subContacts = ObjectsVectorClass.getAktivierteKontakte(UnterObjectsGroup.get(j).getGruppenid());

				if (subSensors!=null) {
					for (int m = 0; m < subSensors.size(); m++) {
						ObjectKurzinfo = subSensors.get(m).getKurzinfo();
						ObjectDescription = subSensors.get(m).getDetailinfo();
						HexID = Tools.toHexString(subSensors.get(m).getSensorid(),false);

						if (ObjectKurzinfo.equals(ObjectName) || ObjectDescription.equals(ObjectName) || HexID.equals(ObjectName)) {
							return true;
						}
					}
				}
				if(subContacts!=null) {
					for (int m = 0; m < subContacts.size(); m++) {
						ObjectKurzinfo = subContacts.get(m).getKurzinfo();
						ObjectDescription = subContacts.get(m).getDetailinfo();
						HexID = Tools.toHexString(subContacts.get(m).getKontaktid(),false);
						if (ObjectKurzinfo.equals(ObjectName) || ObjectDescription.equals(ObjectName) || HexID.equals(ObjectName)) {
							return true;
						}
					}
				}
			}
			return false;
		}catch(Exception e){
			return false;
		}

	}
	/**
	 * Resolves hostName when the address is built, then tries a TCP connect that blocks for up to
	 * 2000 ms. An unresolved host or a refused or timed-out connection gives false. Since it
	 * blocks, call it from a background thread.
	 */
	public static boolean isSocketAliveUitlitybyCrunchify(String hostName, int port) {
		boolean isAlive = false;
		SocketAddress socketAddress = new InetSocketAddress(hostName, port);
		Socket socket = new Socket();
		// Timeout required - it's in milliseconds
		int timeout = 2000;
		try {
			socket.connect(socketAddress, timeout);
			socket.close();
			isAlive = true;
		} catch (IOException exception) {
			isAlive = false;
		}
		return isAlive;
	}

	/**
	 * Splits a combined value into its thousands part and its remainder; see fromCCT for the reverse.
	 */

	public static int[] toCCT(int cct){
		// 4500 gives {4, 500}. A value of 1000 or more in the remainder is not possible, but
		// negative input gives negative parts.
		return	new  int[] {    cct / 1000, cct % 1000    };
	}
	public static int  RangeConversion(int x)/**Maps [0-100] --> [2000-10000] */
	{
		// Linear map with integer division: 50 gives 50*8000/100+2000 = 6000. Inputs outside 0 to
		// 100 are not clamped.
		return (((x + 0) * (8000)) / (100)) + 2000;
	}
	public static int ReverseRangeConversion(int x)	 {
		// Inverse of RangeConversion, truncating: 6000 gives 4000*100/8000 = 50, and 2050 gives 0.
		return (((x - 2000) * 100) / (8000)) + 0;

	}


	/**
	 * Removes duplicates through a HashSet, so the original order is not kept. A null list or null
	 * element fails inside the try and returns null.
	 */
	public static List<String> UniqueList(List<String> list){
		try {
			Set<String> unique = new HashSet<String>();
			List<String> uniquelist = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				unique.add((list.get(i)));
			}
			for (Iterator it = unique.iterator(); it.hasNext(); ) {
				uniquelist.add(it.next().toString());
			}
			return uniquelist;
		}catch (Exception e){
			return null;
		}
	}
	/**
	 * Shows the message in a cancelable Yes/No dialog.
	 */
	public static void GenerateAlertView(String message){
		// The dialog is built on BoSe.getCtx(), and both buttons only cancel it. Showing a dialog
		// needs a thread with a Looper, normally the UI thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(BoSe.getCtx() );
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("Yes",   new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setNegativeButton("No",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	/**
	 * If showing the toast throws, which happens on a thread without a Looper, the toast is posted
	 * to the main thread instead.
	 */
	public static void show(final Context context, final String text){
		try {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} catch(Exception e) {
			// The fallback toast shows asynchronously, after this method has returned.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * The dialog can be closed only through the OK button, and the caller must call show() on the
	 * returned dialog.
	 */
	public static  AlertDialog generatePopUp(Context c, String msg){

		final AlertDialog.Builder builder = new AlertDialog.Builder( c );
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(c.getString(R.string.Ok),   new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	public static double convertFahrenheitToCelsius(double fahrenheit) {
		return ((fahrenheit - 32) * 5 / 9);
	}
	public static int fromCCT(int h, int l) {
		// Inverse of toCCT: (4, 500) gives 4500.
		return (h*1000) + l;
	}
}
