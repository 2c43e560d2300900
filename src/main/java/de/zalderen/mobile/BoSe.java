/*
 * Runs the launcher screen of the app. It asks for the phone-state permission, has the user accept
 * the license and shows the change log after an update. It then opens a connection to the server
 * for the selected profile, and a long press on the connect button switches profiles. connect()
 * builds a DataTransfer around the Handler created in start(). That Handler passes each string it
 * receives under the key "DataTransferMessage" to dataTransferMessage(), which compares it with
 * the status constants: it opens MainPage, shows an error dialog and disconnects, or restarts this
 * screen. Static fields such as context, dataTransfer, profile and DeviceIMEI share the current
 * activity, connection and device ID with other classes through static accessors like getCtx() and
 * sendCommand().
 */
package de.zalderen.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.zalderen.mobile.gruppen.GRUPPE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Most fields are static, so they hold process-wide state. That state outlives a single instance
 * and is overwritten each time onCreate or connect runs again.
 */
public class BoSe extends AppCompatActivity {
	/**
	 * Assigned in onCreate, so it always refers to the most recently created BoSe instance;
	 * getCtx() returns it to other classes.
	 */
	public static Context context;
	/**
	 * Replaced by a new DataTransfer on every successful connect(), and set to null when the
	 * DISCONNECTED message arrives; sendCommand checks for that null.
	 */
	public static DataTransfer dataTransfer;
	public static Intent intent;
	/**
	 * Progress dialog shown while connecting. The first message handled by dataTransferMessage
	 * dismisses it and nulls it, so the delayed check in connect() can only cancel it when no
	 * message came in at all.
	 */
	private ProgressDialog waitView = null;
	/**
	 * Overwritten by SetDeviceID once the phone-state permission is granted, either on an earlier
	 * run or through onRequestPermissionsResult.
	 */
	public static String DeviceIMEI = "000000000000000";
	public static TelephonyManager mngr;
	/**
	 * Taken in onCreate from a throwaway Button, so other code can reuse the theme's default
	 * button text colors.
	 */
	public static ColorStateList textColor;

	public final static String ProfileTextFile = "profiles.dat";
	/**
	 * Holds DisplayMetrics.densityDpi, which onCreate compares with DENSITY_MEDIUM to decide
	 * whether to shrink the buttons.
	 */
	public static float screenDensity;
	private static final int PERMISSION_REQUEST_CODE = 1;

	private static GRUPPE groups;
	/**
	 * Set by connect() through setProfile to the profile being connected, and read back through
	 * getProfile().
	 */
	public static Profile AfterProfile;
	private static View AlertView;
	/**
	 * Same object as AfterProfile, assigned in connect() just before setProfile.
	 */
	public static Profile profile;
	
	/**
	 * Created in start() and passed to every DataTransfer by connect(), so start() must have run
	 * before connect() is called.
	 */
	private Handler handler;

	/**
	 * Both are filled in start() from the installed package. versionCode drives the change log
	 * check and versionName is shown in the info dialog.
	 */
	private int versionCode = 0;
	private String versionName = "";

	public static final int BFB = 11;
	public static final int JALOUSIE = 12;
	public static final int HEIZUNG = 13;
	public static final int AKTOR = 14;
	public static final int STUHL = 15;
	public static final int ABSOLUT_DIMMER = 16; 
	public static final int HOTEL_SCHALTER = 18; 
	public static final int RELATIV_DIMMER = 19;
	public static final int SZENE = 20;
	public static final int FUD12 = 24;
	public static final int FSB12 = 25;
	public static final int WASSERMELDER = 27;
	
	public static final int MTBFunction = 102;
	public static final int TS1Function = 100;
	public static final int TS2Function = 101;
	public static final int TS1SwitchDevice = 52;
	public static final int TS1_HC = 50;
	public static final int TS1_HEATING = 40;
	public static final int TS1_COOLING = 41;
	public static final int TS1_FAN = 42;
	public static final int TS1_OCC = 43;
	public static final int TS1_REVERSE = 44;
	public static final int TS1_WINDOW = 45;
	public static final int TS1_RESET = 46;
	public static final int TS1_GREEN = 47;
	public static final int TS1Control = 1000;
	
	public static final int MES_DIMMER_FUNCTION = 10;
	public static final int TIMED_FUNCTION = 17;
	public static final int MES_DIMMER_SWITCH_DEVICE = 17;
	
