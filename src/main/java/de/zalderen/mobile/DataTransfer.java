/*
 * Runs a socket client thread that logs this device in to a server, receives typed frames and
 * turns each one into a domain object stored through ObjectsVectorClass. Every frame is an int
 * type, an int length and that many payload bytes. run() connects and sends either the ACTIVATE
 * string or the device credential, then polls the input and hands each frame to readObject, which
 * switches on the type. Once encrypt is on, outgoing frames are encrypted with digest and wrapped
 * in an ENCRYPTED frame, and incoming ENCRYPTED frames are decrypted and dispatched again.
 * requestData and the reader thread share the messages list, pairing replies to waiting requests
 * by messageID through wait/notifyAll.
 */
package de.zalderen.mobile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import de.zalderen.mobile.MultiChannelSensoren.AMR.AMR_Channel;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Collection.SensorCollection;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Electricity;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Gas;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Thermal;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_UCV;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Water;
import de.zalderen.mobile.MultiChannelSensoren.Channel;
import de.zalderen.mobile.MultiChannelSensoren.MultiChannelSensor;
import de.zalderen.mobile.MultiChannelSensoren.Value;
import de.zalderen.mobile.MultiChannelSensoren.weatherstation.WeatherStationSensor;
import de.zalderen.mobile.bap.BAP;
import de.zalderen.mobile.funktion.FUNKTIONEN;
import de.zalderen.mobile.funktion.MTB_Function;
import de.zalderen.mobile.funktion.PC_FUNKTION;
import de.zalderen.mobile.funktion.TS1_function;
import de.zalderen.mobile.funktion.TS2_function;
import de.zalderen.mobile.griffe.GRIFFE;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.kamera.KAMERAS;
import de.zalderen.mobile.link.LINK;
import de.zalderen.mobile.mfunction.MFUNKTIONEN;
import de.zalderen.mobile.pc_object.PC_GROUP;
import de.zalderen.mobile.pc_object.PC_GROUP_FUNKTION;
import de.zalderen.mobile.pc_object.PC_OBJEKT;
import de.zalderen.mobile.pc_object.PC_OBJEKT_FUNKTION;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.reedcontact.RKONTAKT_GRIFF;
import de.zalderen.mobile.schalter.SCHALTER;
import de.zalderen.mobile.schalter.SCHALTER_FUNKTION;
import de.zalderen.mobile.security.BSCCrypt;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.sensor.SENSOR_HEIZUNGSFUNKTION;
import de.zalderen.mobile.sensor.SENSOR_UNIVERSALFUNKTION;
import de.zalderen.mobile.timer.TIMER;
import de.zalderen.mobile.tools.Tools;
import de.zalderen.mobile.voiceControls.VoiceObjects;
import de.zalderen.mobile.vsensor.VSENSOR;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataTransfer extends Thread {

	private static final String TAG = "Conn";

	/**
	 * Frame type codes, written as the first int of every frame; readObject switches on them and
	 * sendObject picks MESSAGE, BERECHTIGUNGMOBILE or MESSAGE_OBJECT when writing.
	 */
	public static final int MESSAGE = 1;
	public static final int KAMERA = 2;
	public static final int GRIFF = 3;
	public static final int SCHALTER = 4;
	public static final int SENSOR = 5;
	public static final int FUNKTION = 6;
	public static final int MULTIFUNKTION = 7;
	public static final int REEDKONTAKT = 8;
	public static final int GRUPPE = 9;
	public static final int BERECHTIGUNGMOBILE = 10;
	public static final int CONFIGURATION = 11;
	public static final int SCHALTERFUNKTION = 12;
	public static final int SENSORHEIZUNGSFUNKTION = 13;
	public static final int RKONTAKTGRIFF = 14;
	public static final int PCFUNKTION = 15;
	public static final int KAMERAFRAME = 16;
	public static final int VERBINDUNGSSCHLUESSEL = 17;
	public static final int BAP = 18;
	public static final int MULTICHANNELSENSOR = 19;
	/**
	 * An ENCRYPTED frame's payload decrypts to a complete inner frame (type, length, payload) that
	 * is dispatched again.
	 */
	public static final int  ENCRYPTED = 20;
	public static final int PC_OBJEKT = 21;
	public static final int PC_OBJEKT_FUNKTION = 22;
	public static final int PC_GROUP = 23;
	public static final int PC_GROUP_FUNKTION = 24;
	public static final int MESSAGE_OBJECT = 25;
	public static final int SENSORUNIVERSALFUNKTION = 26;
	public static final int TIMER= 27;
	public static final int LINK= 28;
	public static final int VSENSOR= 29;

	static final int AKTOR_MODUS = 30;
	static final int AKTOR_MODUS_KOMBINIERT = 15;

	/**
	 * Copied from the Profile in the constructor; name and key feed the two digests, and key can
	 * be replaced when the server sends a VERBINDUNGSSCHLUESSEL frame.
	 */
	private String name = null;
	private String imei = null;
	private String serverAddress = null;
	private String key = null;
	/**
	 * Assigned only by connect(); the reader loops and sendToSocket use these streams directly.
	 */
	public Socket socket = null;
	public DataInputStream dataInputStream = null;
	public DataOutputStream dataOutputStream = null;
	private Handler handler;

	/**
	 * Chooses the first message run() sends (ACTIVATE string versus credential) and whether a
	 * received key is acknowledged and adopted at once.
	 */
	public boolean activate = false;
	/**
	 * Starts false so the credential goes out unencrypted; it turns true after the credential is
	 * sent, and from then on sendToSocket wraps every frame.
	 */
	public boolean encrypt = false;
	/**
	 * Loop condition for run() and Listener(); cleared on read failure or disconnect().
	 */
	public boolean connected;
	/**
	 * SHA-256 of name plus the hex form of identifyDigest; used as the BSCCrypt key in CBC mode in
	 * both directions.
	 */
	private byte[] digest;
	/**
	 * SHA-256 of imei plus key; its hex form is the login code, so the key itself is not sent
	 * except for the "AppleReview" name.
	 */
	private byte[] identifyDigest;
	/**
	 * Set by any recorded failure together with errorString; getErrorString() clears it again.
	 */
	private boolean error;
	private String errorString;

	/**
	 * Requests waiting for a reply; every access is synchronized on the list because the reader
	 * thread and requesting threads both touch it.
	 */
	private List<MessageObject> messages = new ArrayList<>();
	/**
	 * Status text stored on objects whose status int is 0.
	 */
	private String OK = "sicher";
	/**
	 * When true, run() leaves its read loop at the next pass while leaving the socket open.
	 */
	private boolean Loop = false;
	/**
	 * Becomes true with the first COMPLETE message, after which later COMPLETE messages are not
	 * forwarded to the handler.
	 */
	private boolean complete = false;

	/**
	 * Static copy of connected, refreshed after every frame and on read failure, so code without a
	 * DataTransfer reference can query it.
	 */
	public static boolean Conn_check;

	/**
	 * Resolves the device ID and key material before any connection is made. The stored ID is used
	 * unless it equals fifteen zeros; then, with READ_PHONE_STATE granted,
	 * TelephonyManager.getImei() (an API 26 method, hence the annotation) is read. A null result
	 * falls back to getUniqueID(). identifyDigest must be computed before digest because digest is
	 * derived from its hex form.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public DataTransfer(boolean activate, Profile profil, Handler handler) {
		this.handler = handler;

		this.imei = Profile.getDeviceID();
		if (this.imei.length() < 0 || imei.equals("000000000000000")) {
			if (ActivityCompat.checkSelfPermission(BoSe.getCtx(), Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
				// without the permission the stored ID is kept
				Toast.makeText(BoSe.getCtx(), "Device ID - " + imei, Toast.LENGTH_SHORT);
			} else {
				BoSe.mngr = (TelephonyManager) BoSe.getCtx().getSystemService(BoSe.getCtx().TELEPHONY_SERVICE);
				imei = BoSe.mngr.getImei();
				Message message = handler.obtainMessage();
				Log.d("Bose  DID " , String.valueOf(message));
			}
		}
		// Covers a null from getImei(), so imei is non-null before it is concatenated into the
		// digest input.
		if (imei == null) {
			imei = DataTransfer.getUniqueID();
		}
		this.name = profil.getDeviceName();
		this.serverAddress = profil.getAddress();
		this.key = profil.getKey();
		this.activate = activate;
		this.encrypt = false;
		identifyDigest = BSCCrypt.getSHA256Checksum((imei + profil.getKey()).getBytes());
		digest = BSCCrypt.getSHA256Checksum((name + Tools.toHexString(identifyDigest)).getBytes());
	}
	/**
	 * Setting true stops run() reading; Listener() offers the same read loop without this check
	 * and without connecting.
	 */
	public void setLoop(Boolean loop){
		Loop = loop;
	}
	public Boolean getLoop(){
		return Loop;
	}


	/**
	 * Reading the text resets the error flag, so isError() reports false until the next failure.
	 */
	public String getErrorString() {
		error = false;
		return errorString;
	}

	public boolean isError() {
		return error;
	}


	/**
	 * Builds the login record sent as a BERECHTIGUNGMOBILE frame. For the name "AppleReview" the
	 * code is the raw key; otherwise it is "encrypted" followed by the hex of identifyDigest,
	 * which the server can check without the key being transmitted.
	 */
	public BerechtigungMobile getBerechtigungsMobile() {
		BerechtigungMobile berechtigungsMobile = new BerechtigungMobile();
		berechtigungsMobile.setName(name);
		berechtigungsMobile.setImei(imei);
		if (name.equals("AppleReview")){
			berechtigungsMobile.setCode(key);
		}else{
			berechtigungsMobile.setCode("encrypted" + Tools.toHexString(identifyDigest));
		}
		return berechtigungsMobile;
	}

	/**
	 * Opens the TCP connection to the profile address on BoSe.PORT_SERVER. Any exception, such as
	 * an unknown host or refused connection, is recorded in errorString as class name plus message
	 * and yields false; connected is set only when the socket and both streams exist.
	 */
	public boolean connect() {
		try {
			Log.d("Connection - ", serverAddress);
			socket = new Socket(serverAddress, BoSe.PORT_SERVER);
			dataInputStream = new DataInputStream(socket.getInputStream());
			dataOutputStream = new DataOutputStream(socket.getOutputStream());
		} catch (Exception e) {
			Log.d("BoSeMobile", "Exception", e);
			error = true;
			errorString = e.getClass().getName() + (e.getMessage() == null ? "" : e.getMessage());
			return false;
		}
		connected = true;
		return true;
	}

	/**
	 * Sends "COMMAND#quit" before clearing connected, because the flag is what decides whether the
	 * quit message is attempted; the handler is told DISCONNECTED afterwards.
	 */
	public void disconnect() {

		try {
			if (connected) {
				sendObject("COMMAND#quit");
			}
			connected = false;
			if (socket != null)
				socket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			connected = false;
			sendMessageToHandler(BoSe.DISCONNECTED);
		}
		sendMessageToHandler(BoSe.DISCONNECTED);
	}

	/**
	 * Delivers the text under the bundle key "DataTransferMessage"; with no handler the call does
	 * nothing.
	 */
	public void sendMessageToHandler(String message) {
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("DataTransferMessage", message);
			Message msg = handler.obtainMessage();
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Read loop equivalent to the one in run() but without the Loop check, so it can keep reading
	 * frames on the calling thread. An IOException ends it quietly; any other exception is also
	 * recorded in errorString.
	 */
	public void Listener() {
		while (connected) {
			try {
				// Polling available() and sleeping 200 ms keeps the loop from blocking in readInt,
				// so a cleared connected flag is seen within one sleep.
				if (dataInputStream.available() == 0) {
					Thread.sleep(200);
					continue;
				}
				int type = dataInputStream.readInt();
				// The length prefix sizes the buffer and readFully blocks until the whole payload
				// is in, so frames never split across readObject calls.
				byte[] data = new byte[dataInputStream.readInt()];
				dataInputStream.readFully(data);
				readObject(type, data);
				SetConnection(connected);
			} catch (IOException ioex) {
				ioex.printStackTrace();
				connected = false;
				SetConnection(connected);
				break;
			} catch (Exception ex) {
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				connected = false;
				SetConnection(connected);
				break;
			}
		}
	}

	/**
	 * Thread body: connect, send the opening message, then read frames until the connection drops
	 * or Loop is set. On connect failure the handler gets NOCONNECTION and nothing is sent.
	 */
	public void run() {
		if (!connect()) {
			sendMessageToHandler(BoSe.NOCONNECTION);
			return;
		}
		// In activation mode the server is expected to answer ACTIVATE; interpreteMessage then
		// sends the credential and turns on encryption.
		if (activate) {
			sendObject(BoSe.ACTIVATE);
		} else {
			sendObject(getBerechtigungsMobile());
			// Must come after sendObject so the credential itself travels unencrypted and only
			// later frames are wrapped.
			encrypt = true;
		}
		while (connected){
			try {
				if (getLoop() == false) {
					if (dataInputStream.available() == 0) {
						Thread.sleep(200);
						continue;
					}
					int type = dataInputStream.readInt();
					byte[] data = new byte[dataInputStream.readInt()];
					dataInputStream.readFully(data);
					readObject(type, data);
					SetConnection(connected);
				}else{
					break;
				}
			} catch (IOException ioex) {
				ioex.printStackTrace();
				connected = false;
				SetConnection(connected);
				break;
			} catch (Exception ex) {
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				connected = false;
				SetConnection(connected);
				break;
			}
		}
	}

	/**
	 * Static setter shared by both read loops; the last value written wins.
	 */
	public static void SetConnection(Boolean check) {
		Conn_check = check;
	}

	public static Boolean getConnectionCheck() {
		return Conn_check;
	}

	/**
	 * Decodes one frame payload by reading fields in the exact order the sender wrote them, then
	 * stores the built object through ObjectsVectorClass. Where a case wraps trailing reads in an
	 * inner try, a shorter payload still stores the object with the fields read so far; in cases
	 * without one, a short payload ends in the outer catch and nothing is stored. The finally
	 * closes whichever streams are current.
	 */
	private void readObject(int type, byte[] data) {
		ByteArrayInputStream bytesIn = null;
		DataInputStream dataIn = null;
		try {
			bytesIn = new ByteArrayInputStream(data);
			dataIn = new DataInputStream(bytesIn);
			GRIFFE griff;
			SCHALTER schalter;
			SENSOR sensor;
			FUNKTIONEN funktion;
			MFUNKTIONEN mFunktion;
			RKONTAKT rKontakt;
			GRUPPE gruppe;
			CONFIGURATION konfiguration;
			SCHALTER_FUNKTION schalter_funktion;
			SENSOR_HEIZUNGSFUNKTION heizungsfunktion;
			RKONTAKT_GRIFF kontakt_griff;

			switch (type) {
			case MESSAGE:
				try {
					interpreteMessage(Tools.readString(dataIn));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// The new key is saved to the selected profile. In activation mode it is acknowledged
			// with ACTIVATERECEIVED, sent before the digests change, and then becomes the key for
			// identifyDigest and digest.
			case VERBINDUNGSSCHLUESSEL:
				try {
					String schlussel = Tools.readString(dataIn);
					Profile.getSelectedProfile().setKey(schlussel);
					Profile.saveProfiles();
					if (activate) {
						sendObject("ACTIVATERECEIVED");
						// from now on the new key identifies this device and keys the cipher
						key = schlussel;
						identifyDigest = BSCCrypt.getSHA256Checksum((imei + key).getBytes());
						digest = BSCCrypt.getSHA256Checksum((name + Tools.toHexString(identifyDigest)).getBytes());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case GRIFF:
				try {
					griff = new GRIFFE();
					griff.setGriffid(dataIn.readLong());
					griff.setBapid(dataIn.readLong());
					griff.setGruppenid(dataIn.readInt());
					griff.setKurzinfo(Tools.readString(dataIn));
					griff.setDetailinfo(Tools.readString(dataIn));
					griff.setFenstergruppe(dataIn.readInt());
					griff.setAktueller_zustand(dataIn.readInt());
					griff.setDatum_uhrzeit(dataIn.readLong());
					griff.setTyp(dataIn.readInt());
					// A status int of 0 maps to the OK text; any other value maps to an empty
					// string.
					if (dataIn.readInt() == 0){
						griff.setStatus(OK);
					} else{
						griff.setStatus("");
					}


					ObjectsVectorClass.addGriff(griff);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case REEDKONTAKT:
				try {
					rKontakt = new RKONTAKT();
					rKontakt.setKontaktid(dataIn.readLong());
					rKontakt.setBapid(dataIn.readLong());
					rKontakt.setGruppenid(dataIn.readInt());
					rKontakt.setKurzinfo(Tools.readString(dataIn));
					rKontakt.setDetailinfo(Tools.readString(dataIn));
					rKontakt.setFenstergruppe(dataIn.readInt());
					rKontakt.setAktueller_zustand(dataIn.readInt());
					rKontakt.setDatum_uhrzeit(dataIn.readLong());
					rKontakt.setTyp(dataIn.readInt());
					if (dataIn.readInt() == 0){
						rKontakt.setStatus(OK);
					} else{
						rKontakt.setStatus(" ");
					}
					ObjectsVectorClass.addReedKontakt(rKontakt);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			// Fields through the timestamp are required; everything after is optional and an empty
			// catch swallows a short payload. Type 2 carries an extra state string and BoSe.FSB12
			// devices carry a percentage int and a short direction, so the payload length depends
			// on both values.
			case SCHALTER:
				schalter = new SCHALTER();
				schalter.setSchalterid(dataIn.readLong());
				schalter.setBapid(dataIn.readLong());
				schalter.setGruppenid(dataIn.readInt());
				schalter.setKurzinfo(Tools.readString(dataIn));
				schalter.setDetailinfo(Tools.readString(dataIn));
				schalter.setParent(dataIn.readInt());
				schalter.setAktueller_zustand_li(dataIn.readInt());
				schalter.setSwitch_device(dataIn.readInt());
				schalter.setSchaltet(dataIn.readBoolean());
				if (dataIn.readInt() == 0){
					schalter.setStatus(OK);
				} else{
					schalter.setStatus("");
				}
				schalter.setDatum_uhrzeit(dataIn.readLong());
				try {
					schalter.setSzene(dataIn.readInt());
					schalter.setSzeneRed(dataIn.readBoolean());
					schalter.setMaxSzenen(dataIn.readInt());
					schalter.setLetzterZustandVonSchalter(dataIn.readBoolean());
					schalter.setOnRichtung(dataIn.readBoolean());
					schalter.setAktuelleZeitspanne(dataIn.readLong());
					schalter.setZeitspanneDimmen(dataIn.readLong());
					schalter.setAusloesung(dataIn.readInt());
					schalter.setTyp(dataIn.readInt());
					if (schalter.getTyp() == 2) {
						schalter.setZustandTyp2(Tools.readString(dataIn));
					}
					if (schalter.getSwitch_device() == BoSe.FSB12) {
						schalter.setZustandInProzent(dataIn.readInt());
						schalter.setRichtung(dataIn.readShort());
					}
				} catch (Exception ex) {
				}
				ObjectsVectorClass.addSchalter(schalter);
				break;

			// The type comes first because it chooses the layout: type 89 carries one info string,
			// while other types carry four unit ints and four double readings. A type of -1 means
			// the real type follows the timestamp.
			case SENSOR:
				try {
					sensor = new SENSOR();
					sensor.setTyp(dataIn.readInt());
					sensor.setSensorid(dataIn.readLong());
					sensor.setBapid(dataIn.readLong());
					sensor.setGruppenid(dataIn.readInt());
					sensor.setKurzinfo(Tools.readString(dataIn));
					sensor.setDetailinfo(Tools.readString(dataIn));
					sensor.setSensorgruppe(dataIn.readInt());

					if (sensor.getTyp() == 89) {
						sensor.setMTBSensorInfo(Tools.readString(dataIn));
					} else {
						sensor.setUnit_1(dataIn.readInt());
						sensor.setUnit_2(dataIn.readInt());
						sensor.setUnit_3(dataIn.readInt());
						sensor.setUnit_4(dataIn.readInt());
						sensor.setAktuell_byte0(dataIn.readDouble());
						sensor.setAktuell_byte1(dataIn.readDouble());
						sensor.setAktuell_byte2(dataIn.readDouble());
						sensor.setAktuell_byteX(dataIn.readDouble());
					}
					try {
						if (dataIn.readInt()== 0){
							sensor.setStatus(OK);
						}else{
							sensor.setStatus("");
						}
					} catch (Exception ex) {
					}

					sensor.setDatum_uhrzeit(dataIn.readLong());
					if (sensor.getTyp() == -1) {
						sensor.setTyp(dataIn.readInt());
						Log.d("new TY", String.valueOf(sensor.getTyp()));
					}
					// The four current readings are copied into realValues; for type 89 they hold
					// whatever the sensor object had before, since no readings were read.
					final double[] realValues = new double[4];
					try {
						realValues[0] = sensor.getAktuell_byte0();
						realValues[1] = sensor.getAktuell_byte1();
						realValues[2] = sensor.getAktuell_byte2();
						realValues[3] = sensor.getAktuell_byteX();
						sensor.setRealValues(realValues);

						// Optional tail: a flag announcing min and max set-point ints, an int that
						// is -1 when no motion-instruction string follows, then the notOK flag.
						if (dataIn.readBoolean()) {
							sensor.setMinSetPointScaling(dataIn.readInt());
							sensor.setMaxSetPointScaling(dataIn.readInt());
						}
						if (dataIn.readInt() != -1) {
							sensor.setAnweisungBewegung(Tools.readString(dataIn));
						}
						sensor.setNotOK(dataIn.readBoolean());
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ObjectsVectorClass.addSensor(sensor);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			// The dimm memory is a counted int array: for example a count of 3 is followed by
			// three ints, then the direction int.
			case FUNKTION:
				try {
					funktion = new FUNKTIONEN();
					funktion.setFunktionsid(dataIn.readInt());
					funktion.setBapid(dataIn.readLong());
					funktion.setGruppenid(dataIn.readInt());
					funktion.setKurzinfo(Tools.readString(dataIn));
					funktion.setTyp(dataIn.readInt());
					funktion.setAktueller_zustand(dataIn.readInt());
					funktion.setSwitch_device(dataIn.readInt());
					funktion.setShow_id(dataIn.readBoolean());
					funktion.setNOK(dataIn.readBoolean());
					try {
						int size = dataIn.readInt();
						int[] realDimmSpeicher = new int[size];
						for (int i = 0; i < size; i++) {
							realDimmSpeicher[i] = dataIn.readInt();
						}
						funktion.setRealDimmSpeicher(realDimmSpeicher);
						funktion.setRichtung(dataIn.readInt());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					ObjectsVectorClass.addFunktion(funktion);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			// No inner try, so a short payload drops the whole multi-function through the outer
			// catch.
			case MULTIFUNKTION:
				mFunktion = new MFUNKTIONEN();
				mFunktion.setMfunktionid(dataIn.readInt());
				mFunktion.setGruppenid(dataIn.readInt());
				mFunktion.setKurzinfo(Tools.readString(dataIn));
				ObjectsVectorClass.addMultiFunktion(mFunktion);
				break;

			// Parent group and position are optional; without them the group is still stored.
			case GRUPPE:
				gruppe = new GRUPPE();
				gruppe.setGruppenid(dataIn.readInt());
				gruppe.setName(Tools.readString(dataIn));
				try {
					gruppe.setParentGroup(dataIn.readInt());
					gruppe.setPosition(dataIn.readInt());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				ObjectsVectorClass.addGruppe(gruppe);
				break;
			// The first four fields are required; the last three booleans are optional.
			case CONFIGURATION:
				konfiguration = new CONFIGURATION();
				konfiguration.lfdnr = dataIn.readInt();
				konfiguration.mail = dataIn.readInt();
				konfiguration.bell = dataIn.readBoolean();
				konfiguration.alarm = dataIn.readBoolean();
				try {
					konfiguration.alarmierung = dataIn.readBoolean();
					konfiguration.showKeycard = dataIn.readBoolean();
					konfiguration.keycardPriority = dataIn.readBoolean();
				} catch (Exception ex) {
				}
				ObjectsVectorClass.addConfiguration(konfiguration);
				break;

			case SCHALTERFUNKTION:
				schalter_funktion = new SCHALTER_FUNKTION();
				schalter_funktion.setSchalterid(dataIn.readLong());
				schalter_funktion.setSchalter_typ(dataIn.readInt());
				schalter_funktion.setFunktionsid(dataIn.readInt());
				schalter_funktion.setBapid(dataIn.readLong());
				try {
					schalter_funktion.setZuordnung(Tools.readString(dataIn));
				} catch (Exception ex) {
				}
				ObjectsVectorClass.addSchalterFunktion(schalter_funktion);
				break;
			case SENSORHEIZUNGSFUNKTION:
				heizungsfunktion = new SENSOR_HEIZUNGSFUNKTION();
				heizungsfunktion.setSensorId(dataIn.readLong());
				heizungsfunktion.setBapId(dataIn.readLong());
				heizungsfunktion.setFunktionsId(dataIn.readInt());
				ObjectsVectorClass.addSensorHeizungsFunktion(heizungsfunktion);
				break;

			case RKONTAKTGRIFF:
				kontakt_griff = new RKONTAKT_GRIFF();
				kontakt_griff.setKontaktid(dataIn.readLong());
				kontakt_griff.setGriffid(dataIn.readLong());
				ObjectsVectorClass.addRKontaktGriff(kontakt_griff);
				break;
			case BAP:
				try {
					BAP bap = new BAP();
					bap.setBapid(dataIn.readLong());
					bap.setStatus(Tools.readString(dataIn));
					bap.setIp(Tools.readString(dataIn));
					bap.setDetailInfo(Tools.readString(dataIn));
					bap.setVersion(dataIn.readLong());
					Log.d("Version", String.valueOf(bap.getVersion()));
					bap.setByebye(dataIn.readInt());
					ObjectsVectorClass.addBap(bap);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// The first string names the concrete sensor class; both weather-station names map to
			// WeatherStationSensor, and any other name throws and the sensor is dropped. After the
			// header, values and channels each come as a count followed by length-prefixed blocks
			// whose own leading string names the kind; the whole block is handed to the matching
			// constructor.
			case MULTICHANNELSENSOR:
				MultiChannelSensor mSensor = null;
				try {
					String aClass = Tools.readString(dataIn);
					if (aClass.equals("AMR_Electricity")) {
						mSensor = new AMR_Electricity();
					} else if (aClass.equals("AMR_Gas")) {
						mSensor = new AMR_Gas();
					} else if (aClass.equals("AMR_Water")) {
						mSensor = new AMR_Water();
					} else if (aClass.equals("AMR_Thermal")) {
						mSensor = new AMR_Thermal();
					} else if (aClass.equals("AMR_UCV")) {
						mSensor = new AMR_UCV();
					} else if (aClass.equals("SensorCollection")) {
						mSensor = new SensorCollection();
					} else if (
							aClass.equals("WeatherStationSensor") ||
							aClass.equals("WeatherStationSensor_Eltako")) {
						mSensor = new WeatherStationSensor();
					} else {
						throw new ClassNotFoundException(aClass);
					}
					mSensor.setObjektID(dataIn.readLong());
					mSensor.setBapID(dataIn.readLong());
					mSensor.setGruppenID(dataIn.readInt());
					mSensor.setSignalState(dataIn.readInt());
					mSensor.setKurzinfo(Tools.readString(dataIn));

					mSensor.setSensorgruppe(dataIn.readInt());
					mSensor.setStatus(Tools.readString(dataIn));
					mSensor.setLetzteZeit(dataIn.readLong());
					mSensor.setCurrentChannel(dataIn.readInt());


					int size = dataIn.readInt();
					List<Value> values = new ArrayList<>();
					for (int i = 0; i < size; ++i) {
						byte[] data1 = Tools.readData(dataIn);
						String aClass1 = Tools.readString(new DataInputStream(new ByteArrayInputStream(data1)));
						if (aClass1.equals("Value")) {
							values.add(new Value(data1));
						} else {
							throw new ClassNotFoundException(aClass);
						}
						// Closing here does not stop later reads, since closing a
						// ByteArrayInputStream has no effect.
						dataIn.close();
					}
					mSensor.setValues(values);

					size = dataIn.readInt();
					List<Channel> channels = new ArrayList<>();
					for (int i = 0; i < size; ++i) {
						byte[] data1 = Tools.readData(dataIn);
						String aClass1 = Tools.readString(new DataInputStream(new ByteArrayInputStream(data1)));
						// "Channel" and "EEP_Channel" blocks both become plain Channel objects;
						// only "AMR_Channel" gets its own class.
						if (aClass1.equals("Channel")) {
							channels.add(new Channel(data1));
						} else if (aClass1.equals("AMR_Channel")) {
							channels.add(new AMR_Channel(data1));
						} else if (aClass1.equals("EEP_Channel")) {
							channels.add(new Channel(data1));
						} else {
							throw new ClassNotFoundException(aClass);
						}
						dataIn.close();
					}
					mSensor.setChannels(channels);
					// The configuration block is optional; without it the sensor is stored without
					// one.
					try{
						mSensor.setKonf(Tools.readData(dataIn));
					}catch(Exception ex){

					}
					ObjectsVectorClass.addMultiChannelSensor(mSensor);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case ENCRYPTED:
				// decrypt the payload and dispatch the wrapped message
				try {
					// The outer streams are closed and replaced so that the finally block closes
					// the streams over the decrypted bytes. The plaintext has the same layout as a
					// socket frame, and the recursive call handles any type, including another
					// ENCRYPTED frame.
					dataIn.close();
					bytesIn.close();
					data = BSCCrypt.decode(data, digest, BSCCrypt.MODE_CBC);
					bytesIn = new ByteArrayInputStream(data);
					dataIn = new DataInputStream(bytesIn);
					int t = dataIn.readInt();
					data = new byte[dataIn.readInt()];
					dataIn.readFully(data);
					readObject(t, data);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// Read order must match the server exactly; any failure is logged and the object is
			// not stored.
			case PC_OBJEKT:
				PC_OBJEKT pc_objekt;
				try {
					pc_objekt = new PC_OBJEKT();
					pc_objekt.setObjektid(dataIn.readLong());
					pc_objekt.setIpAdresse(Tools.readString(dataIn));
					pc_objekt.setSubnetzAdresse(Tools.readString(dataIn));
					pc_objekt.setBroadcastAdresse(Tools.readString(dataIn));
					pc_objekt.setMacAdresse(Tools.readString(dataIn));
					pc_objekt.setPc_name(Tools.readString(dataIn));
					pc_objekt.setPc_domain(Tools.readString(dataIn));
					pc_objekt.setKurzinfo(Tools.readString(dataIn));
					pc_objekt.setAktiviert(dataIn.readBoolean());
					pc_objekt.setRaum(Tools.readString(dataIn));
					pc_objekt.setEtage(Tools.readString(dataIn));
					pc_objekt.setDetailinfo(Tools.readString(dataIn));
					pc_objekt.setGruppenid(dataIn.readInt());
					pc_objekt.setRunning(dataIn.readBoolean());
					pc_objekt.setNOK(dataIn.readBoolean());
					pc_objekt.setContainerid(dataIn.readLong());

					ObjectsVectorClass.addPCObjekt(pc_objekt);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;
			case PC_OBJEKT_FUNKTION:
				PC_OBJEKT_FUNKTION pcFunktion;
				try {
					pcFunktion = new PC_OBJEKT_FUNKTION();
					pcFunktion.setObjektid(dataIn.readLong());
					pcFunktion.setBapid(dataIn.readLong());
					pcFunktion.setFunktionsid(dataIn.readInt());
					ObjectsVectorClass.addPC_OBJEKT_FUNKTION(pcFunktion);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;
			// Two counted lists follow the container id: assigned PC ids as longs, placed by index
			// into slots sized by initZugewiesenePC, then state ints by index. For example a first
			// count of 2 reads two longs into slots 0 and 1 before the second count.
			case PC_GROUP:
				PC_GROUP pc_group;
				try {
					pc_group = new PC_GROUP();
					pc_group.setContainerid(dataIn.readLong());
					int size = dataIn.readInt();
					pc_group.initZugewiesenePC(size);
					for (int i = 0; i < size; i++) {
						pc_group.addZugewiesenerPC(dataIn.readLong(), i);
					}
					size = dataIn.readInt();
					for (int i = 0; i < size; i++) {
						pc_group.addZustandPC(dataIn.readInt(), i);
					}
					pc_group.setRaum(Tools.readString(dataIn));
					pc_group.setEtage(Tools.readString(dataIn));
					pc_group.setKurzinfo(Tools.readString(dataIn));
					pc_group.setDetailinfo(Tools.readString(dataIn));
					pc_group.setGruppenid(dataIn.readInt());
					pc_group.setNotOK(dataIn.readBoolean());
					ObjectsVectorClass.addPCGroup(pc_group);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;
			case PC_GROUP_FUNKTION:
				PC_GROUP_FUNKTION pcGroupFunktion;
				try {
					pcGroupFunktion = new PC_GROUP_FUNKTION();
					pcGroupFunktion.setContainerid(dataIn.readLong());
					pcGroupFunktion.setBapid(dataIn.readLong());
					pcGroupFunktion.setFunktionsid(dataIn.readInt());
					ObjectsVectorClass.addPC_GROUP_FUNKTION(pcGroupFunktion);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;
			case PCFUNKTION:
				try {
					PC_FUNKTION pcfu = new PC_FUNKTION();
					pcfu.setPcid(dataIn.readInt());
					pcfu.setFunktionsid(dataIn.readInt());
					pcfu.setBapid(dataIn.readLong());
					pcfu.setIpOrName(Tools.readString(dataIn));
					pcfu.setKurzinfo(Tools.readString(dataIn));
					pcfu.setRunning(dataIn.readBoolean());
					pcfu.setAggressive(dataIn.readBoolean());
					pcfu.setMacAddress(Tools.readString(dataIn));
					pcfu.setBroadCastIP(Tools.readString(dataIn));
					pcfu.setStartup(dataIn.readBoolean());
					pcfu.setSwitchoff(dataIn.readBoolean());
					ObjectsVectorClass.addPCFunktion(pcfu);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;
			// The camera configuration is a length-prefixed byte block read with Tools.readData
			// and stored unparsed.
			case KAMERA:
				try {
					KAMERAS kamera = new KAMERAS();
					kamera.setKameraid(dataIn.readInt());
					kamera.setGruppenid(dataIn.readInt());
					kamera.setKurzinfo(Tools.readString(dataIn));
					kamera.setKameratyp(dataIn.readInt());
					kamera.setAlarm(dataIn.readBoolean());
					kamera.setConfiguration(Tools.readData(dataIn));
					kamera.setMoveable(dataIn.readBoolean());
					kamera.setRecording(dataIn.readBoolean());
					kamera.setDetectMotion(dataIn.readBoolean());
					ObjectsVectorClass.addKamera(kamera);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;
			// Only replies (request false) are acted on. The id is matched against the pending
			// list and an unknown id is ignored. state is set to ANSWER before waking the caller
			// because requestData checks it after waking. If no caller waits, the entry is removed
			// here instead.
			case MESSAGE_OBJECT:
				try {
					boolean request = dataIn.readBoolean();
					long id = dataIn.readLong();
					MessageObject msg = null;
					if (request) {
						msg = new MessageObject();
					} else {
						msg = getMessage(id);
					}
					if (msg != null && !request) {
						msg.request = request;
						msg.messageID = id;
						msg.messageType = dataIn.readInt();
						msg.message = Tools.readString(dataIn);
						msg.command = Tools.readString(dataIn);
						msg.data = Tools.readData(dataIn);
						msg.state = MessageObject.STATE_ANSWER;
						if (msg.notifyCaller) {
							synchronized (msg) {
								msg.notifyAll();
							}
						} else {
							synchronized (messages) {
								messages.remove(msg);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case SENSORUNIVERSALFUNKTION:
				try {
					SENSOR_UNIVERSALFUNKTION universalFunktion;
					universalFunktion = new SENSOR_UNIVERSALFUNKTION();
					universalFunktion.setObjektId(dataIn.readLong());
					universalFunktion.setBapId(dataIn.readLong());
					universalFunktion.setFunktionsId(dataIn.readInt());
					ObjectsVectorClass.addSensorUniversalFunktion(universalFunktion);
				} catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;

			// The name is a char count followed by that many two-byte chars read with readChar,
			// not the Tools.readString format; a count of 3 reads 6 bytes.
			case TIMER:
				try{
					TIMER timmer = new TIMER();
					timmer.setTimerID(dataIn.readInt());
					timmer.setGroupID(dataIn.readInt());
					int size = dataIn.readInt();
					char[] charValues = new char[size];
					for (int i = 0; i < size; i++)
						charValues[i] = dataIn.readChar();
					timmer.setTimerName(String.valueOf(charValues));
					timmer.setTimerStatus(dataIn.readBoolean());
					ObjectsVectorClass.addTIMMER(timmer);
				}catch (Exception ex){
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;


				// Same counted-char name layout as TIMER, followed by the destination id.
				case LINK:
				try{
					LINK link = new LINK();
					link.setLinkID(dataIn.readInt());
					link.setGroupdID(dataIn.readInt());
					int size = dataIn.readInt();
					char[] charValues = new char[size];
					for (int i = 0; i < size; i++)
						charValues[i] = dataIn.readChar();
					link.setLinkName(String.valueOf(charValues));
					link.setDestinationID(dataIn.readInt());
					ObjectsVectorClass.addLINK(link);

				}catch (Exception ex) {
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;

				// Same counted-char name layout, followed by a double value and two ints.
				case VSENSOR:
				try{
					VSENSOR vSensor = new VSENSOR();
					vSensor.setVSensorid(dataIn.readInt());
					vSensor.setGroupdID(dataIn.readInt());
					int size = dataIn.readInt();
					char[] charValues = new char[size];
					for (int i = 0; i < size; i++)
						charValues[i] = dataIn.readChar();
					vSensor.setVSensorName(String.valueOf(charValues));
					vSensor.setVSensorValue(dataIn.readDouble());
					vSensor.setVSensorData(dataIn.readInt());
					vSensor.setVSensorTYpe(dataIn.readInt());
					ObjectsVectorClass.addVSENSOR(vSensor);
				}catch (Exception ex){
					Log.d("BoSeMobile", "Exception", ex);
				}
				break;

			// The received set point is passed through Tools.ConvertCelsisuToFahrenheit before it
			// is stored; TS2 uses the identical layout.
			case BoSe.TS1Function:
				try{
					TS1_function ts1_function = new TS1_function();
					ts1_function.setFunctionID(dataIn.readInt());
					ts1_function.setBapID(dataIn.readLong());
					ts1_function.setGroupID(dataIn.readInt());
					ts1_function.setInfo2(Tools.readString(dataIn));
					ts1_function.setTyp(dataIn.readInt());
					ts1_function.setSetPoint(Tools.ConvertCelsisuToFahrenheit(dataIn.readDouble()));
					ts1_function.setFanStage(dataIn.readInt());
					ts1_function.setRoomStatus(dataIn.readInt());
					ts1_function.setMode(dataIn.readInt());
					ts1_function.setWallpaper(dataIn.readInt());
					ts1_function.setSwitchDevice(dataIn.readInt());
					ts1_function.setID_Shown(dataIn.readBoolean());
					ts1_function.setNOK(dataIn.readBoolean());
					ObjectsVectorClass.addTS1Function(ts1_function);
				}catch (Exception ex){
					ex.printStackTrace();
				}
				break;

			case BoSe.TS2Function:
				try{
					TS2_function ts2_function = new TS2_function();
					ts2_function.setFunctionID(dataIn.readInt());
					ts2_function.setBapID(dataIn.readLong());
					ts2_function.setGroupID(dataIn.readInt());
					ts2_function.setInfo2(Tools.readString(dataIn));
					ts2_function.setTyp(dataIn.readInt());
					ts2_function.setSetPoint(Tools.ConvertCelsisuToFahrenheit(dataIn.readDouble()));
					ts2_function.setFanStage(dataIn.readInt());
					ts2_function.setRoomStatus(dataIn.readInt());
					ts2_function.setMode(dataIn.readInt());
					ts2_function.setWallpaper(dataIn.readInt());
					ts2_function.setSwitchDevice(dataIn.readInt());
					ts2_function.setID_Shown(dataIn.readBoolean());
					ts2_function.setNOK(dataIn.readBoolean());
					ObjectsVectorClass.addTS2Function(ts2_function);
				}catch (Exception ex){
					ex.printStackTrace();
				}
				break;


				// Same layout as the TS1 and TS2 cases except that there is no wallpaper int
				// between mode and switch device.
				case BoSe.MTBFunction:
					try{
						MTB_Function mtb_function = new MTB_Function();
						mtb_function.setFunctionID(dataIn.readInt());
						mtb_function.setBapID(dataIn.readLong());
						mtb_function.setGroupID(dataIn.readInt());
						mtb_function.setInfo2(Tools.readString(dataIn));
						mtb_function.setTyp(dataIn.readInt());
						mtb_function.setSetPoint(Tools.ConvertCelsisuToFahrenheit(dataIn.readDouble()));
						mtb_function.setFanStage(dataIn.readInt());
						mtb_function.setRoomStatus(dataIn.readInt());
						mtb_function.setMode(dataIn.readInt());
						mtb_function.setSwitchDevice(dataIn.readInt());
						mtb_function.setID_Shown(dataIn.readBoolean());
						mtb_function.setNOK(dataIn.readBoolean());
						ObjectsVectorClass.addMTBFunction(mtb_function);
					}catch (Exception ex){
						ex.printStackTrace();
					}
					break;

			// Unknown types are logged and skipped; the frame length was already consumed, so the
			// stream stays aligned.
			default:
				Log.d("BoSeMobile", "Unknown Message: " + type);
				break;
			}
		} catch (Exception ex) {
			Log.d("BoSeMobile", "Exception", ex);
		} finally {
			try {
				dataIn.close();
			} catch (IOException e1) {
			}
			try {
				bytesIn.close();
			} catch (IOException e1) {
			}
		}
	}

	/**
	 * Handles control strings from the server. PING is ignored. ACTIVATE triggers the credential
	 * and switches on encryption. CONNECTED asks for all objects with SENDALLOBJECTS. A repeated
	 * COMPLETE is swallowed. Everything else, including the first COMPLETE, goes to the handler.
	 */
	private void interpreteMessage(String message) {

		if (message.equals(BoSe.PING)) {
		} else if (message.equals(BoSe.ACTIVATE)) {
			sendObject(getBerechtigungsMobile());
			encrypt = true;
		}
		else if (message.equals("CONNECTED")) {
			sendObject("SENDALLOBJECTS");
		}
		else if (message.equals(BoSe.COMPLETE) && complete) {
			// a reconnect (NetworkService) loads the house again, MainPage is already open
		}
		else {
			// The OR keeps complete true once set, so only the first COMPLETE reaches the handler.
			complete |= message.equals(BoSe.COMPLETE);
			sendMessageToHandler(message);
		}
	}

	/**
	 * Writes one frame. When encrypting (and the name is not "AppleReview"), the inner frame type,
	 * length and data is built in memory, encoded with digest in CBC mode and sent as an ENCRYPTED
	 * frame carrying the encoded length; a 10-byte payload becomes an 18-byte block before
	 * encoding. A SocketException is only printed and the method returns true; other failures set
	 * error and return false.
	 */
	public boolean sendToSocket(int type, byte[] data) {
		if (encrypt && !name.equals("AppleReview")) {
			Log.d(" Encrypted", String.valueOf(type));
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytesOut);
			try {
				out.writeInt(type);
				out.writeInt(data.length);
				out.write(data);
				out.flush();
				data = BSCCrypt.encode(bytesOut.toByteArray(), digest, BSCCrypt.MODE_CBC);
				dataOutputStream.writeInt(ENCRYPTED);
				dataOutputStream.writeInt(data.length);
				dataOutputStream.write(data);
				dataOutputStream.flush();
			} catch (SocketException soe) {
				soe.printStackTrace();
			} catch (Exception ex) {
				Log.d("BoSeMobile", "Exception", ex);
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				return false;
			} finally {
				try {
					out.close();
				} catch (Exception ex) {
				}
				try {
					bytesOut.close();
				} catch (Exception ex) {
				}
			}
		} else {
			try {
				dataOutputStream.writeInt(type);
				dataOutputStream.writeInt(data.length);
				dataOutputStream.write(data);
				dataOutputStream.flush();
			} catch (SocketException soe) {
				soe.printStackTrace();
			} catch (Exception ex) {
				Log.d("BoSeMobile", "Exception", ex);
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * Serializes a String, BerechtigungMobile or MessageObject into a payload and sends it with
	 * the matching type; any other object sends nothing and returns false. The result is also
	 * passed to VoiceObjects.setVoiceCommandSend on every call.
	 */
	public boolean sendObject(Object o) {
		boolean result = false;
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytesOut);

		// Permits all StrictMode checks on the calling thread so the blocking socket write below
		// is allowed even when called from the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    StrictMode.setThreadPolicy(policy); 
		}
		if (o instanceof String) {
			String message = (String)o;
			try {
				Tools.writeString(out, message);
				out.flush();
			} catch (Exception ex) {
				Log.d("BoSeMobile", "Exception", ex);
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				return false;
			}
			result = sendToSocket(MESSAGE, bytesOut.toByteArray());
		} else if (o instanceof BerechtigungMobile) {
			BerechtigungMobile mobile = (BerechtigungMobile)o;
			try {
				Tools.writeString(out, mobile.getName());
				Tools.writeString(out, mobile.getImei());
				Tools.writeString(out, mobile.getCode());
				out.flush();
			} catch (IOException ex) {
				Log.d("BoSeMobile", "Exception", ex);
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				return false;
			}
			result = sendToSocket(BERECHTIGUNGMOBILE, bytesOut.toByteArray());
		} else if (o instanceof MessageObject) {
			MessageObject messageObject = (MessageObject)o;
			try {
				// Field order matches the MESSAGE_OBJECT reader: request flag, id, type, message,
				// command, data.
				out.writeBoolean(messageObject.request);
				out.writeLong(messageObject.messageID);
				out.writeInt(messageObject.messageType);
				Tools.writeString(out, messageObject.message);
				Tools.writeString(out, messageObject.command);
				Tools.writeData(out, messageObject.data);
				out.flush();
			} catch (IOException ex) {
				Log.d("BoSeMobile", "Exception", ex);
				error = true;
				errorString = ex.getClass().getName() + (ex.getMessage() == null ? "" : ex.getMessage());
				return false;
			}
			result = sendToSocket(MESSAGE_OBJECT, bytesOut.toByteArray());
		}
		try { out.close(); } catch (IOException ex) { }
		try { bytesOut.close(); } catch (IOException ex) { }
		VoiceObjects.setVoiceCommandSend(result);
		return result;
	}

    /**
     * Prefixes "COMMAND#", so sendCommand("quit") sends the same string as disconnect().
     */
    public boolean sendCommand(String command) {
		Log.d("Cmd", String.valueOf(command));
        return sendObject("COMMAND#" + command);
    }
    
    public byte[] getDigest() {
    	return digest;
    }

	/**
	 * Returns Build.SERIAL when it is usable. Otherwise it builds a UUID whose high 64 bits come
	 * from the MAC string's hashCode and whose low 64 bits come from ANDROID_ID's hashCode.
	 * String.hashCode is deterministic, so the same pair always gives the same ID.
	 */
	@SuppressWarnings("resource")
	public static String getUniqueID() {
 


		String uniqueID = "";
		String androidID = "";
		String macAdresse = "";
		androidID = Build.SERIAL;
		// From API 26 on the serial is withheld and reads Build.UNKNOWN on every device.
		if (!androidID.isEmpty() && !androidID.equals(Build.UNKNOWN)) {
			return androidID;
		} else {
			WifiManager m_wm = (WifiManager) BoSe.getCtx().getApplicationContext().getSystemService(BoSe.getCtx().WIFI_SERVICE);
			if (m_wm != null) {
				macAdresse = m_wm.getConnectionInfo().getMacAddress();
			}

			// A missing ANDROID_ID or an unusable MAC is replaced by a fixed string, so the UUID
			// is always built from non-null input.
			androidID = Settings.Secure.getString(BoSe.getCtx().getContentResolver(), Settings.Secure.ANDROID_ID);
			
			if (androidID == null) {
				androidID = "0000000000000000";
			}
			
			if (macAdresse == null) {
				macAdresse = "00:00:00:00:00:00";
			} else if (macAdresse.contains("\\s+") ) {
				macAdresse = "00:00:00:00:00:00";
			} else if (!macAdresse.contains(":")) {
				macAdresse = "00:00:00:00:00:00";
			}
			
			UUID uuid = null;
			uuid = new UUID(macAdresse.hashCode(), androidID.hashCode());
			uniqueID = uuid.toString();
		}
		return uniqueID;

	}

	/**
	 * Request/reply envelope for MESSAGE_OBJECT frames; messageID pairs a reply with its pending
	 * request and state becomes STATE_ANSWER when the reply is filled in.
	 */
	public static class MessageObject {

		public static final byte STATE_INIT = 0;

		public static final byte STATE_QUERY = 1;

		public static final byte STATE_ANSWER = 2;

        public static final int TYPE_FILE = 7;
        public static final int TYPE_HISTORY = 8;
		public static final int TYPE_CHECK_GF = 9;

		public byte state = STATE_INIT;

		public int messageType;

		public long messageID;

		/**
		 * Set by requestData when a positive timeout is given; tells the reader to notify the
		 * waiting thread instead of removing the entry itself.
		 */
		public boolean notifyCaller = false;

		public boolean request = true;

		public String command;

		public String message;

		public byte[] data;

		public MessageObject() {}

		/**
		 * The id is the creation time in milliseconds.
		 */
		public MessageObject(int messageType) {
			this.messageType = messageType;
			this.messageID = System.currentTimeMillis();
		}

		public MessageObject(int messageType, String command) {
			this.messageType = messageType;
			this.command = command;
			this.messageID = System.currentTimeMillis();
		}

		private MessageObject(int messageType, String command, long timestamp) {
			this.messageType = messageType;
			this.command = command;
			this.messageID = timestamp;
		}

		public MessageObject(int messageType, byte[] data, long timestamp) {
			this.messageType = messageType;
			this.data = data;
			this.messageID = timestamp;
		}
	}

	/**
	 * Asks the server with a TYPE_CHECK_GF request and waits up to 5000 ms; the answer is the
	 * first boolean of the reply data. No reply, a non-OK reply or unreadable data gives false.
	 */
	public boolean isGFVersion() {
		MessageObject msg = new MessageObject(MessageObject.TYPE_CHECK_GF);
		msg.request = true;
		msg = requestData(msg, 5000);
		if (msg == null) {
			return false;
		}
		ByteArrayInputStream byteIn = null;
		DataInputStream dataIn = null;
		boolean gf = false;
		try {
			byteIn = new ByteArrayInputStream(msg.data);
			dataIn = new DataInputStream(byteIn);
			gf = dataIn.readBoolean();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		try { dataIn.close(); } catch (Exception ex) { }
		try { byteIn.close(); } catch (Exception ex) { }
        return gf;
    }
	/**
	 * Requests history rows as the command "id#from#to#type", e.g. id 42, from 1000, to 2000, type
	 * 1 gives "42#1000#2000#1". The reply holds a count then, per row, a long id, four doubles and
	 * a long timestamp (48 bytes). No reply gives an empty list; a parse failure returns null.
	 */
	public List<HISTORY> getHistory(long from, long to, long id, int type, long timeout) {
		long timestamp = System.currentTimeMillis();
		String command = String.format("%s#%s#%s#%s", String.valueOf(id), String.valueOf(from), String.valueOf(to), String.valueOf(type));
		MessageObject msg = new MessageObject(MessageObject.TYPE_HISTORY, command, timestamp);
		msg = requestData(msg, timeout);
		Log.d("command", String.valueOf(command));
		if (msg == null) {
			return new ArrayList<>();
		}
		List<HISTORY> liste = new ArrayList<>();
		ByteArrayInputStream byteIn = null;
		DataInputStream dataIn = null;
		try {
			byteIn = new ByteArrayInputStream(msg.data);
			dataIn = new DataInputStream(byteIn);
			int size = dataIn.readInt();
			for (int i = 0; i < size; i++) {
				HISTORY data = new HISTORY();
				data.setObjekt_id(dataIn.readLong());
				data.setValue_1(dataIn.readDouble());
				data.setValue_2(dataIn.readDouble());
				data.setValue_3(dataIn.readDouble());
				data.setValue_4(dataIn.readDouble());
				data.setDatum_uhrzeit(dataIn.readLong());
				liste.add(data);
				Log.d("History", String.valueOf(data.getObjekt_id()) + " | " + data.getValue_1() + " | " + data.getValue_2() + " | " + data.getValue_3() + " | " + data.getValue_4());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		try { dataIn.close(); } catch (Exception ex) { }
		try { byteIn.close(); } catch (Exception ex) { }
		return liste;
	}

	/**
	 * Registers the request before sending so a fast reply can already find it. With timeout 0 or
	 * less the entry stays listed for the reader to remove and null is returned at once. Because
	 * state is checked after waiting, a reply that lands before wait() starts is still returned
	 * once the timeout elapses. A reply whose message is not "OK" gives null.
	 */
	private MessageObject requestData(MessageObject out, long timeout) {
		out.notifyCaller = timeout > 0;
		synchronized (messages) {
			messages.add(out);
		}
		sendObject(out);
		if (timeout <= 0) {
			return null;
		}
		synchronized (out) {
			try {
				out.wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		synchronized (messages) {
			messages.remove(out);
		}
		if (out.state != MessageObject.STATE_ANSWER) {
			return null;
		}
		if (!out.message.equals("OK")) {
			System.err.println("request was not successful: " + out.message);
			return null;
		}
		return out;
	}

	/**
	 * Linear scan under the list lock; the first entry with the id wins.
	 */
	private MessageObject getMessage(long messageID) {
		synchronized (messages) {
			for (MessageObject msg : messages) {
				if (msg.messageID == messageID) {
					return msg;
				}
			}
		}
		return null;
	}
}
