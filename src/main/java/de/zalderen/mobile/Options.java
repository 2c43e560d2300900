/*
 * Lets the user edit and persist connection profiles and start an activation handshake with a
 * server. onCreate reads a device identifier, registers it with BoSe, binds the form widgets,
 * fills the profile spinner and loads the selected profile into the form through setProfileValues.
 * save copies the form back into the selected Profile and persists it; it runs before every
 * activation and when Back is pressed. activate starts a DataTransfer for the selected profile.
 * Its status strings come back through a Handler into dataTransferMessage, which closes the
 * progress dialog and shows the matching alert. For every status except COMPLETE and DISCONNECTED
 * it also tells the transfer to disconnect.
 */
package de.zalderen.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

/**
 * Diese Klasse bietet die Möglichkeit Einstellungen für die Datenverbindung
 * vorzunehmen und diese dauerhaft zu speichern.
 */

public class Options extends Activity {

	/**
	 * Default shown and passed to BoSe.SetDeviceID when no telephony service or no phone
	 * permission is available; it is replaced only by a non-null IMEI or by
	 * DataTransfer.getUniqueID().
	 */
	private String imei = "000000000000000";

	private TextView DeviceIMEI;
	private EditText editTextName;
	private Spinner spinnerProfiles;
	private EditText editTextProfileName;
	private EditText editTextServer;
	private EditText editTextKey;
	private ToggleButton toggleButtonCameraStream;
	private ToggleButton toggleButtonAutoConnect;
	private ToggleButton toggleButtonAnimations;
	private Button buttonActivate;
	/**
	 * Progress dialog shown while connecting; activate sets it after starting the transfer, and
	 * the first status message dismisses it and clears the field.
	 */
	private ProgressDialog waitView;
	/**
	 * Connection created by each call to activate; a DISCONNECTED status sets it back to null.
	 */
	private DataTransfer dataTransfer;
	/** Called when the activity is first created. */


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);


		ScrollView ScrollView01 = (ScrollView)findViewById(R.id.ScrollView01);


		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );

	    // Reading the identifier needs both the telephony service and the READ_PHONE_STATE
	    // permission; if either is missing, the field keeps its default value.
	    if(mTelephonyMgr != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
			// getImei exists from API 26 (O) on; older releases use getDeviceId instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				imei = mTelephonyMgr.getImei();

			} else {
				imei = mTelephonyMgr.getDeviceId();

			}

	    }
	    // Ersatzkennung, falls das Gerät keine IMEI liefert
	    if (imei==null) imei=DataTransfer.getUniqueID();

	    BoSe.SetDeviceID(imei);

	    DeviceIMEI=(TextView)findViewById(R.id.TextViewIMEI);
	    DeviceIMEI.setText(getString(R.string.DeviceID)+": "+imei);
	    DeviceIMEI.setTextColor(getResources().getColor(R.color.black));

		editTextName = (EditText)findViewById(R.id.EditTextName);
		spinnerProfiles = (Spinner)findViewById(R.id.SpinnerProfiles);
		editTextProfileName = (EditText)findViewById(R.id.EditTextProfileName);
		editTextServer = (EditText)findViewById(R.id.EditTextServer);
		editTextKey = (EditText)findViewById(R.id.EditTextKey);
		toggleButtonCameraStream = (ToggleButton)findViewById(R.id.ToggleButtonCameraStream);
		toggleButtonAutoConnect = (ToggleButton)findViewById(R.id.ToggleButtonAutoConnection);
		toggleButtonAnimations = (ToggleButton)findViewById(R.id.ToggleButtonAnimations);


		buttonActivate = (Button)findViewById(R.id.ButtonActivate);
		buttonActivate.setOnClickListener(new View.OnClickListener() {
	        @Override
	        @RequiresApi(api = Build.VERSION_CODES.O)
			public void onClick(View v) {
	        	activate();
	        }
	    });


		demoBtn = (Button)findViewById(R.id.demo);
		demoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Options.this, demo_vedio.class);
				Options.this.startActivity(i);

			}
		});


		// The spinner gets a fixed-size snapshot of the profiles: the array is sized by
		// countProfiles and filled by index, so it does not grow while the activity lives.
		final Profile[] profiles = new Profile[Profile.countProfiles()];
		for (int i=0; i<profiles.length; i++) profiles[i] = Profile.getProfileForIndex(i);
        // Both view methods are overridden so each row shows Profile.getName instead of the
        // toString text that ArrayAdapter would use.
        final ArrayAdapter<Profile> spinnerArrayAdapter = new ArrayAdapter<Profile>(this, android.R.layout.simple_spinner_dropdown_item, profiles) {

            @Override
			public View getView(int position, View convertView, ViewGroup parent) {
      	         View view =	super.getView(position, convertView, parent);
      	         // A row view that is not a TextView is returned as created, without the name
      	         // applied.
      	         if (!(view instanceof TextView)) return view;
                 final Profile item = getItem(position);
                 ((TextView)view).setText(item.getName());
      	         return view;
            }

            @Override
			public View getDropDownView (int position, View convertView, ViewGroup parent) {
            	// Drop-down rows reuse getView, so they also show the profile name before getting
            	// a fixed height and vertical centering.
            	View view = getView(position, convertView, parent);
      	        if (!(view instanceof TextView)) return view;
                TextView textView = (TextView)view;
                // Der Zeile in der Liste wird eine Höhe zugewiesen
                textView.setHeight(50);

              textView.setGravity(Gravity.CENTER_VERTICAL);


                return view;

            }

        };
        spinnerProfiles.setAdapter(spinnerArrayAdapter);
        // The initial selection and the listener are only set up when a selected profile exists;
        // without one, picking a spinner entry does not change Profile.
        if (Profile.getSelectedProfile()!=null){
            spinnerProfiles.setSelection(spinnerArrayAdapter.getPosition(Profile.getSelectedProfile()));
            spinnerProfiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Stores the new index, persists it, then reloads the form from the newly
					// selected profile, so edits on screen that were not yet saved are replaced.
					Profile.setSelectedProfile(position);
					Profile.saveProfiles();
					setProfileValues();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) { }

			} );
        }

        // When the profile name field loses focus, an empty name is replaced by a generated one
        // and the selected Profile is renamed, so the spinner label follows the text.
        editTextProfileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

       	 @Override
       	 public void onFocusChange(final View v, boolean hasFocus) {
       		 if (hasFocus) return;
       		 String text = editTextProfileName.getText().toString();
       		 if (text==null || text.length()==0) {
       			// The position is zero-based, so the first profile (position 0) gets the Profile
       			// string alone, while position 2 gets that string followed by " 3".
       			int idx = spinnerProfiles.getSelectedItemPosition()+1;
       			text = getString(R.string.Profile);
       			if (idx!=1)	text += " " + idx;
       			editTextProfileName.setText(text);
       		 }
       		 final Profile selectedItem = (Profile)(spinnerProfiles.getSelectedItem());
       		 selectedItem.setName(text);
       		 // Redraws the spinner rows so they show the new name at once.
       		 spinnerArrayAdapter.notifyDataSetChanged();
       	 }

        });

        // The three toggles read static Profile settings that are shared by all profiles rather
        // than taken from the selected one.
        toggleButtonAutoConnect.setChecked(Profile.isAutoConnect());
        toggleButtonCameraStream.setChecked(Profile.isCameraStream());
        toggleButtonAnimations.setChecked(Profile.isAnimations());

		setProfileValues();

	}
	/**
	 * Button that opens demo_vedio; it is assigned in onCreate.
	 */
	private Button demoBtn;
	private VideoView videoView;
	private boolean Activated = false;



	/**
	 * Verbindet und aktiviert das Datentransfer-Protokol
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void activate() {

		try {
	      // Saving first makes the selected Profile hold what is on screen, so the checks below
	      // and the DataTransfer use the edited address and key.
	      save();

		Profile currentProfile = Profile.getSelectedProfile();
		String serverAddress = currentProfile.getAddress();
		String setupKey = currentProfile.getKey();
			// Address and key must both be non-empty; otherwise a non-cancelable alert with only
			// an OK button is shown and no connection starts.
			if (serverAddress==null || serverAddress.length()==0 || setupKey==null || setupKey.length()==0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.MSG_InvalidSettings));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			return;
		}

		// A Handler built without a Looper argument binds to the calling thread's Looper; activate
		// runs from a click, so status messages are handled on the UI thread, where dialogs may be
		// shown.
		Handler messageCallbackHandler = new Handler() {
    	    @Override
    	    public void handleMessage( Message msg ) {
    	        // The status text travels in the message Bundle under the key DataTransferMessage;
    	        // a missing key yields null, which dataTransferMessage turns into UNKNOWN.
    	        final String dataTransferMessage = msg.getData().getString( "DataTransferMessage" );

    	             Log.d("DataTramsfer", String.valueOf(msg.getData()));
    	        dataTransferMessage(dataTransferMessage);
    	    }
    	};

		  dataTransfer = new DataTransfer(true,currentProfile, messageCallbackHandler);

   		dataTransfer.start();

		// Shown only after start, with indeterminate false and cancelable true, so Back can close
		// it; the first status message dismisses it anyway.
		waitView = ProgressDialog.show(this, getString(R.string.Connection), getString(R.string.MSG_Connecting), false, true);
		} catch (WindowManager.BadTokenException e) {
			// A BadTokenException arises when a dialog is shown for a window that is no longer
			// valid; it is only printed here.
			e.printStackTrace();
		}
	}

	/**
	 * Aktuelles Aktuelles Profile ermittelen und zeigt die Eltzen Einstellungen
	 */
	private void setProfileValues() {
		// Fills the form from the selected profile; it runs at startup and after each spinner
		// selection.
		Profile currentProfile = Profile.getSelectedProfile();
		editTextName.setText(currentProfile.getDeviceName());
		editTextProfileName.setText(currentProfile.getName());
		editTextServer.setText(currentProfile.getAddress());
		String key = currentProfile.getKey();
		// Statt des Schlüssels wird nur ein Platzhalter angezeigt
 if((key==null) || (key.length()== 0)){
	 // A missing or empty key leaves the field empty, so a later save stores an empty string.
	 editTextKey.setText(null);
 }
		else editTextKey.setText("secret");
	}

	/**
	 * @see #save
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first Back event is handled and auto-repeats are ignored. The form is saved and
		// RESULT_OK is set before finishing, and returning true stops the default Back handling.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			save();
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Speichert die Profiledaten
	 */
	private void save() {
		// Any exception is printed and swallowed, so callers such as activate go on with whatever
		// Profile holds at that point.
		try {
			final String name = editTextName.getText().toString();
			final String profileName = editTextProfileName.getText().toString();
			final String serverAddress = editTextServer.getText().toString();
			// Example for the key: with a stored key abc the field shows secret. Saving it
			// untouched keeps abc, typing xyz stores xyz, and clearing the field stores an empty
			// string.
			final String key = editTextKey.getText().toString();
			final boolean autoConnect = toggleButtonAutoConnect.isChecked();
			final boolean cameraStream = toggleButtonCameraStream.isChecked();
			final boolean animations = toggleButtonAnimations.isChecked();
			// An empty device name falls back to Android.
			final String deviceName = (name==null || name.length()==0) ? "Android" : name;
			Profile selectedProfile = Profile.getSelectedProfile();
			selectedProfile.setName(profileName);
			selectedProfile.setAddress(serverAddress);
			// Der angezeigte Platzhalter behält den gespeicherten Schlüssel bei
			selectedProfile.setKey(key.equals("secret") ? selectedProfile.getKey() : key);

			selectedProfile.setDeviceName(deviceName);

			// These toggles are written through static Profile setters, and saveProfiles then
			// persists the changes.
			Profile.setAutoConnect(autoConnect);
			Profile.setCameraStream(cameraStream);
			Profile.setAnimations(animations);
			Profile.saveProfiles();

		} catch (Exception e) { e.printStackTrace(); }
	}


	/**
	 * @param message Nachricht der Verbindungssteuerung
	 */
	public void dataTransferMessage( String message ) {
		try {
			// Mapping null to UNKNOWN keeps the equals calls below from failing.
			if (message==null) message = "UNKNOWN";
				// The progress dialog is closed on the first status of any kind and the field is
				// cleared, so later statuses skip this step.
				if (waitView!=null) {
					waitView.dismiss();
					waitView = null;
				}
				AlertDialog.Builder builder;
				// COMPLETE shows nothing and leaves the connection as it is.
				if (message.equals(BoSe.COMPLETE)) {
					// keine Meldung
				}
				else if (message.equals(BoSe.NOCONNECTION)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.NOCONNECTION));
					// Only the NOCONNECTION alert is cancelable. Its show call is guarded against
					// BadTokenException, so disconnect still runs if the window is gone.
					builder.setCancelable(true);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
					try { builder.create().show(); } catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
					// Here and in the branches below, disconnect runs right after the alert
					// appears, not when OK is pressed.
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.NOGFVERSION)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage("Nicht \u00fcnterst\u00fctzte Serverversion");
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.DISCONNECTED)) {
					// DISCONNECTED drops the reference without showing an alert.
					dataTransfer = null;
				}
				else if (message.equals(BoSe.QUIT)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.QUIT));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals( BoSe.PROFILEISNOTACTIVE )) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.PROFILEISNOTACTIVE));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.KEYTIMEOUT)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.KEYTIMEOUT));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.NOTACTIVATED)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.NOTACTIVATED));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.WRONGKEY)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.WRONGKEY));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.ACTIVATED)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.ACTIVATED));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// ACTIVATED is the only alert whose OK button ends the activity,
							// returning RESULT_OK.
							setResult(RESULT_OK);
							finish();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.NOPERMISSION)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.NOPERMISSION));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.TOOMANYCLIENTS)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.TOOMANYCLIENTS));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.ILLIGALACCESS)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.ILLIGALACCESS));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else if (message.equals(BoSe.SOCKETERROR)) {
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.SOCKETERROR));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
				else {
					// Any status not matched above gets the generic UNKNOWN alert and a
					// disconnect.
					builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.UNKNOWN));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					dataTransfer.disconnect();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// On any failure the connection is closed if one exists; a NullPointerException
				// from that call is also only printed.
				try { if (dataTransfer!=null) dataTransfer.disconnect(); } catch (NullPointerException npe) { npe.printStackTrace(); }
			}
	}


}