	public static final int HOTEL_MULTISCHALTER = 10000;

	public static final int RADIO = 7;
	public static final int TV = 6;
	public static final int PRINTER = 5;
	public static final int PC = 2;
	public static final int LICHT = 0;
	public static final int STECKDOSE = 1;
	public static final int MULTI = 3;
	public static final int PCROOM = 4;
	public static final int RAUM = 8;
	public static final int KLIMA = 9;
	public static final int KLINGEL = 10;

	public static final int UNSICHTBAR = 100;

	/**
	 * dataTransferMessage compares incoming strings against all of these except ACTIVATE, using
	 * equals, so a reply must match exactly, case included.
	 */
	public static final String ACTIVATE = "ACTIVATE";
	public static final String QUIT = "QUIT";
	public static final String ACTIVATED = "ACTIVATED";
	public static final String WRONGKEY = "WRONGKEY";
	public static final String NOTACTIVATED = "NOTACTIVATED";
	public static final String KEYTIMEOUT = "KEYTIMEOUT";
	public static final String PROFILEISNOTACTIVE = "PROFILEISNOTACTIVE";
	public static final String COMPLETE = "COMPLETE";
	public static final String PING = "PING";
	public static final String NOGFVERSION = "NOGFVERSION";
	public static final String SOCKETERROR = "SOCKETERROR";
	public static final String ILLIGALACCESS = "ILLIGALACCESS";

	public static final String TOOMANYCLIENTS = "TOOMANYCLIENTS";
	public static final String NOCONNECTION = "NOCONNECTION";
	public static final String DISCONNECTED = "DISCONNECTED";
	public static final String NOPERMISSION = "NOPERMISSION";

	public static final int PORT_SERVER = 2021;
	public static final int PORT_VIDEO = 2023;

	/**
	 * Returns the static context, which is the latest BoSe instance once onCreate has run and null
	 * before that.
	 */
	public static Context getCtx() {
		return context;
	}
	
	private static TextView mainTitle;
	private static TextView Subtitile;
	private ImageButton buttonConnect;
	private ImageButton buttonOptions;
	private ImageButton buttonInfo;
	private Typeface fontBold;
	private Typeface fontLt;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			context = this;

			// The button is never shown; it only supplies the default ColorStateList kept in
			// textColor.
			Button temp = new Button(this);
			textColor = temp.getTextColors();

			mainTitle = (TextView) findViewById(R.id.main_titile);
			Subtitile = (TextView) findViewById(R.id.subtitile);
			fontBold  = Typeface.createFromAsset(context.getAssets(), "Moon_Bold.otf");
			fontLt  = Typeface.createFromAsset(context.getAssets(), "Moon_Light.otf");
			mainTitle.setTypeface(fontBold);
			Subtitile.setTypeface(fontLt);

			// Reads the display's metrics so the density check below can pick the button size.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;

			buttonInfo = (ImageButton) findViewById(R.id.ButtonInfo);
			buttonConnect = (ImageButton) findViewById(R.id.ButtonConnect);
			buttonOptions = (ImageButton) findViewById(R.id.ButtonOptions);
			// On medium density or lower, the three buttons get fixed 80 x 80 pixel layout params.
			// For example, 160 dpi is resized, while 240 dpi keeps the layout's sizes.
			if (screenDensity <=DisplayMetrics.DENSITY_MEDIUM) {
				 buttonConnect.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
				 buttonOptions.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
				 buttonInfo.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
			}

			// A permission granted on an earlier run: the device ID is read as after the grant.
			mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (mngr != null && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				SetDeviceID(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? mngr.getImei() : mngr.getDeviceId());
			}

