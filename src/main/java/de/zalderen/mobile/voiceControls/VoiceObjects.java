/*
 * Parses spoken phrases and turns device and sensor states into reply text. Upper-case keyword
 * constants name the words a phrase is checked against. The parsers pull a dimming percentage, a
 * temperature setpoint or a group name out of a phrase, checking group names against the groups
 * ObjectsVectorClass reports as having visible objects. The status helpers walk sensor or contact
 * lists and return the text of the last matching entry, and getFunctionName lists names for dimmer
 * and switch functions; a static flag records whether a voice command was sent.
 */
package de.zalderen.mobile.voiceControls;

import android.util.Log;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.funktion.FUNKTIONEN;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.sensor.SENSOR;

import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceObjects {

	//SPEECH
	public static  String GROUP = "GROUP" ;
	public static  String LEVEL = "LEVEL" ;
	/**
	 * These keywords are plain strings; get_sensor_info compares its upper-cased request with them
	 * and with joins such as TSTAT+TEMPERATURE, which is "TSTATTEMPERATURE".
	 */
	public static  String PERCENTAGE =  "%" ;
	public static  String ON =  "ON" ;
	public static  String OFF = "OFF" ;
	public static  String OPEN = "OPEN" ;
	public static  String OCCUPANCY = "OCCUPANCY";
	public static  String MOTION = "MOTION";
	public static  String CLOSE = "CLOSE" ;
	public static  String TOGGLE = "TOGGLE" ;
	public static  String DOOR = "DOOR" ;
	public static  String FAN = "FAN";
	public static  String WINDOW = "WINDOW" ;
	public static  String TEMPERATURE = "TEMPERATURE";
	public static  String HUMIDITY = "HUMIDITY";
	public static  String SENSOR = "SENSOR";
	public static  String LIGHT = "LIGHT";
	public static  String SWITCH = "SWITCH";
	public static  String THERMOSTAT = "THERMOSTAT";
	public static  String HELP = "HELP";
	public static  String CANCEL = "CANCEL";
	public static  String CHANGE = "CHANGE";
	public static  String SET = "SET" ;
	public static  String POINT = "POINT" ;
	public static  String VALUE = "VALUE" ;
	public static  String STOP = "STOP" ;
	public static  String DIM = "DIM" ;
	public static  String TURN = "TURN" ;
	public static  String TSTAT = "TSTAT" ;

	/**
	 * Shared static flag, false until setVoiceCommandSend changes it, and read and written only
	 * through the two accessors below.
	 */
	private static Boolean VOICE_COMMAND_SEND = false;
	
	public static void setVoiceCommandSend(Boolean vcs){
		VoiceObjects.VOICE_COMMAND_SEND=vcs;
	}
	
	public static Boolean getVoiceCommandSend(){
		return VoiceObjects.VOICE_COMMAND_SEND;
	}

	//GET DIMMING PERCENTAMGE
	public static int get_voice_percentage(String voicePercent){

		// Stays empty when the phrase has no "%", and Integer.valueOf at the end then throws
		// NumberFormatException.
		String percent = "";

		if(voicePercent.contains("%")){

			Vector<Character> percent_v = new Vector<Character>();
			Character per = null;

			for (int e = 0; e < voicePercent.length();e++){
				percent_v.add(voicePercent.charAt(e));
			}
			// Each "%" at index 3 or later rebuilds percent from scratch, so among those the last
			// one decides.
			for (int i = 0; i < percent_v.size();i++){
				per = new Character('%');
				if(percent_v.elementAt(i) == per.charValue()){
					percent_v.get(i);
					// Up to three characters before "%" are read; only the digits right before it
					// count, so "TO 5%" gives 5.
					if(i > 2){
						percent = percent_v.get(i-3).toString();
					}
					if(i > 1){
						percent+=percent_v.get(i-2).toString();
					}
					percent = (percent + percent_v.get(i-1).toString()).trim();
				}
			}
		}
		// Keeps only the digits after the last non-digit. Example: in "DIM TO 75%" the "%" is at
		// index 9, so " 75" is read, trimmed to "75", and 75 is returned.
		return Integer.valueOf(percent.replaceAll(".*\\D", ""));
	}

	/**
	 * Returns the word or words before the unit. Example: "SET TO 72 DEGREE" matches "TO 72
	 * DEGREE", and splitting on "DEGREE" gives "TO 72". Without DEGREE or a degree sign the
	 * result is null.
	 */
	public static String get_setpoint(String setpoint){

		String UnitFound = null;
		setpoint = setpoint.toUpperCase();
		if(setpoint.contains("DEGREE")){
			UnitFound = "DEGREE";
		}else if(setpoint.contains("\u00b0")){
			UnitFound = "\u00b0";
		}else{
			return null;
		}

		Pattern  pattern = null;
		Matcher  myMatcher = null;
		String  myregex  = "\\w+\\s+\\w*"+UnitFound;
		pattern = Pattern.compile(myregex);
		myMatcher = pattern.matcher(setpoint);
		String  mainNotification = "";
		if (myMatcher.find())
			mainNotification = myMatcher.group(0);
		else
			mainNotification=setpoint;

		// split takes a regex, but DEGREE and the degree sign have no special meaning in one, so
		// the text is split on them as plain characters.
		String[] numberSplit = mainNotification.split(UnitFound);
		String numberValue = numberSplit[0].trim();
		return numberValue;
	}
	
	//compare voice GROUP
	public static GRUPPE check_voice_group(Vector<GRUPPE> arraysameGroup ,String newGroup){

		// Returns the first group whose name equals newGroup ignoring case, or null when none
		// matches or the vector is empty.
		GRUPPE actualGruop = null ;

		for (int i = 0;i < arraysameGroup.size();i++){
			if(arraysameGroup.get(i).getName().toUpperCase().equals(newGroup.toUpperCase())){
				actualGruop = arraysameGroup.get(i);
				return actualGruop;
			}
		}
		return actualGruop;
	}

	//NAMES OF ALL GROUPS WITH VISIBLE OBJECTS
	public static Vector<String> get_all_groupnamList(){

		Vector<GRUPPE> allGroupList = ObjectsVectorClass.getGroupsWithVisibleObjects();
		Vector<String> groupName = new Vector<String>();

		for (int i = 0;i < allGroupList.size();i++){
			groupName.add(allGroupList.get(i).getName());
		}
		return groupName;
	}

	/**
	 * A group whose name occurs in the phrase is returned upper-cased, so names of several words
	 * are found too. Otherwise the same extraction as get_setpoint, with GROUP or LEVEL as the
	 * marker. Example: "KITCHEN GROUP" returns "KITCHEN". With neither word the marker is
	 * "UNKNOWN", and the whole upper-cased input comes back unless it contains that word.
	 */
	public static String get_group_name(String voiceGroupName){

		String unitFound = null;
		voiceGroupName = voiceGroupName.toUpperCase();
		// Group names are tried in list order and matched as substrings. So the first listed name
		// wins over the first spoken one, and a group "HALL" also matches "HALLWAY GROUP".
		ArrayList<String> namedGroups = groupFinding(voiceGroupName, get_all_groupnamList());
		if(namedGroups.size() != 0){
			return namedGroups.get(0);
		}
		if(voiceGroupName.contains("GROUP")){
			unitFound = "GROUP";
		}else if(voiceGroupName.contains("LEVEL")){
			unitFound = "LEVEL";
		}else{
			unitFound = "UNKNOWN";
		}

		Pattern  pattern = null;
		Matcher  myMatcher = null;
		String  myregex  = "\\w+\\s+\\w*"+unitFound;
		pattern = Pattern.compile(myregex);
		myMatcher = pattern.matcher(voiceGroupName);
		String  mainNotification = "";
		if (myMatcher.find())
			mainNotification = myMatcher.group(0);
		else
			mainNotification=voiceGroupName;

		String[] levelnoranged = mainNotification.split(unitFound);
		String levelName = levelnoranged[0].trim();
		return levelName;
	}

	/**
	 * roomName names the reading, not a room: it is upper-cased and compared with TEMPERATURE,
	 * MOTION, OCCUPANCY, TSTATTEMPERATURE, FAN, TSTATHUMIDITY and SETPOINT. Every matching sensor
	 * overwrites the result, so the last one in the list decides. Any other request, or no
	 * matching sensor, gives "n/a".
	 */
	public static String get_sensor_info(Vector<SENSOR> sensorList,String roomName){

		String roomTemp = "n/a";

		for(int i=0;i<sensorList.size();i++){
			int sensorType = sensorList.get(i).getTyp();
			// The temperature text comes from the Fahrenheit temperature sensors (types 0 and 14).
			if(roomName.toUpperCase().equals(TEMPERATURE)){
				// This type-14 name check only logs and leaves the result unchanged.
				if(sensorType == 14 && roomName.toUpperCase().equals(sensorList.get(i).getKurzinfo().toUpperCase())){
					Log.d("Sennsor Name", sensorList.get(i).getKurzinfo().toUpperCase());
				}
				if(sensorType == 0 || sensorType == 14){
					// Element 0 is formatted to one decimal, so 71.46 becomes "71.5°F".
					roomTemp= String.format("%1.1f\u00b0F",sensorList.get(i).getRealBytes()[0]);
					Log.d("Sennsor ", roomTemp);
				}
			}

			if((roomName.toUpperCase().equals(MOTION)) || (roomName.toUpperCase().equals(OCCUPANCY))){

				String LuxRoomTemp = "n/a";
				if(sensorType == 35){
					LuxRoomTemp = String.format("%1.0f Lux",sensorList.get(i).getRealBytes()[1]);
					if(roomName.toUpperCase().equals(sensorList.get(i).getKurzinfo().toUpperCase())){
						Log.d("Sennsor Name", sensorList.get(i).getKurzinfo().toUpperCase());
					}

					// Element 3 equal to 0 or 13 reads as UNOCCUPIED. Any other value gives text
					// such as "OCCUPIED with 250 Lux", built from element 1.
					if((sensorList.get(i).getRealBytes()[3] == 0) || (sensorList.get(i).getRealBytes()[3] == 13)){
						roomTemp ="UNOCCUPIED" ;
					}
					else{
						roomTemp ="OCCUPIED with "+LuxRoomTemp;
					}
				}

			}

			if(roomName.toUpperCase().equals(TSTAT+TEMPERATURE)){
				if(sensorType == 40) {
					roomTemp = String.format("%1.1f\u00b0F",sensorList.get(i).getRealBytes()[0]);
				}
			}

			if(roomName.toUpperCase().equals(FAN)){
				if(sensorType == 40) {
					// Element 2 of a type-40 sensor picks the fan text: the values 0 to 4 map to a
					// name, and anything else gives "n/a".
					if(sensorList.get(i).getRealBytes()[2] == 0){
						roomTemp = "OFF";
					}else if(sensorList.get(i).getRealBytes()[2] == 1){
						roomTemp = "STAGE 1";
					}else if(sensorList.get(i).getRealBytes()[2] == 2){
						roomTemp = "STAGE 2";
					}else if(sensorList.get(i).getRealBytes()[2] == 3){
						roomTemp = "STAGE 3";
					}else if(sensorList.get(i).getRealBytes()[2] == 4){
						roomTemp = "AUTO";
					}else{
						roomTemp = "n/a";
					}
				}
			}

			if(roomName.toUpperCase().equals(TSTAT+HUMIDITY)){
				if((sensorType == 0) || (sensorType == 39)) {
					// "%%" prints a literal percent sign and %1.0f rounds, so 45.6 becomes "46 %".
					roomTemp = String.format("%1.0f %%",sensorList.get(i).getRealBytes()[1]);
				}
			}

			if(roomName.toUpperCase().equals(SET+POINT)){
				if(sensorType == 40) {
					// The setpoint reads element 1 of a type-40 sensor, while TSTATTEMPERATURE
					// reads element 0.
					roomTemp = String.format("%1.1f\u00b0F",sensorList.get(i).getRealBytes()[1]);

				}
			}
		}

		return roomTemp;
	}

	/**
	 * roomName is not read here. State 8 sets OPEN and 9 sets CLOSE for every contact type, and
	 * other states keep the earlier text. So the last contact in state 8 or 9 decides, and a list
	 * with neither gives "n/a".
	 */
	public static String get_contact_info(Vector<RKONTAKT> contactList , String roomName){
		String doorORwinO = "n/a";

		for(int c=0;c<contactList.size();c++){
			int contactType_=contactList.get(c).getTyp();
			int contactStat_=contactList.get(c).getAktueller_zustand();

			if(contactType_ == 0){
				switch (contactStat_){
				case 8:
					doorORwinO = OPEN;
					break;
				case 9:
					doorORwinO = CLOSE;
					break;
				}
			}else{
				switch (contactStat_){
				case 8:
					doorORwinO = OPEN;
					break;
				case 9:
					doorORwinO = CLOSE;
					break;
				}
			}
		}
		Log.d("Sennsor ", doorORwinO);
		return doorORwinO;
	}

	/**
	 * Returns, upper-cased and in list order, every name from listGRP found as a substring of
	 * lVLorGRP. The phrase is not upper-cased here, so callers pass it upper-cased, as
	 * get_group_name does.
	 */
	public static ArrayList<String> groupFinding(String lVLorGRP,Vector<String> listGRP){

		ArrayList<String> lor_name = new ArrayList<String>();

		for (int i = 0;i < listGRP.size();i++){

			String LVLorGRP =listGRP.elementAt(i).toString();
			if(lVLorGRP.contains(LVLorGRP.toUpperCase())){
				lor_name.add(LVLorGRP.toUpperCase());
			}
		}

		return lor_name;
	}

	//GET ALL SWITCH AND LIGHT
	// The functions given no name here are removed from funcion, so the names line up with it by
	// position.
	public static ArrayList<String>  getFunctionName(Vector<FUNKTIONEN> funcion){

		// FunctionInfo carries over between entries. An unnamed FSB12 or FUD12 gets the fallback
		// set by the last unnamed absolute, relative or MES dimmer before it, or "unknown" if
		// there was none.
		String FunctionInfo ="unknown";
		ArrayList<String> 	LightSwitchName = new ArrayList<String>();

		for (int i = 0;i < funcion.size();i++){
			int 	DIMMERTYPE = funcion.get(i).getSwitch_device();
			switch(DIMMERTYPE){

			case BoSe.ABSOLUT_DIMMER:
				if(funcion.get(i).getKurzinfo().length()!=0){
					LightSwitchName.add(funcion.get(i).getKurzinfo().toUpperCase().trim());
				}else{
					FunctionInfo = "ABSOLUTE DIMMER";
					LightSwitchName.add(FunctionInfo);
				}
				break;
			case BoSe.RELATIV_DIMMER:
				if(funcion.get(i).getKurzinfo().length()!=0){
					LightSwitchName.add(funcion.get(i).getKurzinfo().toUpperCase().trim());
				} else{
					FunctionInfo ="RELATIVE DIMMER";
					LightSwitchName.add(FunctionInfo);
				}
				break;
			case BoSe.FSB12:
				if(funcion.get(i).getKurzinfo().length()!=0){
					LightSwitchName.add(funcion.get(i).getKurzinfo().toUpperCase().trim());
				} else{
					LightSwitchName.add(FunctionInfo);
				}
				break;
			case BoSe.FUD12:
				if(funcion.get(i).getKurzinfo().length()!=0){
					LightSwitchName.add(funcion.get(i).getKurzinfo().toUpperCase().trim());
				} else{
					LightSwitchName.add(FunctionInfo);
				}
				break;
			case BoSe.MES_DIMMER_SWITCH_DEVICE:
				if(funcion.get(i).getKurzinfo().length()!=0){
					LightSwitchName.add(funcion.get(i).getKurzinfo().toUpperCase().trim());
				}else{
					FunctionInfo = "MES DIMMER SWITCH";
					LightSwitchName.add(FunctionInfo);
				}
				break;
			default:
				// i-- makes the loop test the same index again, which now holds the element that
				// followed the removed one.
				funcion.remove(i--);
				break;
			}
		}
		return LightSwitchName;
	}

	//GET IDS OF ALL THERMOSTAT SENSORS
	public static  ArrayList<Long> getThermostatSensor(Vector<SENSOR> sensor){

		// Collects, in list order, the ids of type-40 sensors, the type get_sensor_info reads for
		// thermostat, fan and setpoint values.
		ArrayList<Long> sensor_ids =new ArrayList<Long>();

		for(int z = 0;z<sensor.size();z++){
			int theType =sensor.get(z).getTyp();
			if(theType == 40){
				sensor_ids.add(Long.valueOf(sensor.get(z).getSensorid()));
			}
		}
		return sensor_ids;
	}
}