			// Startup goes through three gates in order: phone permission, then license
			// acceptance, then start(). When the permission is missing, the chain continues in
			// onRequestPermissionsResult after the user answers. The request code passed below must
			// equal PERMISSION_REQUEST_CODE, or the result is ignored.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				// Explain why the permission is needed before requesting it
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				// The dialog is cancelable, and only the positive button requests the permission.
				// Dismissing it another way leaves startup waiting, with neither the license
				// dialog nor start() running.
				builder.setCancelable(true);
				builder.setTitle("Required Permission");
				builder.setMessage("Phone permission is necessary to generate unique secret key for your mobile client.");
				builder.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityCompat
										.requestPermissions(
												BoSe.this,
												new String[] { Manifest.permission.READ_PHONE_STATE },
												PERMISSION_REQUEST_CODE);
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			} else if (!Profile.isLicenseAccepted()) {
				acceptLicense();
			} else {
				start();
			}
		}
		 catch (Exception e) {
			// Any exception during setup is only printed; the activity stays open in whatever
			// state it reached.
			e.printStackTrace();
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.O)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// Only answers to the request started in onCreate or in the retry below are handled; any
		// other request code is ignored.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// The grant is checked again directly before the device ID is read. If it does not
				// hold, the method returns without continuing to the license or start().
				if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				{
					return;
				}

				// A NullPointerException while reading the ID is swallowed, so startup still
				// continues with the next step.
				try
				{
					Toast.makeText(this, "PERMISSION GRANTED", Toast.LENGTH_LONG).show();
					mngr = (TelephonyManager) getCtx().getSystemService(Context.TELEPHONY_SERVICE);
					if (mngr != null) {
						// getImei() is only available from API level 26
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							SetDeviceID(mngr.getImei());
						} else {
							SetDeviceID(mngr.getDeviceId());
						}
					}
				}
				catch(NullPointerException e)
				{
				}

				// After a grant, the startup chain resumes here: the license dialog if it was
				// never accepted, otherwise start() directly.
				if (!Profile.isLicenseAccepted()) {
					acceptLicense();
				} else {
					start();
				}
			}
			else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
			{
				Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
				// Asked again only while the system still shows its dialog; denied for good, the
				// app goes on without the device ID.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
					ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.READ_PHONE_STATE},PERMISSION_REQUEST_CODE);
				} else if (!Profile.isLicenseAccepted()) {
					acceptLicense();
				} else {
					start();
				}
			}
		}
	}

	/** A device that gives no ID gets the substitute ID, as in Options. */
	public static void SetDeviceID(String id){
		DeviceIMEI = id == null ? DataTransfer.getUniqueID() : id;
	}

	/**
	 * Returns the ID last set by SetDeviceID, or the field's initial value if the permission was
	 * never granted.
	 */
	public static String GetDeviceID(){
		return DeviceIMEI;
	}

	/**
	 * Shows simple text in dialog which is scrollable
	 * 
	 * @param title
	 *            Title in the TitleBar
	 * @param msg
	 *            Text to show
	 */
	private void showText(String title, String msg) {
		// Fills the dialog width with 6 pixel side margins; the ScrollView lets long texts such as
		// the license or change log scroll.
		LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linlp.leftMargin = 6;
		linlp.rightMargin = 6;

		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setText(msg);

		ScrollView scroller = new ScrollView(this);
		scroller.addView(text);

		LinearLayout linlay = new LinearLayout(this);
		linlay.addView(scroller, linlp);
		linlay.setBackgroundResource(R.drawable.front);

		// The single button only dismisses; nothing else reacts to the dialog closing.
		new AlertDialog.Builder(this).setView(linlay).setTitle(title)
				.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void showChangeLog() {
		// The change log is read from a raw resource on each call, not cached.
		showText(getString(R.string.Changelog),
				readTxtFile(R.raw.changelog));
	}

	private void showLicense() {
		showText(getString(R.string.License),
				readTxtFile(R.raw.license));
	}

	/**
	 * Accept / Deny the License
	 */
	private void acceptLicense() {

		// Builds the same scrollable layout as showText, but the dialog needs its own buttons, so
		// it is built here.
		LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linlp.leftMargin = 6;
		linlp.rightMargin = 6;

		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setText(readTxtFile(R.raw.license));

		ScrollView scroller = new ScrollView(this);
		scroller.addView(text);

		LinearLayout linlay = new LinearLayout(this);
		linlay.addView(scroller, linlp);
		linlay.setBackgroundResource(R.drawable.front);

		// Not cancelable, so the user must choose. Accept calls start(), which records the
		// acceptance; Deny ends the whole process with System.exit(0).
		new AlertDialog.Builder(this).setView(linlay)
				.setTitle(getString(R.string.License)).setCancelable(false)
				.setPositiveButton(R.string.Accept, new DialogInterface.OnClickListener() {

					@RequiresApi(api = Build.VERSION_CODES.O)
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						start();
					}

				}).setNegativeButton(R.string.Deny, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}

				}).create().show();
	}

	/**
	 * Sets up the main screen buttons and connects automatically if enabled
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void start() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;

		// If the package lookup fails, versionCode stays 0 and versionName stays empty, so the
		// change log check below never fires.
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Acceptance is persisted here rather than in the Accept button, so any path that reaches
		// start() counts as acceptance.
		if (!Profile.isLicenseAccepted()) {
			Profile.setLicenseAccepted(true);
			Profile.saveProfiles();
		}

		// The change log shows once per upgrade. For example, stored 3 and installed 4 saves 4 and
		// shows it; on the next launch the values are equal and it is skipped.
		if (Profile.getVersionCode() < versionCode) {
			Profile.setVersionCode(versionCode);
			Profile.saveProfiles();
			showChangeLog();
		}

		// Created without a Looper, so it is bound to the thread running start(), which is the UI
		// thread on every path here; dialogs can be shown from dataTransferMessage.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// DataTransfer is expected to put its status string under this key; a missing key
				// yields null, which dataTransferMessage catches as an exception.
				String message = msg.getData().getString("DataTransferMessage");
				dataTransferMessage(message);
			}
		};
		
		buttonConnect.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				Vector<Profile> profilesList = new Vector<Profile>();
				// Two passes: the first counts profiles with a non-empty key to size the array,
				// the second fills it. With keys "", "abc" and "x", the array gets 2 entries, the
				// second and third profiles.
				int length = 0;
				for (int i = 0; i < Profile.countProfiles(); i++) {
					if (Profile.getProfileForIndex(i).getKey().length() > 0)
						length++;
				}
				Profile[] profile = new Profile[length];
				int counter = 0;
				for (int i = 0; i < Profile.countProfiles(); i++) {
					if (Profile.getProfileForIndex(i).getKey().length() > 0) {
						profile[counter] = Profile.getProfileForIndex(i);
						counter++;
					}
				}

				final ArrayAdapter<Profile> arrayAdapter = new ArrayAdapter<Profile>(
						BoSe.this,
						android.R.layout.simple_spinner_dropdown_item, profile) {
					// Overrides the row text with the profile name instead of the default
					// toString() of the item.
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {

						View view = super.getView(position, convertView, parent);

						if (!(view instanceof TextView)) {
							return view;
						}

						Profile p = getItem(position);
						((TextView) view).setText(p.getName());

						return view;
					}

					@Override
					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						// Dropdown rows reuse getView, so they show the same name, then get a
						// fixed 50 pixel height with vertically centered text.
						View view = getView(position, convertView, parent);

						if (!(view instanceof TextView)) {
							return view;
						}

						TextView viewText = (TextView) view;
						viewText.setHeight(50);
						viewText.setGravity(Gravity.CENTER_VERTICAL);

						return view;
					}
				};
				// The dialog is created before the spinner exists, so the selection listener can
				// close it.
				LinearLayout linLayout = new LinearLayout(BoSe.this);
				final AlertDialog dialog = new AlertDialog.Builder(BoSe.this)
						.setTitle(R.string.TITLE_SELECT_PROFILES)
						.setView(linLayout).create();
				
				Spinner sp = new Spinner(BoSe.this);
				sp.setAdapter(arrayAdapter);
				// Starts the spinner on the currently selected profile; that also fires
				// onItemSelected once, which the early return there absorbs.
				sp.setSelection(arrayAdapter.getPosition(Profile
						.getSelectedProfile()));

				sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The position is an index into the filtered array, so the chosen
						// Profile itself is selected by its index in the full list. This listener
						// also fires for the initial setSelection, and that early return keeps it
						// from closing the dialog immediately.
						if (arrayAdapter.getItem(position) == Profile.getSelectedProfile())
							return;

						Profile.setSelectedProfile(Profile.getAllProfiles().indexOf(arrayAdapter.getItem(position)));
						// The new selection is saved at once, so it survives a restart even when
						// the user does not connect.
						Profile.saveProfiles();

						dialog.dismiss();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				
				LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linlp.leftMargin = 6;
				linlp.rightMargin = 6;
				
				linLayout.addView(sp, linlp);
				dialog.show();
				return true;
			}
		});

		buttonConnect.setOnClickListener(new View.OnClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.O)
			@Override
			public void onClick(View v) {
				// A tap always shows the wait dialog; the long press above only changes the
				// profile.
				connect(true);
			}
		});

		buttonOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Options is started as a plain activity; this screen gets no result from it.
				Intent i = new Intent(BoSe.this, Options.class);
				startActivity(i);
			}
		});

		buttonInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = String.format("%s\n%s\nVersion: %s", getTitle(),
						readTxtFile(R.raw.copyright), versionName);

				new AlertDialog.Builder(BoSe.this)
						.setTitle(R.string.Info)
						.setMessage(msg)
						.setPositiveButton(R.string.Ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
						.setNeutralButton(getString(R.string.News),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										showChangeLog();
									}
								})
						.setNegativeButton(getString(R.string.License),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										showLicense();
									}
								}).create().show();
			}
		});

		// With auto-connect enabled, the connection starts right after setup, without a tap, and
		// still shows the wait dialog.
		if (Profile.isAutoConnect()) {
			connect(true);
		}
	}

	/**
	 * Read data from file in raw folder
	 * 
	 * @param file
	 * @return String contains filedata
	 */
	private String readTxtFile(int file) {
		// The raw resource is read one byte at a time into memory until read() returns -1.
		InputStream inputStream = getResources().openRawResource(file);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			// On a read error, null is returned instead of partial text.
			return null;
		}

		// ByteArrayOutputStream.toString() decodes the bytes with the platform's default charset.
		return byteArrayOutputStream.toString();
	}
	
	/**
	 * setProfile and getProfile share AfterProfile with other classes; connect() sets it each time
	 * it runs.
	 */
	public static void setProfile(Profile p){
		AfterProfile = p;
	}
	
	public static Profile getProfile(){
		return AfterProfile;
	}
	
	/**
	 * Connects to the Datatransfer Service
	 * 
	 * @param showDialog
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public void connect(boolean showDialog) {
		String hostname = null;
		String key = null;

		// If looking up the selected profile throws ArrayIndexOutOfBoundsException, hostname and
		// key stay null, and the invalid-settings dialog below is shown.
		try {
			profile = Profile.getSelectedProfile();
			setProfile(profile);
			hostname = profile.getAddress();
			key = profile.getKey();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Both address and key must be non-null and non-empty; otherwise only a dialog appears and
		// no DataTransfer is created.
		if (hostname == null || hostname.length() == 0 || key == null
				|| key.length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.MSG_InvalidSettings));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		} else {

			// Each connect builds a new DataTransfer and replaces the static reference; replies
			// reach dataTransferMessage through the handler field set in start().
			dataTransfer = new DataTransfer(false, profile, handler);
			dataTransfer.start();

			// With showDialog false, no wait dialog is shown, and the delayed check below finds
			// waitView null and does nothing.
			if (showDialog)
				waitView = ProgressDialog.show(this,
						getString(R.string.Connection),
						getString(R.string.MSG_Connecting), false, true);

			// Cancel the wait dialog after 2 seconds if the server has not
			// answered with a PING yet.
			Runnable runner = new Runnable() {

				@Override
				public void run() {
					// After 2000 ms, the dialog is cancelled only if it still exists and connected
					// is false. Because any handled message nulls waitView first, this fires only
					// when no reply arrived at all.
					if (waitView != null && !dataTransfer.connected) {
						waitView.cancel();
					}
				}
			};
			// This local Handler hides the field of the same name and is used only to post the
			// 2-second check on the current thread.
			Handler handler = new Handler();
			handler.postDelayed(runner, 2000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Only the first back press is handled; repeats from holding the key go to the default
			// handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				ServerConfiguration config = new ServerConfiguration();
				config.ReadAlertStatus();
				// When all four alert flags read by ServerConfiguration are false, the whole
				// process ends. Otherwise only this activity finishes and the process stays alive.
				if ((!config.getContactAlertStatus()
						&& !config.getTimerAlertStatus()
						&& !config.getDeviceAlertStatus() && !config
							.getLightAlertStatus())) {
					System.exit(0);
				} else {
					this.finish();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			// Any exception here returns false, so the key is reported as not handled.
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public void dataTransferMessage(String command) {
		try {
			// The wait dialog is dismissed for every incoming message, error or success, before
			// the command is examined.
			if (waitView != null) {
				waitView.dismiss();
				waitView = null;
			}

			// Request code 1 ties MainPage to onActivityResult and to the finishActivity(1) calls
			// below, which close it on QUIT, SOCKETERROR and unknown messages.
			if (command.equals(COMPLETE)) {
				intent = new Intent(this, MainPage.class);
				intent.setAction("android.intent.action.ANSWER");
				startActivityForResult(intent, 1);
			} else if (command.equals(PING)) {
				Log.d("RCV-", PING);
				// Marks the connection as answered on the shared DataTransfer object.
				dataTransfer.connected = true;
			} else if (command.equals(NOGFVERSION)) {
				// A server version that is not supported gets a fixed message and a disconnect,
				// the same pattern as the later error replies.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Nicht \u00fcnterst\u00fctzte Serverversion");
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(NOCONNECTION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.NOCONNECTION));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(DISCONNECTED)) {
				System.out.println("DISCONNECTED - resetVectors()");
				// The static reference is cleared before the restart, so sendCommand returns false
				// until the next connect.
				dataTransfer = null;
				ObjectsVectorClass.resetVectors();

				Intent intent = new Intent(this, BoSe.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing BoSe in the
				// task, such as MainPage, and brings this screen back.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (command.equals(QUIT)) {
				System.out.println("QUIT received from Server");
				// MainPage is closed first, then the shared vectors are cleared and the connection
				// is dropped before this screen comes back.
				finishActivity(1);

				ObjectsVectorClass.resetVectors();
				dataTransfer.disconnect();
				Intent intent = new Intent(this, BoSe.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (command.equals(PROFILEISNOTACTIVE)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.PROFILEISNOTACTIVE));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(KEYTIMEOUT)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.KEYTIMEOUT));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(NOTACTIVATED)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.NOTACTIVATED));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(WRONGKEY)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.WRONGKEY));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(ACTIVATED)) {
			} else if (command.equals(NOPERMISSION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.NOPERMISSION));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else if (command.equals(TOOMANYCLIENTS)) {
				// Unlike most error replies, TOOMANYCLIENTS and ILLIGALACCESS only show a dialog;
				// the connection object is left as it is.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.TOOMANYCLIENTS));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			} else if (command.equals(ILLIGALACCESS)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.ILLIGALACCESS));
				builder.setCancelable(false);
				builder.setPositiveButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			} else if (command.equals(SOCKETERROR)) {
				// A socket error closes MainPage before telling the user, so the dialog appears on
				// this screen.
				finishActivity(1);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.SOCKETERROR));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			} else {
				// Any string not matched above is treated as an unknown reply: MainPage closes, a
				// dialog is shown and the connection is dropped.
				finishActivity(1);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.UNKNOWN));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();

				dataTransfer.disconnect();
			}
		} catch (Exception e) {
			// A null command makes the first equals throw, which is caught here, so such a message
			// only dismisses the wait dialog.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from MainPage, started with request code 1 on COMPLETE, are handled.
		if (requestCode == 1) {
			// Leaving MainPage with RESULT_CANCELED drops the connection.
			if (resultCode == RESULT_CANCELED) {
				try {
					if (dataTransfer != null)
						dataTransfer.disconnect();
				} catch (NullPointerException e) {

				}
			} else if (resultCode == RESULT_OK) {
				// RESULT_OK leaves the connection open and only logs.
				System.out.println(" - Last Backbutton");
			}
		}
	}

	/**
	 * Static, so other screens can send through the current connection; returns false when no
	 * DataTransfer exists, otherwise whatever DataTransfer.sendCommand returns.
	 */
	public static boolean sendCommand(String msg) {
		if (dataTransfer == null) {
			return false;
		}
		return dataTransfer.sendCommand(msg);
	}

	/**
	 * Returns the installed app's versionCode, not an Android SDK level, or 0 when the package
	 * lookup fails.
	 */
	public int AppAndroidSDKVerion() {
		// Version code of the installed app
		int appVersion = 0;
		PackageManager manager = this.getPackageManager();
		PackageInfo info;

		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersion;
	}
	
	/**
	 * Static holders for the current group object and alert view, shared with other classes.
	 */
	public static GRUPPE getGroups() {
		return groups;
	}

	public static void setGroups(GRUPPE g) {
		groups = g;
	}
	
	public static View getAlertView() {
		return AlertView;
	}

	public static void setAlertView(View g) {
		AlertView = g;
	}
	
	/**
	 * Asks for all running services, using Integer.MAX_VALUE as the limit. Returns true at the
	 * first one whose class name equals the fully qualified name of the given class.
	 */
	private boolean isNotificationRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
