/*
 * Keeps the app's in-memory copy of building objects and their link records in static Vectors, one
 * per type, and answers lookups and status questions from them. Incoming objects go through add
 * methods that match on an id key: device and function entries are updated in place field by field
 * and repainted, while groups and link records are swapped in at the same index; unmatched input
 * is appended. Link records join functions to SCHALTER, PC_OBJEKT, PC_GROUP and SENSOR entries,
 * and some add methods resolve them at once, so a function should be stored before its links.
 * Queries scan linearly and return fresh Vectors, and resetVectors empties all stores.
 */
package de.zalderen.mobile;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import de.zalderen.mobile.MultiChannelSensoren.MultiChannelSensor;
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
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.sensor.SENSOR_HEIZUNGSFUNKTION;
import de.zalderen.mobile.sensor.SENSOR_UNIVERSALFUNKTION;
import de.zalderen.mobile.timer.TIMER;
import de.zalderen.mobile.tools.Tools;
import de.zalderen.mobile.vsensor.VSENSOR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Every member is static, so all callers share one set of stores. Each Vector call is synchronized
 * on its own, but the scans below read size() and elementAt() in separate calls, so a scan is not
 * atomic as a whole while another thread adds or clears entries.
 */
public class ObjectsVectorClass {

	private static Vector<KAMERAS> kameraVector = new Vector<KAMERAS>();	
	private static Vector<GRIFFE> griffVector = new Vector<GRIFFE>();
	private static Vector<SCHALTER> schalterVector = new Vector<SCHALTER>();
	private static Vector<SENSOR> sensorVector = new Vector<SENSOR>();
	private static Vector<MultiChannelSensor> mSensorVector = new Vector<MultiChannelSensor>();
	private static Vector<FUNKTIONEN> funktionsVector = new Vector<FUNKTIONEN>();
	private static Vector<MFUNKTIONEN> multiFunktionsVector = new Vector<MFUNKTIONEN>();
	private static Vector<RKONTAKT> reedKontaktVector = new Vector<RKONTAKT>();
	/**
	 * The two group Vectors are public, so code outside this class can change them directly.
	 * getGruppe, getGruppenName and both visibility scans read gruppenVector only;
	 * SubgruppenVector is searched by getSubGruppe alone.
	 */
	public static Vector<GRUPPE> gruppenVector = new Vector<GRUPPE>();
	public static Vector<GRUPPE> SubgruppenVector = new Vector<GRUPPE>();
	private static Vector<SCHALTER_FUNKTION> schalterFunktionsVector = new Vector<SCHALTER_FUNKTION>();
	private static Vector<SENSOR_HEIZUNGSFUNKTION> sensorHeizungsFunktionsVector = 
														new Vector<SENSOR_HEIZUNGSFUNKTION>();
	private static Vector<SENSOR_UNIVERSALFUNKTION> sensorUniversalFunktionsVector = 
														new Vector<SENSOR_UNIVERSALFUNKTION>();
	private static Vector<RKONTAKT_GRIFF> rKontaktGriffVector = new Vector<RKONTAKT_GRIFF>();
	private static Vector<PC_FUNKTION> pcFunktionsVector = new Vector<PC_FUNKTION>();
	private static Vector<BAP> bapVector = new Vector<BAP>();
	/**
	 * Holds whatever addConfiguration last stored; null at start and again after resetVectors.
	 * getLowestGriffPosition applies its keycard rules only while it is non-null.
	 */
	private static CONFIGURATION configuration;
	private static Vector<PC_OBJEKT> pcVector = new Vector<PC_OBJEKT>();
	private static Vector<PC_OBJEKT_FUNKTION> pcFVector = new Vector<PC_OBJEKT_FUNKTION>();
	private static Vector<PC_GROUP> pcGroupVector = new Vector<PC_GROUP>();
	private static Vector<PC_GROUP_FUNKTION> pcGroupFVector = new Vector<PC_GROUP_FUNKTION>();
	private static Vector<TIMER> timerVector = new Vector<TIMER>();
	private static Vector<VSENSOR> vsensorVector = new Vector<VSENSOR>();
	private static Vector<LINK> linkVector = new Vector<LINK>();
	/**
	 * Filled only by addHistoryObject, which keeps one entry per objekt id.
	 */
	private static Vector<HISTORY> historyVector = new Vector<HISTORY>();
	private static Vector<TS1_function> TS1Vector = new Vector<TS1_function>();
	private static Vector<TS2_function> TS2Vector = new Vector<TS2_function>();
	private static Vector<MTB_Function> MTBVector = new Vector<MTB_Function>();
	private static Boolean InnerLoop = false;
	/**
	 * Matches on objektid. For a known id the stored PC_OBJEKT is kept and the listed fields are
	 * copied into it, so views holding the stored instance see the change and the passed object is
	 * dropped; the function set through setFunktion is not among the copied fields and stays as it
	 * was. Unknown ids are appended as given.
	 */
	public static void addPCObjekt(PC_OBJEKT objekt){
		for (int i = 0; i < pcVector.size(); i++) {
			PC_OBJEKT temp = pcVector.elementAt(i);
			if(temp.getObjektid() == objekt.getObjektid()){
				temp.setIpAdresse(objekt.getIpAdresse());
				temp.setSubnetzAdresse(objekt.getSubnetzAdresse());
				temp.setBroadcastAdresse(objekt.getBroadcastAdresse());
				temp.setMacAdresse(objekt.getMacAdresse());
				temp.setPc_name(objekt.getPc_name());
				temp.setPc_domain(objekt.getPc_domain());
				temp.setKurzinfo(objekt.getKurzinfo());
				temp.setAktiviert(objekt.isAktiviert());
				temp.setRaum(objekt.getRaum());
				temp.setEtage(objekt.getEtage());
				temp.setDetailinfo(objekt.getDetailinfo());
				temp.setGruppenid(objekt.getGruppenid());
				temp.setRunning(objekt.isRunning());
				temp.setNOK(objekt.isNOK());
				temp.setContainerid(objekt.getContainerid());
				
				temp.repaintObject();
				// The result is assigned to a single PC_GROUP, so the long overload is chosen and
				// matches by container id; an int argument would pick getPC_GROUP(int), which
				// returns a Vector of containers by gruppenid instead. The container is repainted
				// so it redraws along with its member.
				PC_GROUP group = getPC_GROUP(temp.getContainerid());
				if(group != null) group.repaintObject();
				return;
			}
		}
		pcVector.addElement(objekt);
	}
	
	
	/**
	 * Matches on containerid; a known container has its fields copied in place and is repainted,
	 * an unknown one is appended. Like addPCObjekt it leaves any function set through setFunktion
	 * untouched.
	 */
	public static void addPCGroup(PC_GROUP pc){
		for (int i = 0; i < pcGroupVector.size(); i++) {
    	   PC_GROUP temp = pcGroupVector.elementAt(i);
    	   if(temp.getContainerid() == pc.getContainerid()){
    		   temp.setContainerid(pc.getContainerid());
    		   temp.setObjektid(pc.getObjektid());
    		   temp.setZustandPCs(pc.getZustandPCs());
    		   temp.setRaum(pc.getRaum());
    		   temp.setEtage(pc.getEtage());
    		   temp.setKurzinfo(pc.getKurzinfo());
    		   temp.setDetailinfo(pc.getDetailinfo());
    		   temp.setGruppenid(pc.getGruppenid());
    		   temp.setNotOK(pc.isNotOK());
    		   temp.repaintObject();
    		   return;
    	   }
       }
	   pcGroupVector.addElement(pc);
		
	}
	
	
	/**
	 * Linear search by objektid returning the first match, or null, which updatPC_PCGroup,
	 * getZugewiesenePCs and addPC_OBJEKT_FUNKTION all treat as not yet known.
	 */
	public static PC_OBJEKT getPC_Objekt(long id){
		for (int i = 0; i < pcVector.size(); i++) {
			PC_OBJEKT temp = pcVector.elementAt(i);
			if(temp.getObjektid() == id) return temp;
		}
		return null;
	}
	
	
	
	
	
	/**
	 * Stores a link between a function, identified by funktionsid plus bapid, and a PC object. The
	 * key is the triple bapid, funktionsid and objektid, so one function may link to many objects
	 * and one object to many functions.
	 */
	public static void addPC_OBJEKT_FUNKTION(final PC_OBJEKT_FUNKTION pcf){
		boolean funktion_add = false;
		for (int i = 0; i < pcFVector.size(); i++) {
			PC_OBJEKT_FUNKTION temp = pcFVector.elementAt(i);
			if(temp.getBapid() == pcf.getBapid() && temp.getFunktionsid() == pcf.getFunktionsid()
					&& temp.getObjektid() == pcf.getObjektid()){
				// Removing and then inserting at i swaps in the new link object while keeping its
				// list position; the loop then breaks, so only the first matching entry is
				// replaced.
				pcFVector.removeElementAt(i);
				pcFVector.insertElementAt(pcf, i);
				funktion_add = true;
				break;
			}
		}
		if(!funktion_add){
			pcFVector.addElement(pcf);
		}
		// The link is resolved only at this moment: the function and the PC object must both be
		// stored already for setFunktion to run. Later, each addFunktion call that updates an
		// existing function reaches this object again through updatPC_PCGroup.
		final FUNKTIONEN fun = ObjectsVectorClass.getFunktion(pcf.getFunktionsid(), pcf.getBapid());
		final PC_OBJEKT obj = ObjectsVectorClass.getPC_Objekt(pcf.getObjektid());
		if(fun != null && obj != null)
			obj.setFunktion(fun);
	}
	
	/**
	 * Returns every PC_GROUP whose gruppenid equals the argument, possibly an empty Vector but
	 * never null. Overload resolution on the argument type separates this from the long version,
	 * so an int value must be passed to reach it.
	 */
	public static Vector<PC_GROUP> getPC_GROUP(int gruppenid){
		final Vector<PC_GROUP> v = new Vector<PC_GROUP>();
		for (int i = 0; i < pcGroupVector.size(); i++) {
			PC_GROUP pc = pcGroupVector.elementAt(i);
			if(pc.getGruppenid() == gruppenid) v.addElement(pc);
		}
		return v;
	}
	
	/**
	 * Single lookup by container id, returning null when no container matches; this is the
	 * overload reached with a long argument.
	 */
	public static PC_GROUP getPC_GROUP(long containerId){
		for (int i = 0; i < pcGroupVector.size(); i++) {
			PC_GROUP pc = pcGroupVector.elementAt(i);
			if(pc.getContainerid() == containerId) return pc;
		}
		return null;
	}
	
	
	/**
	 * Same replace-or-append rule as addPC_OBJEKT_FUNKTION, keyed on bapid, funktionsid and
	 * containerid, and the same rule that the function and the container must already be stored
	 * for the link to take effect now.
	 */
	public static void addPC_GROUP_FUNKTION(PC_GROUP_FUNKTION pcf){
		boolean funktion_add = false;
		for (int i = 0; i < pcGroupFVector.size(); i++) {
			PC_GROUP_FUNKTION temp = pcGroupFVector.elementAt(i);
			if(temp.getBapid() == pcf.getBapid() 
					&& temp.getFunktionsid() == pcf.getFunktionsid()
					&& temp.getContainerid() == pcf.getContainerid()){
				pcGroupFVector.removeElementAt(i);
				pcGroupFVector.insertElementAt(pcf, i);
				funktion_add = true;
				break;
			}
		}
		if(!funktion_add){
			pcGroupFVector.addElement(pcf);
		}
		final FUNKTIONEN fun = ObjectsVectorClass.getFunktion(pcf.getFunktionsid(), pcf.getBapid());
		final PC_GROUP obj = ObjectsVectorClass.getPC_GROUP(pcf.getContainerid());
		if(fun != null && obj != null)
			obj.setFunktion(fun);
	}
	
	
	/**
	 * Pushes an updated function to everything linked to it, trying object links first and
	 * repainting each matched object's container as well. Example: with one object link and one
	 * group link for function 3 on bap 1, only the object path runs, because insert is true after
	 * the first loop, and the group link is left alone.
	 */
	public static void updatPC_PCGroup(FUNKTIONEN fu){
		boolean insert = false;
		for (int i = 0; i < pcFVector.size(); i++) {
			PC_OBJEKT_FUNKTION pcf = pcFVector.elementAt(i);
			if(fu.getBapid() == pcf.getBapid() && fu.getFunktionsid() == pcf.getFunktionsid()){
				// getPC_Objekt returns null for an id that was never added; such a link is passed
				// over.
				final PC_OBJEKT obj = ObjectsVectorClass.getPC_Objekt(pcf.getObjektid());
				if(obj == null) continue;
				obj.setFunktion(fu);
				obj.repaintObject();
				PC_GROUP group = getPC_GROUP(obj.getContainerid());
				if(group != null) {
			        group.repaintObject();
			    }
				insert = true;
			}
		}
		// Group links are consulted only when no object link matched the function, so a function
		// linked both ways reaches a PC_GROUP only through the container repaint of one of its
		// objects.
		if(!insert)
		for (int i = 0; i < pcGroupFVector.size(); i++) {
			PC_GROUP_FUNKTION pcgf = pcGroupFVector.elementAt(i);
			if(fu.getFunktionsid() == pcgf.getFunktionsid() 
					&& fu.getBapid() == pcgf.getBapid()){
				// A group link whose container is not stored is passed over the same way.
				final PC_GROUP group = ObjectsVectorClass.getPC_GROUP(pcgf.getContainerid());
				if(group == null) continue;
				group.setFunktion(fu);
				group.repaintObject();
			}
		}
	}
	
	/**
	 * Resolves each id in array order through getPC_Objekt; unknown ids are skipped and a repeated
	 * id yields the same object twice.
	 */
	public static Vector<PC_OBJEKT> getZugewiesenePCs(long obj[]){
		final Vector<PC_OBJEKT> v = new Vector<PC_OBJEKT>();
		for (int i = 0; i < obj.length; i++) {
			final PC_OBJEKT o = getPC_Objekt(obj[i]);
			if(o != null) v.addElement(o);
		}
		return v;
	}
	
	
	/**
	 * Matches on kameraid and copies the listed fields into the stored KAMERAS before repainting
	 * it; an unknown id is appended without repaint or broadcast.
	 */
	public static void addKamera(KAMERAS k){
	   for (int i = 0; i < kameraVector.size(); i++) {
		   KAMERAS temp = kameraVector.elementAt(i);
		   if(temp.getKameraid() == k.getKameraid()){
			   temp.setAlarm(k.isAlarm());
			   temp.setConfiguration(k.getConfiguration());
			   temp.setGruppenid(k.getGruppenid());
			   temp.setKameratyp(k.getKameratyp());
			   temp.setKurzinfo(k.getKurzinfo());
			   temp.setMoveable(k.isMoveable());
			   temp.setRecording(k.isRecording());
			   temp.setDetectMotion(k.isDetectMotion());
			   temp.repaintObject();
			   return;
		   }
	   }
	   kameraVector.addElement(k);
	}
	
	/**
	 * Matches on VSensorid; the id setter on the match writes back the value it already has.
	 * Updates repaint, appends do not, and no group broadcast is sent for VSENSOR entries.
	 */
	public static void addVSENSOR(VSENSOR k){
		   for (int i = 0; i < vsensorVector.size(); i++) {
			   VSENSOR temp = vsensorVector.elementAt(i);
			   if(temp.getVSensorid() == k.getVSensorid()){
				   temp.setVSensorid(k.getVSensorid());
				   temp.setGroupdID(k.getGroupdID());
				   temp.setVSensorName(k.getVSensorName());
				   temp.setVSensorValue(k.getVSensorValue());
				   temp.setVSensorData(k.getVSensorData());
				   temp.setVSensorTYpe(k.getVSensorTYpe());
				   
				   temp.repaintObject();
				   return;
			   }
		   }
		   vsensorVector.addElement(k);
		}
	
	/**
	 * Same update-or-append pattern as addVSENSOR, keyed on LinkID.
	 */
	public static void addLINK(LINK k){
		   for (int i = 0; i < linkVector.size(); i++) {
			   LINK temp = linkVector.elementAt(i);
			   if(temp.getLinkID() == k.getLinkID()){
				   temp.setLinkID(k.getLinkID());
				   temp.setGroupdID(k.getGroupdID());
				   temp.setLinkName(k.getLinkName());
				   temp.setDestinationID(k.getDestinationID());
				   
				   
				   temp.repaintObject();
				   return;
			   }
		   }
		   linkVector.addElement(k);
		}
	
	/**
	 * Same pattern keyed on TimerID; the timer status copied here is what isTimerON later reads
	 * for the group.
	 */
	public static void addTIMMER(TIMER k){
		   for (int i = 0; i < timerVector.size(); i++) {
			   TIMER temp = timerVector.elementAt(i);
			   if(temp.getTimerID() == k.getTimerID()){
				   temp.setTimerID(k.getTimerID());
				   temp.setGroupID(k.getGroupID());
				   temp.setTimerName(k.getTimerName());
				   temp.setTimerStatus(k.getTimerStatus());
				   
				   temp.repaintObject();
				   return;
			   }
		   }
		   timerVector.addElement(k);
		}
	
	
	/**
	 * Keeps one HISTORY per objekt id: a later record for the same id overwrites the stored value,
	 * time, running number and state instead of adding a row. No repaint happens here.
	 */
	public static void addHistoryObject(HISTORY k){
		   for (int i = 0; i < historyVector.size(); i++) {
			   HISTORY temp = historyVector.elementAt(i);
			   if(temp.getObjekt_id() == k.getObjekt_id()){
				   temp.setObjekt_id(k.getObjekt_id());
				   temp.setAussageWert(k.getAussageWert());
				   temp.setDatum_uhrzeit(k.getDatum_uhrzeit());
				   temp.setLfdnr(k.getLfdnr());
				   temp.setZustand(k.getZustand());
				   return;
			   }
		   }
		   historyVector.addElement(k);
		}
	
	public static HISTORY getHistoryObject(){
		return null;
	}
	/**
	 * Because addHistoryObject keeps one entry per objekt id, the returned Vector holds at most
	 * one element, and it is empty rather than null for an unknown id.
	 */
	public static Vector<HISTORY> getHistory(int id){
		Vector<HISTORY> vector = new Vector<HISTORY>();
		for (int i = 0; i < historyVector.size(); i++) {
			HISTORY temp = historyVector.elementAt(i);
			if(temp.getObjekt_id() == id)vector.addElement(temp);
		}
		return vector;
	}
	
	/**
	 * Empties every store in place and drops the configuration. The Vector objects themselves
	 * survive, so references held to the public group Vectors see them empty, while Vectors
	 * already returned by the getters are separate containers and still list the old objects.
	 */
	public static void resetVectors(){
		kameraVector.removeAllElements();
		griffVector.removeAllElements();
		schalterVector.removeAllElements();
		sensorVector.removeAllElements();
		funktionsVector.removeAllElements();
		multiFunktionsVector.removeAllElements();
		reedKontaktVector.removeAllElements();
		gruppenVector.removeAllElements();
		SubgruppenVector.removeAllElements();
		sensorHeizungsFunktionsVector.removeAllElements();
		sensorUniversalFunktionsVector.removeAllElements();
		rKontaktGriffVector.removeAllElements();
		pcFunktionsVector.removeAllElements();
		schalterFunktionsVector.removeAllElements();
		mSensorVector.removeAllElements();
		bapVector.removeAllElements();
		pcVector.removeAllElements();
		pcFVector.removeAllElements();
		pcGroupVector.removeAllElements();
		pcGroupFVector.removeAllElements();
		timerVector.removeAllElements();
		linkVector.removeAllElements();
		vsensorVector.removeAllElements();
		TS1Vector.removeAllElements();
		TS2Vector.removeAllElements();
		MTBVector.removeAllElements();
		historyVector.removeAllElements();
		
		configuration = null;
	}
	
	public static CONFIGURATION getConfiguration(){
		return configuration;
	}
	
	/**
	 * Matches on griffid; a match gets the listed fields copied and is repainted. Both the update
	 * and the append path send the UPDATE_GROUPS broadcast, but only when the entry's gruppenid
	 * names a group in gruppenVector, so entries of groups not stored yet cause no broadcast.
	 */
	public static void addGriff(final GRIFFE g){
	   for (int i = 0; i < griffVector.size(); i++) {
		   GRIFFE temp = griffVector.elementAt(i);
		   if(temp.getGriffid() == g.getGriffid()){
			   temp.setAktiviert(g.isAktiviert());
			   temp.setAktueller_zustand(g.getAktueller_zustand());
			   temp.setAlarm(g.isAlarm());
			   temp.setBapid(g.getBapid());
			   temp.setDatum_uhrzeit(g.getDatum_uhrzeit());
			   temp.setDetailinfo(g.getDetailinfo());
			   temp.setEtage(g.getEtage());
			   temp.setFenstergruppe(g.getFenstergruppe());
			   temp.setGruppenid(g.getGruppenid());
			   temp.setKurzinfo(g.getKurzinfo());
			   temp.setLa_zeit(g.getLa_zeit());
			   temp.setLa_zustand(g.getLa_zustand());
			   temp.setRaum(g.getRaum());
			   temp.setStatus(g.getStatus());
			   temp.setTyp(g.getTyp());
			   temp.repaintObject();
			   if (getGruppe(temp.getGruppenid()) != null){
			      
				   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
			       BoSe.context.sendBroadcast(intent);
			   }
			   
			   return;
		   }
	   }
	   griffVector.addElement(g);
	   if(getGruppe(g.getGruppenid()) != null){	   
		   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
	       BoSe.context.sendBroadcast(intent);
	   } 
	}
	
	/**
	 * Matches on schalterid and copies the listed fields, including left and right state, scene
	 * and dimming values, into the stored SCHALTER before repainting. The bell check and the
	 * broadcast below read the stored instance, so they must stay after the copy.
	 */
	public static void addSchalter(final SCHALTER sc){
	   for (int i = 0; i < schalterVector.size(); i++) {
		   final SCHALTER temp = schalterVector.elementAt(i);
		   if(temp.getSchalterid() == sc.getSchalterid()){
			   temp.setAktueller_zustand_li(sc.getAktueller_zustand_li());
			   temp.setAktueller_zustand_re(sc.getAktueller_zustand_re());
			   temp.setAktiviert(sc.isAktiviert());
			   temp.setAlarm(sc.isAlarm());
			   temp.setBapid(sc.getBapid());
			   temp.setDatum_uhrzeit(sc.getDatum_uhrzeit());
			   temp.setDetailinfo(sc.getDetailinfo());
			   temp.setEtage(sc.getEtage());
			   temp.setGruppenid(sc.getGruppenid());
			   temp.setKurzinfo(sc.getKurzinfo());
			   temp.setLa_zeit(sc.getLa_zeit());
			   temp.setLa_zustand_li(sc.getLa_zustand_li());
			   temp.setLa_zustand_re(sc.getLa_zustand_re());
			   temp.setRaum(sc.getRaum());
			   temp.setSchaltergruppe(sc.getSchaltergruppe());
			   temp.setSchaltet(sc.isSchaltet());
			   temp.setStatus(sc.getStatus());
			   temp.setSwitch_device(sc.getSwitch_device());
			   temp.setSzene(sc.getSzene());
			   temp.setSzeneRed(sc.isSzeneRed());
			   temp.setMaxSzenen(sc.getMaxSzenen());
			   temp.setLetzterZustandVonSchalter(sc.isLetzterZustandVonSchalter());
			   temp.setOnRichtung(sc.isOnRichtung());
			   temp.setAktuelleZeitspanne(sc.getAktuelleZeitspanne());
			   temp.setZeitspanneDimmen(sc.getZeitspanneDimmen());
			   temp.setAusloesung(sc.getAusloesung());
			   temp.setTyp(sc.getTyp());
			   temp.setZustandTyp2(sc.getZustandTyp2());
			   temp.setZustandInProzent(sc.getZustandInProzent());
			   temp.setRichtung(sc.getRichtung());
			   
			   temp.repaintObject();
			   // A sound is played only on the update path, when the switch device is BoSe.KLINGEL
			   // and the left state just copied in is 80; the first add of the same object plays
			   // nothing.
			   if(temp.getSwitch_device() == BoSe.KLINGEL 
						&& temp.getAktueller_zustand_li() == 80){
				   
					MediaPlayer mMediaPlayer;
	        		mMediaPlayer = MediaPlayer.create(BoSe.context, R.raw.dingdong);
	        		
	        		// Each ring creates its own MediaPlayer, and this listener releases it once
	        		// playback ends, so repeated rings do not keep finished players alive.
	        		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        			@Override
	        			public void onCompletion(MediaPlayer mp) {
	        					mp.release();
	        			}
	        		});
	        		
	                mMediaPlayer.start();
			   }
			   if (getGruppe(temp.getGruppenid()) != null){
				   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
			       BoSe.context.sendBroadcast(intent);
			   }
			   
			return;   
		   }	   
	   }
	   schalterVector.addElement(sc);
	   if(getGruppe(sc.getGruppenid()) != null){	   
		   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
	       BoSe.context.sendBroadcast(intent);
	   } 
	}
	
	/**
	 * Matches on sensorid and copies raw bytes, units, scaling and status into the stored SENSOR.
	 * A function attached through setFunktion is not copied and stays, and no group broadcast is
	 * sent for sensors.
	 */
	public static void addSensor(SENSOR sen){
	   for (int i = 0; i < sensorVector.size(); i++) {
		   SENSOR temp = sensorVector.elementAt(i);
		   if(temp.getSensorid() == sen.getSensorid()){
			   temp.setAktiviert(sen.isAktiviert());
			   temp.setAktuell_byte0(sen.getAktuell_byte0());
			   temp.setAktuell_byte1(sen.getAktuell_byte1());
			   temp.setAktuell_byte2(sen.getAktuell_byte2());
			   temp.setAktuell_byteX(sen.getAktuell_byteX());
			   temp.setBapid(sen.getBapid());
			   temp.setDatum_uhrzeit(sen.getDatum_uhrzeit());
			   temp.setDetailinfo(sen.getDetailinfo());
			   temp.setGruppenid(sen.getGruppenid());
			   temp.setKurzinfo(sen.getKurzinfo());
			   temp.setUnit_1(sen.getUnit_1());
			   temp.setUnit_2(sen.getUnit_2());
			   temp.setUnit_3(sen.getUnit_3());
			   temp.setUnit_4(sen.getUnit_4());
			   temp.setLa_zeit(sen.getLa_zeit());
			   temp.setSensorgruppe(sen.getSensorgruppe());
			   temp.setStatus(sen.getStatus());
			   temp.setTyp(sen.getTyp());
			   temp.setRealValues(sen.getRealBytes());
			   temp.setMinSetPointScaling(sen.getMinSetPointScaling());
			   temp.setMaxSetPointScaling(sen.getMaxSetPointScaling());
			   temp.setAnweisungBewegung(sen.getAnweisungBewegung());
			   temp.setNotOK(sen.isNotOK());
			   temp.repaintObject();
			   return;
		   }
	   }
	   sensorVector.addElement(sen);
	}
	
	/**
	 * Matches on getObjektID and copies values, channel list, current channel and signal state
	 * into the stored instance; updates repaint, appends do not.
	 */
	public static void addMultiChannelSensor (MultiChannelSensor mSensor){
		for (int i = 0; i < mSensorVector.size(); i++) {
			MultiChannelSensor temp = mSensorVector.elementAt(i);
			if (temp.getObjektID() == mSensor.getObjektID()){
				temp.setAktiviert(mSensor.isAktiviert());
				temp.setAlarm(mSensor.isAlarm());
				temp.setBapID(mSensor.getBapID());
				temp.setAktuelleZeit(mSensor.getAktuelleZeit());
				temp.setDetailinfo(mSensor.getDetailinfo());
				temp.setEtage(mSensor.getEtage());
				temp.setGruppenID(mSensor.getGruppenID());
				temp.setKurzinfo(mSensor.getKurzinfo());
				temp.setLetzteZeit(mSensor.getLetzteZeit());
				temp.setRaum(mSensor.getRaum());
				temp.setSensorgruppe(mSensor.getSensorgruppe());
				temp.setShowOnMainPage(mSensor.isShowOnMainPage());
				temp.setStatus(mSensor.getStatus());
				temp.setValues(mSensor.getValues());
				temp.setChannels(mSensor.getChannels());
				temp.setCurrentChannel(mSensor.getCurrentChannel());
				temp.setSignalState(mSensor.getSignalState());
				temp.setKonf(mSensor.getKonf());
				temp.repaintObject();
				return;
			}
		}
		mSensorVector.addElement(mSensor);
	}
	/**
	 * Matches on functionID and bapID. A matching entry is updated in place and broadcast for its
	 * group; otherwise the function is appended.
	 */
	public static void addTS1Function(TS1_function ts1)
	{
		for(int i = 0; i < TS1Vector.size();i++)
		{
			TS1_function temp = TS1Vector.elementAt(i);
			if(temp.getFunctionID() == ts1.getFunctionID() && temp.getBapID() == ts1.getBapID())
			{
				temp.setGroupID((ts1.getGroupID()));
				temp.setInfo2(ts1.getInfo2());
				temp.setTyp(ts1.getTyp());
				temp.setSetPoint(ts1.getSetPoint());
				temp.setFanStage(ts1.getFanStage());
				temp.setRoomStatus(ts1.getRoomStatus());
				temp.setMode(ts1.getMode());
				temp.setWallpaper(ts1.getWallpaper());
				
				temp.setSwitchDevice(ts1.getSwitchDevice());
				temp.setID_Shown(ts1.isID_Shown());
				temp.setNOK(ts1.isNOK());
				
				temp.repaintObject();
				if (getGruppe(temp.getGroupID()) != null){
				      
					   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
				       BoSe.context.sendBroadcast(intent);
				   }
				return;
			}
		}
		TS1Vector.addElement(ts1);
	}
	
	/**
	 * Matches on functionID and bapID, with the same in-place update or append as addTS1Function.
	 */
	public static void addTS2Function(TS2_function ts2)
	{
		for(int i = 0; i < TS2Vector.size();i++)
		{
			TS2_function temp = TS2Vector.elementAt(i);
			if(temp.getFunctionID() == ts2.getFunctionID() && temp.getBapID() == ts2.getBapID())
			{
				temp.setGroupID((ts2.getGroupID()));
				temp.setInfo2(ts2.getInfo2());
				temp.setTyp(ts2.getTyp());
				temp.setSetPoint(ts2.getSetPoint());
				temp.setFanStage(ts2.getFanStage());
				temp.setRoomStatus(ts2.getRoomStatus());
				temp.setMode(ts2.getMode());
				temp.setWallpaper(ts2.getWallpaper());
				
				temp.setSwitchDevice(ts2.getSwitchDevice());
				temp.setID_Shown(ts2.isID_Shown());
				temp.setNOK(ts2.isNOK());
				
				temp.repaintObject();
				if (getGruppe(temp.getGroupID()) != null){
				      
					   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
				       BoSe.context.sendBroadcast(intent);
				   }
				return;
			}
		}
		TS2Vector.addElement(ts2);
	}
	/**
	 * Matches on functionID and bapID, with the same in-place update or append as addTS1Function.
	 * Wallpaper is not copied for this type.
	 */
	public static void addMTBFunction(MTB_Function mtb)
	{
		for(int i = 0; i < MTBVector.size();i++)
		{
			MTB_Function temp = MTBVector.elementAt(i);
			if(temp.getFunctionID() == mtb.getFunctionID() && temp.getBapID() == mtb.getBapID())
			{
				temp.setGroupID((mtb.getGroupID()));
				temp.setInfo2(mtb.getInfo2());
				temp.setTyp(mtb.getTyp());
				temp.setSetPoint(mtb.getSetPoint());
				temp.setFanStage(mtb.getFanStage());
				temp.setRoomStatus(mtb.getRoomStatus());
				temp.setMode(mtb.getMode());
				
				temp.setSwitchDevice(mtb.getSwitchDevice());
				temp.setID_Shown(mtb.isID_Shown());
				temp.setNOK(mtb.isNOK());
				
				temp.repaintObject();
				if (getGruppe(temp.getGroupID()) != null){
				      
					   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
				       BoSe.context.sendBroadcast(intent);
				   }
				return;
			}
		}
		MTBVector.addElement(mtb);
	}
	
	/**
	 * Matches on the pair funktionsid and bapid, so the same funktionsid on another bap is a
	 * separate function. On a match the stored FUNKTIONEN is updated in place and repainted, then
	 * pushed to linked PC entries and announced with UPDATE_GROUPS when its group is stored.
	 */
	public static void addFunktion(final FUNKTIONEN f){
	   for (int i = 0; i < funktionsVector.size(); i++) {
		   FUNKTIONEN temp = funktionsVector.elementAt(i);
		   if(temp.getFunktionsid() == f.getFunktionsid() &&
				   temp.getBapid() == f.getBapid()){
			   temp.setAktueller_zustand(f.getAktueller_zustand());
			   temp.setGruppenid(f.getGruppenid());
			   temp.setKurzinfo(f.getKurzinfo());
			   temp.setShow_id(f.isShow_id());
			   temp.setSwitch_device(f.getSwitch_device());
			   temp.setTyp(f.getTyp());
			   temp.setNOK(f.isNOK());
			   temp.setRealDimmSpeicher(f.getRealDimmSpeicher());
			   temp.setRichtung(f.getRichtung());
			   // For a function with switch device BoSe.FSB12 the SCHALTER linked to it is
			   // repainted too. When no link or no such switch is stored, the call on null throws
			   // NullPointerException, which the empty catch absorbs so the rest of the update
			   // still runs.
			   if(temp.getSwitch_device() == BoSe.FSB12){
				   try{   
					   final SCHALTER_FUNKTION scfu = getSchalterFunktion(temp.getBapid(), temp.getFunktionsid());
					   final SCHALTER sc = getSchalter(scfu.getSchalterid());
					   sc.repaintObject();
				   }
				   catch(NullPointerException e){
					   
				   }
			   }
			   temp.repaintObject();
			   // Runs after the field copy so linked PC objects and containers receive the updated
			   // instance; this is the path that attaches the function to PC objects whose links
			   // arrived earlier.
			   updatPC_PCGroup(temp);
			   if(getGruppe(temp.getGruppenid()) != null){	   
					   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
				       BoSe.context.sendBroadcast(intent);
			   }
			   
			   return;
		   }
	   }
	   // A function seen for the first time is only appended and possibly broadcast; it is not
	   // pushed to linked PC objects here, so those links pick it up when they are added
	   // afterwards or on the next update of this function.
	   funktionsVector.addElement(f);
	   if(getGruppe(f.getGruppenid()) != null){	   
		   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
	       BoSe.context.sendBroadcast(intent);
	   }
	}
	
	
	
	/**
	 * Matches on bapid and copies status, address, version and the other listed fields, without
	 * repaint or broadcast; getBapStatus reads the status kept here.
	 */
	public static void addBap(BAP bap){
	   for (int i = 0; i < bapVector.size(); i++) {
		   BAP temp = bapVector.elementAt(i);
		   if(temp.getBapid() == bap.getBapid()){
			   temp.setByebye(bap.getByebye());
			   temp.setDetailInfo(bap.getDetailInfo());
			   temp.setIp(bap.getIp());
			   temp.setStatus(bap.getStatus());
			   temp.setVersion(bap.getVersion());
			   
			   return;
		   }
	   }
	   bapVector.addElement(bap);
	}
	
	
	
	/**
	 * Matches on mfunktionid; only gruppenid and kurzinfo are copied into the stored entry before
	 * the repaint.
	 */
	public static void addMultiFunktion(MFUNKTIONEN mf){
	   for (int i = 0; i < multiFunktionsVector.size(); i++) {
		   MFUNKTIONEN temp = multiFunktionsVector.elementAt(i);
		   if(temp.getMfunktionid() == mf.getMfunktionid()){
			   temp.setGruppenid(mf.getGruppenid());
			   temp.setKurzinfo(mf.getKurzinfo());
			   temp.repaintObject();
			   return;
		   }
	   }
	   multiFunktionsVector.addElement(mf);
	}
	
	
	/**
	 * Same update, repaint and conditional UPDATE_GROUPS broadcast as addGriff, keyed on
	 * kontaktid.
	 */
	public static void addReedKontakt(RKONTAKT rk){
	   for (int i = 0; i < reedKontaktVector.size(); i++) {
		   RKONTAKT temp = reedKontaktVector.elementAt(i);
		   if(temp.getKontaktid() == rk.getKontaktid()){
			   temp.setAktiviert(rk.isAktiviert());
			   temp.setAktueller_zustand(rk.getAktueller_zustand());
			   temp.setAlarm(rk.isAlarm());
			   temp.setBapid(rk.getBapid());
			   temp.setDatum_uhrzeit(rk.getDatum_uhrzeit());
			   temp.setDetailinfo(rk.getDetailinfo());
			   temp.setEtage(rk.getEtage());
			   temp.setFenstergruppe(rk.getFenstergruppe());
			   temp.setGruppenid(rk.getGruppenid());
			   temp.setKurzinfo(rk.getKurzinfo());
			   temp.setLa_zeit(rk.getLa_zeit());
			   temp.setLa_zustand(rk.getLa_zustand());
			   temp.setRaum(rk.getRaum());
			   temp.setStatus(rk.getStatus());
			   temp.setTyp(rk.getTyp());
			   temp.repaintObject();
			   if (getGruppe(temp.getGruppenid()) != null){
			      
				   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
			       BoSe.context.sendBroadcast(intent);
			   }
			   
			   return;
		   }
	   }
	   reedKontaktVector.addElement(rk);
	   if(getGruppe(rk.getGruppenid()) != null){	   
		   Intent intent = new Intent ("de.zalderen.mobile.UPDATE_GROUPS");
	       BoSe.context.sendBroadcast(intent);
	   } 
	}
	
	
	/**
	 * Returns the first GRUPPE in gruppenVector with that id, or null. The add methods use this
	 * null test to decide whether to broadcast, so ids present only in SubgruppenVector never
	 * cause a broadcast.
	 */
	public static GRUPPE getGruppe(int gruppenid){
	   final Enumeration<GRUPPE> e = gruppenVector.elements();
	   GRUPPE temp = null;
	   while (e.hasMoreElements()) {
		   temp = e.nextElement();
		   if(temp.getGruppenid() == gruppenid){
			   return temp;
		   }
	   }
	   return null;
	}
	
	
	/**
	 * Unlike the device add methods, a known group is replaced by the new instance at the same
	 * index rather than updated field by field, so the order of gruppenVector is kept but earlier
	 * references still point to the old object.
	 */
	public static void addGruppe(GRUPPE gruppe){
	   for (int i =0; i < gruppenVector.size(); i++) {
		   GRUPPE temp = gruppenVector.elementAt(i);
		   if(temp.getGruppenid() == gruppe.getGruppenid()){
			   gruppenVector.removeElementAt(i);
			   gruppenVector.insertElementAt(gruppe,i);
			   return;
		   }
	   }
	   gruppenVector.addElement(gruppe);
	}

    /**
     * Lookup in SubgruppenVector only, returning null when the id is absent.
     */
    public static GRUPPE getSubGruppe(int gruppenid){
	   final Enumeration<GRUPPE> e = SubgruppenVector.elements();
	   GRUPPE temp = null;
	   while (e.hasMoreElements()) {
		   temp = e.nextElement();
		   if(temp.getGruppenid() == gruppenid){
			   return temp;
		   }
	   }
	   return null;
	}
	
	/**
	 * Same replace-at-index rule as addGruppe, applied to SubgruppenVector.
	 */
	public static void addSubGruppe(GRUPPE gruppe){
	   for (int i =0; i < SubgruppenVector.size(); i++) {
		   GRUPPE temp = SubgruppenVector.elementAt(i);
		   if(temp.getGruppenid() == gruppe.getGruppenid()){
			   SubgruppenVector.removeElementAt(i);
			   SubgruppenVector.insertElementAt(gruppe,i);
			   return;
		   }
	   }
	   SubgruppenVector.addElement(gruppe);
	}
	
	
	/**
	 * Plain assignment: a later call replaces the whole configuration, and null is accepted.
	 */
	public static void addConfiguration(final CONFIGURATION c){
		configuration = c;
	}
	
	/**
	 * A link is identified by five values together: bapid, funktionsid, switch type, schalterid
	 * and the zuordnung string compared with equals. The same function on the same switch with
	 * another type or zuordnung becomes a second entry.
	 */
	public static void addSchalterFunktion(SCHALTER_FUNKTION scfu){
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION temp = schalterFunktionsVector.elementAt(i);
			if(temp.getBapid() == scfu.getBapid() &&
				temp.getFunktionsid() == scfu.getFunktionsid() &&
				temp.getSchalter_typ() == scfu.getSchalter_typ() &&
				temp.getSchalterid() == scfu.getSchalterid() &&
				temp.getZuordnung().equals(scfu.getZuordnung())){
				schalterFunktionsVector.removeElementAt(i);
				schalterFunktionsVector.insertElementAt(scfu, i);
				return;
			}
		}
		schalterFunktionsVector.addElement(scfu);
	}
	
	
	/**
	 * Keyed on bapid and funktionsId. On the append path the function is then looked up and handed
	 * to its sensor; the replace path returns before that step.
	 */
	public static void addSensorHeizungsFunktion(SENSOR_HEIZUNGSFUNKTION s){
		for (int i = 0; i < sensorHeizungsFunktionsVector.size(); i++) {
			SENSOR_HEIZUNGSFUNKTION temp = sensorHeizungsFunktionsVector.elementAt(i);
			if(temp.getBapId() == s.getBapId() && 
					temp.getFunktionsId() == s.getFunktionsId()){
				sensorHeizungsFunktionsVector.removeElementAt(i);
				sensorHeizungsFunktionsVector.insertElementAt(s, i);
				return;
			}
		}
		sensorHeizungsFunktionsVector.addElement(s);
		// Runs after the append, and only attaches when the function itself is already stored, so
		// the function should arrive before this link.
		updateSensorMitHeizung(s);
	}
	
	
	/**
	 * Same as addSensorHeizungsFunktion for universal links; here the sensor is found through
	 * getObjektId.
	 */
	public static void addSensorUniversalFunktion(SENSOR_UNIVERSALFUNKTION s){
		for (int i = 0; i < sensorUniversalFunktionsVector.size(); i++) {
			SENSOR_UNIVERSALFUNKTION temp = sensorUniversalFunktionsVector.elementAt(i);
			if(temp.getBapId() == s.getBapId() && 
					temp.getFunktionsId() == s.getFunktionsId()){
				sensorUniversalFunktionsVector.removeElementAt(i);
				sensorUniversalFunktionsVector.insertElementAt(s, i);
				return;
			}
		}
		sensorUniversalFunktionsVector.addElement(s);
		updateSensorMitUniversal(s);
	}
	
	
	/**
	 * Keyed on the griffid and kontaktid pair; getKontaktOfGriffObject and getGriffOfKontaktObject
	 * use the first link found for either side.
	 */
	public static void addRKontaktGriff(RKONTAKT_GRIFF rkg){
		for (int i = 0; i < rKontaktGriffVector.size(); i++) {
			RKONTAKT_GRIFF temp = rKontaktGriffVector.elementAt(i);
			if(temp.getGriffid() ==  rkg.getGriffid() &&
					temp.getKontaktid() == rkg.getKontaktid()){
				rKontaktGriffVector.removeElementAt(i);
				rKontaktGriffVector.insertElementAt(rkg, i);
				return;
			}
		}
		rKontaktGriffVector.addElement(rkg);
	}
	
	
	/**
	 * Keyed on bapid and funktionsid, so getPCFunktion finds at most one entry per pair.
	 */
	public static void addPCFunktion(PC_FUNKTION pcfu){
		for (int i = 0; i < pcFunktionsVector.size(); i++) {
			PC_FUNKTION temp = pcFunktionsVector.elementAt(i);
			if(temp.getBapid() == pcfu.getBapid() &&
					temp.getFunktionsid() == pcfu.getFunktionsid()){
				pcFunktionsVector.removeElementAt(i);
				pcFunktionsVector.insertElementAt(pcfu, i);
				return;
			}
		}
		pcFunktionsVector.addElement(pcfu);
	}
	
	
	/**
	 * getFunktion takes funktionsid first and bapid second. Nothing is attached when the function
	 * is not stored yet.
	 */
	private static void updateSensorMitHeizung(SENSOR_HEIZUNGSFUNKTION heizungsfunktion){
		FUNKTIONEN funktion = getFunktion(heizungsfunktion.getFunktionsId(), heizungsfunktion.getBapId());
 		if(funktion != null)
			getSensor(heizungsfunktion.getSensorId()).setFunktion(funktion);
	}
	
	
	private static void updateSensorMitUniversal(SENSOR_UNIVERSALFUNKTION universalfunktion){
		FUNKTIONEN funktion = getFunktion(universalfunktion.getFunktionsId(), universalfunktion.getBapId());
 		if(funktion != null)
			getSensor(universalfunktion.getObjektId()).setFunktion(funktion);
	}
	
	/**
	 * True when any universal link carries the function's bapid and funktionsid pair;
	 * isHeizungsFunktion runs the same test on the heating links.
	 */
	public static boolean isUniversalFunktion(FUNKTIONEN f){
		SENSOR_UNIVERSALFUNKTION temp = null;
		final Enumeration<SENSOR_UNIVERSALFUNKTION> e = sensorUniversalFunktionsVector.elements();
		while(e.hasMoreElements()){
			   temp = e.nextElement();
			   if(temp.getBapId() == f.getBapid() && 
					   temp.getFunktionsId() == f.getFunktionsid()){
				   return true;
			   }
		}
		return false;
	}
	
	
	public static boolean isHeizungsFunktion(FUNKTIONEN f){
		SENSOR_HEIZUNGSFUNKTION temp = null;
		final Enumeration<SENSOR_HEIZUNGSFUNKTION> e = sensorHeizungsFunktionsVector.elements();
		while(e.hasMoreElements()){
			   temp = e.nextElement();
			   if(temp.getBapId() == f.getBapid() && 
					   temp.getFunktionsId() == f.getFunktionsid()){
				   return true;
			   }
		}
		return false;
	}
	
	/**
	 * Private lookup by sensorid used to attach functions to sensors; returns null for an unknown
	 * id.
	 */
	private static SENSOR getSensor(long objektId){
		for (int i = 0; i < sensorVector.size(); i++) {
			SENSOR temp = sensorVector.elementAt(i);
			if(temp.getSensorid() == objektId) return temp;
		}
		return null;
	}
	
	/**
	 * Filters by gruppenid alone; aktiviert is not checked here, unlike getAktivierteKontakte.
	 */
	public static Vector<GRIFFE> getAktivierteGriffe(int gruppenid){
		Vector<GRIFFE> aktivierteGriffe = new Vector<GRIFFE>();
		Enumeration<GRIFFE> e = griffVector.elements();
		GRIFFE temp = null;
		while(e.hasMoreElements()){
			temp = e.nextElement();
			if(temp.getGruppenid() == gruppenid){
				aktivierteGriffe.addElement(temp);
			}
		}
		return aktivierteGriffe;
	}
	
	/**
	 * A group counts as occupied when an activated switch of it with isSchaltet false and device
	 * BoSe.HOTEL_SCHALTER or BoSe.HOTEL_MULTISCHALTER has a non-zero left state. Switches with
	 * isSchaltet true are left out by getAnzeigbareAktivierteSchalter and never count.
	 */
	public static boolean isRoomOccupied(int gruppenid){
		Vector<SCHALTER> v = ObjectsVectorClass.getAnzeigbareAktivierteSchalter(gruppenid);
		
		for (int i = 0; i < v.size(); i++) {
			SCHALTER sc = v.elementAt(i);
			if(sc.getSwitch_device() == BoSe.HOTEL_SCHALTER ||
					sc.getSwitch_device() == BoSe.HOTEL_MULTISCHALTER){
				if(sc.getAktueller_zustand_li() != 0)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Takes the first link with that griffid and returns its contact through getKontakt; if that
	 * contact is not activated the result is null, and later links for the same griffid are not
	 * tried.
	 */
	public static RKONTAKT getKontaktOfGriffObject(long id){
		for (int i = 0; i < rKontaktGriffVector.size(); i++) {
			if(rKontaktGriffVector.elementAt(i).getGriffid() == id){
				return getKontakt(rKontaktGriffVector.elementAt(i).getKontaktid());
			}
		}
		return null;
	}

	
	/**
	 * Returns the contact only when it is activated, so an inactive contact reads as absent to
	 * every caller of this method.
	 */
	public static RKONTAKT getKontakt(long id){
		for (int i = 0; i < reedKontaktVector.size(); i++) {
			RKONTAKT temp = reedKontaktVector.elementAt(i);
			if(temp.isAktiviert()){
				 if(temp.getKontaktid() == id) 
					 return reedKontaktVector.elementAt(i);
			}

		}
		return null;
	}
	
	public static Vector<RKONTAKT> getAktivierteKontakte(int gruppenid){
		Vector<RKONTAKT> aktivierteKontakte = new Vector<RKONTAKT>();
		for (int i = 0; i < reedKontaktVector.size(); i++) {
			RKONTAKT temp = reedKontaktVector.elementAt(i);
			if(temp.isAktiviert()){
				 if(temp.getGruppenid() == gruppenid) 
					 aktivierteKontakte.addElement(temp);
			}
		}
		return aktivierteKontakte;
	}
	
	
	/**
	 * Reverse of getKontaktOfGriffObject: the first link with that kontaktid, resolved through
	 * getGriff, which does not check activation.
	 */
	public static GRIFFE getGriffOfKontaktObject(long id){
		for (int i = 0; i < rKontaktGriffVector.size(); i++) {
			if(rKontaktGriffVector.elementAt(i).getKontaktid() == id){
				return getGriff(rKontaktGriffVector.elementAt(i).getGriffid());
			}
		}
		return null;
	}
	
	
	public static GRIFFE getGriff(long id){
		for (int i = 0; i < griffVector.size(); i++) {
			if(griffVector.elementAt(i).getGriffid() == id) 
				return griffVector.elementAt(i);
		}
		return null;
	}
	
	/**
	 * Combines the states of a group's GRIFFE entries and unlinked reed contacts into one position
	 * value. With entries at 200 and 210 and no contacts the result is 200, the smallest. With no
	 * entries minposition stays 999; an unlinked contact at 9 then lowers it to 240, and one at 8
	 * sets 192. A return of -1 means a keycard rule applied.
	 */
	public static int getLowestGriffPosition(int gruppenid){
		
		// Computed up front because both keycard rules at the end need it.
		final boolean isRoomOccupied = isRoomOccupied(gruppenid);
			Vector<GRIFFE> griffe = getAktivierteGriffe(gruppenid);
			// Start value kept when the search stops early on a linked contact in state 8, so that
			// case yields 224 unless an unlinked contact below changes it.
			int lowposition = 224;
			griffCheck: {
				if(griffe != null){
					int minposition = 999;
					for (int i = 0; i < griffe.size(); i++) {
						GRIFFE gr = griffe.elementAt(i);
						final int pos = gr.getAktueller_zustand();
						// The linked, activated contact of this entry, or null when there is none,
						// which lets the following test pass over it.
						RKONTAKT rkontakt = getKontaktOfGriffObject(gr.getGriffid());
						// an attached contact in state 8 stops the handle evaluation
						if(rkontakt != null && rkontakt.getAktueller_zustand() == 8
								&& pos != 208){
							break griffCheck;
						}
						// 192 or 224 ends the search at once with that value, even if a later
						// entry is smaller. Example: states 230 then 192 give 192, and states 192
						// then 100 also give 192, not 100.
						if(pos == 192 || pos == 224){
							lowposition = pos;
							break griffCheck;
						}
						//nur wenn der aktuelle griff der kleinste ist
						if(pos < minposition)
							minposition = pos;
					}
					// Reached only when the loop ran to its end; the smallest state seen becomes
					// the result, or 999 for an empty list.
					lowposition = minposition;
				}
				else{
					lowposition  = 999;
				}
			}
			//Jetzt Kontakte beachten
			Vector<RKONTAKT> kontakte = getAktivierteKontakte(gruppenid);
			if(kontakte != null) 
			for (int i = 0; i < kontakte.size(); i++) {
				RKONTAKT temp = kontakte.elementAt(i);
				int wertneu = temp.getAktueller_zustand();
				// Contacts linked to a GRIFFE entry were already weighed in the loop above and are
				// skipped here.
				if(getGriffOfKontaktObject(temp.getKontaktid()) != null){
					continue;
				}
				// An unlinked contact at 8 overrides everything with 192 and ends the contact
				// scan.
				if(wertneu == 8){
					lowposition = 192;
					break;
				}
				else if(wertneu == 9){
					// An unlinked contact at 9 caps the value at 240: 999 becomes 240, while 200
					// stays 200.
					if(lowposition > 240)
						lowposition = 240;
				}
			}
		// With keycard display on and the room occupied, keycard priority always gives -1; without
		// priority, -1 is returned only for position 240 or 999. Example: occupied, priority off,
		// position 200 returns 200.
		if(configuration != null){
			if(configuration.showKeycard && configuration.keycardPriority && isRoomOccupied)
				return -1;
			if(configuration.showKeycard && (lowposition == 240 || lowposition == 999)&& isRoomOccupied)
			{
			   return -1;
			}
		}
		return lowposition;
		
	}
	
	
	/**
	 * Activated switches of the group whose isSchaltet is false; isRoomOccupied builds on this
	 * list.
	 */
	public static Vector<SCHALTER> getAnzeigbareAktivierteSchalter(int gruppenid){
		Vector<SCHALTER> aktSchalter = new Vector<SCHALTER>();
		for (int i = 0; i < schalterVector.size(); i++) {
			SCHALTER sc = schalterVector.elementAt(i);
			if(sc.isAktiviert() && sc.getGruppenid() == gruppenid && 
					!sc.isSchaltet()) aktSchalter.addElement(sc);
		}
		return aktSchalter;
	}
	
	
	/**
	 * First stored function matching both ids, or null; addFunktion keeps each pair unique, so at
	 * most one can match.
	 */
	public static FUNKTIONEN getFunktion(final int funktionsid, final long bapid){
		for (int i = 0; i < funktionsVector.size(); i++) {
			FUNKTIONEN temp = funktionsVector.elementAt(i);
			if(temp.getFunktionsid() == funktionsid &&
					temp.getBapid() == bapid){
				return temp;
			}
		}
		return null;
	}
	
	
	/**
	 * All functions of a group in store order, and an empty Vector when there are none.
	 */
	public static Vector<FUNKTIONEN> getFunktionen(int gruppenid){
		final Vector<FUNKTIONEN> v = new Vector<FUNKTIONEN>();
		for (int i = 0; i < funktionsVector.size(); i++) {
			FUNKTIONEN temp = funktionsVector.elementAt(i);
			if(temp.getGruppenid() == gruppenid){
				v.addElement(temp);
			}
		}
		return v;
	}
	/**
	 * Applies the same group filter as getActiveTS1Function, so both return equal results; the TS2
	 * and MTB pairs behave alike.
	 */
	public static Vector<TS1_function> getTS1Function(int gruppenid)
	{
		final Vector<TS1_function> v = new Vector<TS1_function>();
		for (int i = 0; i < TS1Vector.size(); i++) {
			TS1_function temp = TS1Vector.elementAt(i);
			if(temp.getGroupID() == gruppenid){
				v.addElement(temp);
			}
		}
		return v;
	}
	
	
	public static Vector<TS2_function> getTS2Function(int gruppenid)
	{
		final Vector<TS2_function> v = new Vector<TS2_function>();
		for (int i = 0; i < TS2Vector.size(); i++) {
			TS2_function temp = TS2Vector.elementAt(i);
			if(temp.getGroupID() == gruppenid){
				v.addElement(temp);
			}
		}
		return v;
	}
	
	public static Vector<MTB_Function> getMTBFunction(int gruppenid)
	{
		final Vector<MTB_Function> v = new Vector<MTB_Function>();
		for (int i = 0; i < MTBVector.size(); i++) {
			MTB_Function temp = MTBVector.elementAt(i);
			if(temp.getGroupID() == gruppenid){
				v.addElement(temp);
			}
		}
		return v;
	}
	
	/**
	 * Name of the first matching group in gruppenVector, or null when the id is unknown there.
	 */
	public static String getGruppenName(int gruppenid){
		for (int i = 0; i < gruppenVector.size(); i++) {
			GRUPPE temp = gruppenVector.elementAt(i);
			if(temp.getGruppenid() == gruppenid) return temp.getName();
		}
		return null;
	}
	
	
	public static Vector<GRIFFE> getGriffe(int gruppenid){
		final Vector<GRIFFE> v = new Vector<GRIFFE>();
		for (int i = 0; i < griffVector.size(); i++) {
			GRIFFE gr = griffVector.elementAt(i);
			if(gruppenid == gr.getGruppenid())
				v.addElement(gr);
		}
		return v;
	}
	
	/**
	 * Filters by TimerID, not by group; since addTIMMER keeps one entry per TimerID the result has
	 * at most one element. getActivieTimer is the group filter.
	 */
	public static Vector<TIMER> getTimer(int id){
		final Vector<TIMER> v = new Vector<TIMER>();
		for (int i = 0; i < timerVector.size(); i++) {
			TIMER gr = timerVector.elementAt(i);
			if(id == gr.getTimerID())
				v.addElement(gr);
		}
		return v;
	}
	
	/**
	 * Same as getTimer for LINK entries: matched by LinkID, at most one element.
	 */
	public static Vector<LINK> getLink(int id){
		final Vector<LINK> v = new Vector<LINK>();
		for (int i = 0; i < linkVector.size(); i++) {
			LINK gr = linkVector.elementAt(i);
			if(id == gr.getLinkID())
				v.addElement(gr);
		}
		return v;
	}
	
	
	/**
	 * Walks all groups in the order Tools.sortGroups returns and tests the stores one after
	 * another, each test running only while canAdd is still false. Any exception is printed and
	 * turns into a null return, so callers must handle null.
	 */
	public static Vector<GRUPPE> getGroupsWithVisibleObjects(){
	   
	  try{
	   final Vector<GRUPPE> v = new Vector<GRUPPE>();
	   // The sort receives a copy, so gruppenVector keeps its own order whatever Tools.sortGroups
	   // does with its argument.
	   v.addAll(gruppenVector); 
	   final List<GRUPPE> sortedGroups = Tools.sortGroups(v);
	   final Vector<GRUPPE> groupVector = new Vector<GRUPPE>();
	   boolean canAdd = false;
	   for (int i = 0; i < sortedGroups.size(); i++) {
		   canAdd = false;
		   final GRUPPE temp = sortedGroups.get(i);
		   Vector<GRIFFE> k = getGriffe(temp.getGruppenid());
		   if(k != null && k.size() > 0) canAdd = true;
		   if(!canAdd){
			   // getReedKontakte counts contacts whether activated or not, while the sensor test
			   // below uses activated sensors only.
			   final Vector<RKONTAKT> tempReed = getReedKontakte(temp.getGruppenid());
			   if(tempReed != null && tempReed.size() > 0)
				   canAdd = true;
		   }
		   if(!canAdd){
			  final Vector<MFUNKTIONEN> tempMFunktion = getMultiFunktionen(temp.getGruppenid());
			  if(tempMFunktion != null && tempMFunktion.size() > 0)
				  canAdd = true;
		   }
		   if(!canAdd){
			  final Vector<SENSOR> tempSensor = getAktivierteSensoren(temp.getGruppenid());
			  if(tempSensor != null && tempSensor.size() > 0)
				  canAdd = true;
		   }
			
		   if(!canAdd){
				  final Vector<MultiChannelSensor> tempMSensor = getMultiChannelSensoren(temp.getGruppenid());
				  if(tempMSensor != null && tempMSensor.size() > 0)
					  canAdd = true;
			   }
		   
			if(!canAdd){
				final Vector<TIMER> tempTIMER = getActivieTimer(temp.getGruppenid());
				  if(tempTIMER != null && tempTIMER.size() > 0)
					  canAdd = true;
				   }
			if(!canAdd){
				final Vector<LINK> tempLINK = getActivieLink(temp.getGruppenid());
				  if(tempLINK != null && tempLINK.size() > 0)
					  canAdd = true;
				   }
			if(!canAdd){
				final Vector<VSENSOR> tempVSENSOR = getActivieVsensor(temp.getGruppenid());
				  if(tempVSENSOR != null && tempVSENSOR.size() > 0)
					  canAdd = true;
				   }
			
		   if(!canAdd){
			  final Vector<KAMERAS> kamera = getKameras(temp.getGruppenid());
			  if(kamera != null && kamera.size() > 0)
				  canAdd = true;
		   }
		   // For switches, a group qualifies only through one whose isSchaltet is false; switches
		   // with isSchaltet true are weighed through their functions below instead.
		   if(!canAdd){
			  final Vector<SCHALTER> aktSchalter = getAktiveSchalter(temp.getGruppenid());
			  if(aktSchalter != null && aktSchalter.size() > 0){
				  for (int j = 0; j < aktSchalter.size(); j++) {
					  if(!aktSchalter.elementAt(j).isSchaltet()){
						  canAdd = true;
						  break;
					  }
				  }
			  }
		   }
		   
		   
		   
		   
		   if(!canAdd){
			   final Vector<TS1_function> temp1 = getTS1Function(temp.getGruppenid());
			   if(temp1 != null && temp1.size() > 0) canAdd = true;
		   }
		   if(!canAdd){
			   final Vector<TS2_function> temp2 = getTS2Function(temp.getGruppenid());
			   if(temp2 != null && temp2.size() > 0) canAdd = true;
		   }
		   if(!canAdd){
			   final Vector<MTB_Function> temp3 = getMTBFunction(temp.getGruppenid());
			   if(temp3 != null && temp3.size() > 0) canAdd = true;
		   }
		   // A function qualifies when it has no switch link at all, or when its linked switch has
		   // isSchaltet true. Example: a function whose first link points to a switch with
		   // isSchaltet false does not qualify on its own.
		   if(!canAdd){ 
			  final Vector<FUNKTIONEN> fu = getFunktionen(temp.getGruppenid());
			  if(fu != null && fu.size() > 0){
				 for (int j = 0; j < fu.size(); j++) {
					final FUNKTIONEN funktion = fu.elementAt(j);
					SCHALTER_FUNKTION scfu = getSchalterFunktion(funktion.getBapid(), funktion.getFunktionsid());
					if(scfu != null){
						final SCHALTER schal = getSchalter(scfu.getSchalterid());
						if(schal.isSchaltet()){
							canAdd = true;
							break;
						}
					}
					else{
						canAdd = true;
						break;
					}
				}
			  }
		   }
		   if(!canAdd){
			   final Vector<PC_OBJEKT> rr = getAktivertePC_Objekt(temp.getGruppenid());
			   if(rr != null && rr.size() > 0)
				   canAdd = true;
		   }
		   // The int group id selects the getPC_GROUP overload that returns all containers of the
		   // group.
		   if(!canAdd){
			   final Vector<PC_GROUP> rr = getPC_GROUP(temp.getGruppenid());
			   if(rr != null && rr.size() > 0)
				   canAdd = true;
		   }
		   if(canAdd)
			   groupVector.addElement(temp);
		   if(!canAdd){
			   groupVector.addElement(temp);
		   }
	   }
	   return groupVector;
	  }
	  catch (Exception e){e.printStackTrace();}
	  return null;
	  

	}
	
	/**
	 * Same chain of tests as getGroupsWithVisibleObjects, with the multi-channel check placed
	 * after the virtual sensors and the order taken from Tools.sortSubGroups. There is no catch
	 * here, so exceptions reach the caller.
	 */
	public static Vector<GRUPPE> getSubGroupsWithVisibleObjects(){
			   
	   final Vector<GRUPPE> v = new Vector<GRUPPE>();
	   v.addAll(gruppenVector); 
	   final List<GRUPPE> sortedGroups = Tools.sortSubGroups(v);
	   final Vector<GRUPPE> groupVector = new Vector<GRUPPE>();
	   boolean canAdd = false;
	   for (int i = 0; i < sortedGroups.size(); i++) {
		   canAdd = false;
		   final GRUPPE temp = sortedGroups.get(i);
		   Vector<GRIFFE> k = getGriffe(temp.getGruppenid());
		   if(k != null && k.size() > 0) canAdd = true;
		   if(!canAdd){
			   final Vector<RKONTAKT> tempReed = getReedKontakte(temp.getGruppenid());
			   if(tempReed != null && tempReed.size() > 0)
				   canAdd = true;
		   }
		   if(!canAdd){
			  final Vector<MFUNKTIONEN> tempMFunktion = getMultiFunktionen(temp.getGruppenid());
			  if(tempMFunktion != null && tempMFunktion.size() > 0)
				  canAdd = true;
		   }
		   if(!canAdd){
			  final Vector<SENSOR> tempSensor = getAktivierteSensoren(temp.getGruppenid());
			  if(tempSensor != null && tempSensor.size() > 0)
				  canAdd = true;
		   }
			
			if(!canAdd){
				final Vector<TIMER> tempTIMER = getActivieTimer(temp.getGruppenid());
				  if(tempTIMER != null && tempTIMER.size() > 0)
					  canAdd = true;
				   }
			if(!canAdd){
				final Vector<LINK> tempLINK = getActivieLink(temp.getGruppenid());
				  if(tempLINK != null && tempLINK.size() > 0)
					  canAdd = true;
				   }
			if(!canAdd){
				final Vector<VSENSOR> tempVSENSOR = getActivieVsensor(temp.getGruppenid());
				  if(tempVSENSOR != null && tempVSENSOR.size() > 0)
					  canAdd = true;
				   }
			if(!canAdd){
				  final Vector<MultiChannelSensor> tempMSensor = getMultiChannelSensoren(temp.getGruppenid());
				  if(tempMSensor != null && tempMSensor.size() > 0)
					  canAdd = true;
			   }
		   if(!canAdd){
			  final Vector<KAMERAS> kamera = getKameras(temp.getGruppenid());
			  if(kamera != null && kamera.size() > 0)
				  canAdd = true;
		   }
		   if(!canAdd){
			  final Vector<SCHALTER> aktSchalter = getAktiveSchalter(temp.getGruppenid());
			  if(aktSchalter != null && aktSchalter.size() > 0){
				  for (int j = 0; j < aktSchalter.size(); j++) {
					  if(!aktSchalter.elementAt(j).isSchaltet()){
						  canAdd = true;
						  break;
					  }
				  }
			  }
		   }
		   
		   
		   
		   
		   if(!canAdd){
			   final Vector<TS1_function> temp1 = getTS1Function(temp.getGruppenid());
			   if(temp1 != null && temp1.size() > 0) canAdd = true;
		   }
		   if(!canAdd){
			   final Vector<TS2_function> temp2 = getTS2Function(temp.getGruppenid());
			   if(temp2 != null && temp2.size() > 0) canAdd = true;
		   }
		   if(!canAdd){
			   final Vector<MTB_Function> temp3 = getMTBFunction(temp.getGruppenid());
			   if(temp3 != null && temp3.size() > 0) canAdd = true;
		   }
		   if(!canAdd){ 
			  final Vector<FUNKTIONEN> fu = getFunktionen(temp.getGruppenid());
			  if(fu != null && fu.size() > 0){
				 for (int j = 0; j < fu.size(); j++) {
					final FUNKTIONEN funktion = fu.elementAt(j);
					SCHALTER_FUNKTION scfu = getSchalterFunktion(funktion.getBapid(), funktion.getFunktionsid());
					if(scfu != null){
						final SCHALTER schal = getSchalter(scfu.getSchalterid());
						if(schal.isSchaltet()){
							canAdd = true;
							break;
						}
					}
					else{
						canAdd = true;
						break;
					}
				}
			  }
		   }
		   if(!canAdd){
			   final Vector<PC_OBJEKT> rr = getAktivertePC_Objekt(temp.getGruppenid());
			   if(rr != null && rr.size() > 0)
				   canAdd = true;
		   }
		   if(!canAdd){
			   final Vector<PC_GROUP> rr = getPC_GROUP(temp.getGruppenid());
			   if(rr != null && rr.size() > 0)
				   canAdd = true;
		   }
		   if(canAdd)
			   groupVector.addElement(temp);
		   if(!canAdd){
			   groupVector.addElement(temp);
		   }
	   }
	   // While GroupView.SubFiller is set, the copy v handed to Tools.sortSubGroups is returned
	   // instead of groupVector.
	   if(GroupView.SubFiller){
		   return v;
	   }
	   
	   return groupVector;

	}
	
	
	/*
	 * 
	 * Servicefunktionen
	 */
	
	
	public static Vector<RKONTAKT> getReedKontakte(int gruppenid){
		// All reed contacts of the group, activated or not; getAktivierteKontakte is the
		// activated-only variant.
		final Vector<RKONTAKT> v = new Vector<RKONTAKT>();
		for (int i = 0; i < reedKontaktVector.size(); i++) {
			RKONTAKT kontakt = reedKontaktVector.elementAt(i);
			if(gruppenid == kontakt.getGruppenid())
				v.addElement(kontakt);
		}
		return v;
	}
	
	
	/**
	 * All MFUNKTIONEN of the group in store order, with no activation test.
	 */
	public static Vector<MFUNKTIONEN> getMultiFunktionen(int
  gruppenid){
		Vector<MFUNKTIONEN> v = new Vector<MFUNKTIONEN>();
		for (int i = 0; i < multiFunktionsVector.size(); i++) {
			MFUNKTIONEN temp = multiFunktionsVector.elementAt(i);
			if(gruppenid == temp.getGruppenid())
				v.addElement(temp);
		}
		return v;
	}
	
	
	/**
	 * Activated sensors of the group. elementAt throws ArrayIndexOutOfBoundsException when the
	 * Vector has shrunk below the index during the scan; that case returns null instead of a list,
	 * and callers that call size() on the result then throw.
	 */
	public static Vector<SENSOR> getAktivierteSensoren(int gruppenid){
	  try{  
		Vector<SENSOR> sens = new Vector<SENSOR>();
		for (int i = 0; i < sensorVector.size(); i++) {
			SENSOR o = sensorVector.elementAt(i);
			if(o.getGruppenid() == gruppenid && 
					o.isAktiviert()){
				sens.addElement(o);
			}
		}
		return sens;
	  }
	  catch(ArrayIndexOutOfBoundsException e)
	  {
		  return null;
	  }
	}
	
	/**
	 * Same filter as getTS1Function; the TS2 and MTB variants below follow it exactly.
	 */
	public static Vector<TS1_function> getActiveTS1Function(int gruppenid){
		final Vector<TS1_function> v = new Vector<TS1_function>();
		for (int i = 0; i < TS1Vector.size(); i++) {
			TS1_function temp = TS1Vector.elementAt(i);
			if(temp.getGroupID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	
	public static Vector<TS2_function> getActiveTS2Function(int gruppenid)
	{
		final Vector<TS2_function> v = new Vector<TS2_function>();
		for (int i = 0; i < TS2Vector.size(); i++) {
			TS2_function temp = TS2Vector.elementAt(i);
			if(temp.getGroupID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	public static Vector<MTB_Function> getActiveMTBFunction(int gruppenid)
	{
		final Vector<MTB_Function> v = new Vector<MTB_Function>();
		for (int i = 0; i < MTBVector.size(); i++) {
			MTB_Function temp = MTBVector.elementAt(i);
			if(temp.getGroupID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	
	
	/**
	 * Group filters for LINK, TIMER and VSENSOR entries; none of the three checks an activation
	 * flag.
	 */
	public static Vector<LINK> getActivieLink(int gruppenid){
		final Vector<LINK> v = new Vector<LINK>();
		for (int i = 0; i < linkVector.size(); i++) {
			LINK temp = linkVector.elementAt(i);
			if(temp.getGroupdID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	public static Vector<TIMER> getActivieTimer(int gruppenid){
		final Vector<TIMER> v = new Vector<TIMER>();
		for (int i = 0; i < timerVector.size(); i++) {
			TIMER temp = timerVector.elementAt(i);
			if(temp.getGroupID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	public static Vector<VSENSOR> getActivieVsensor(int gruppenid){
		final Vector<VSENSOR> v = new Vector<VSENSOR>();
		for (int i = 0; i < vsensorVector.size(); i++) {
			VSENSOR temp = vsensorVector.elementAt(i);
			if(temp.getGroupdID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	public static Vector<MultiChannelSensor> getMultiChannelSensoren(int gruppenid){
		final Vector<MultiChannelSensor> v = new Vector<MultiChannelSensor>();
		for (int i = 0; i < mSensorVector.size(); i++) {
			MultiChannelSensor temp = mSensorVector.elementAt(i);
			if(temp.getGruppenID() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	
	public static Vector<KAMERAS> getKameras(int gruppenid){
		final Vector<KAMERAS> v = new Vector<KAMERAS>();
		for (int i = 0; i < kameraVector.size(); i++) {
			KAMERAS temp = kameraVector.elementAt(i);
			if(temp.getGruppenid() == gruppenid)
				v.addElement(temp);
		}
		return v;
	}
	
	
	/**
	 * Every switch of the group, whether activated or not and regardless of isSchaltet.
	 */
	public static Vector<SCHALTER> getAktiveSchalter(int gruppenid){
		final Vector<SCHALTER> v = new Vector<SCHALTER>();
		for (int i = 0; i < schalterVector.size(); i++) {
			SCHALTER temp = schalterVector.elementAt(i);
			if(temp.getGruppenid() == gruppenid) 
				v.addElement(temp);
		}
		return v;
	}
	
	/**
	 * Returns a Vector, but addPCFunktion keeps each pair unique, so it holds at most one entry.
	 */
	public static Vector<PC_FUNKTION> getPCFunktion(int funktionsid, long bapid){
		final Vector<PC_FUNKTION> v = new Vector<PC_FUNKTION>();
		for (int i = 0; i < pcFunktionsVector.size(); i++) {
			PC_FUNKTION temp = pcFunktionsVector.elementAt(i);
			if(temp.getFunktionsid() == funktionsid &&
					temp.getBapid() == bapid)
				v.addElement(temp);
		}
		return v;
	}
	
	
	/**
	 * Takes bapid first and funktionsid second, unlike getFunktion and getAttachedSwitch; returns
	 * the first link for the pair whatever its switch type or zuordnung.
	 */
	public static SCHALTER_FUNKTION getSchalterFunktion(long bapid , int  funktionsid){
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION schalterFunktion = schalterFunktionsVector.elementAt(i);
			if(schalterFunktion.getBapid() == bapid &&
				  schalterFunktion.getFunktionsid() == funktionsid)
				return schalterFunktion;
			
		}
		return null;
	}
	
	
	/**
	 * Overload with a single long: the first link of that switch, whatever function it carries;
	 * getSchaltbareObjekte uses it to test whether a switch has any link.
	 */
	public static SCHALTER_FUNKTION getSchalterFunktion(long schalterid){
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION schalterFunktion = schalterFunktionsVector.elementAt(i);
			if(schalterFunktion.getSchalterid() == schalterid)
				return schalterFunktion;
		}
		return null;
	}
	
	
	public static SCHALTER getSchalter(final long schalterid){
		for (int i = 0; i < schalterVector.size(); i++) {
			final SCHALTER sc = schalterVector.elementAt(i);
			if(sc.getSchalterid() == schalterid) return sc;
		}
		return null;
	}
	
	
	/**
	 * Switch of the first link found for the function pair, or null when there is no link or its
	 * switch is not stored; pruefeSchalterIsSchaltet treats both nulls alike.
	 */
	public static SCHALTER getAttachedSwitch(int funktionsId, long bapId){
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION schalterFunktion = schalterFunktionsVector.elementAt(i);
			if(schalterFunktion.getFunktionsid() == funktionsId
					&& schalterFunktion.getBapid() == bapId)
				return getSchalter(schalterFunktion.getSchalterid());
		}
		return null;
	}
	
	
	
	/**
	 * First link of the switch with switch type 0; getSchalterFunktionRechts does the same for
	 * type 1.
	 */
	public static SCHALTER_FUNKTION getSchalterFunktionLinks(long schalterid){
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION temp = schalterFunktionsVector.elementAt(i);
			if(temp.getSchalterid() == schalterid &&
					temp.getSchalter_typ() == 0) 
				return temp;
		}
		return null;
	}
	
	
	
	public static SCHALTER_FUNKTION getSchalterFunktionRechts(long schalterid){
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION temp = schalterFunktionsVector.elementAt(i);
			if(temp.getSchalterid() == schalterid &&
					temp.getSchalter_typ() == 1)
				return temp;
		}
		return null;
	}
	
	
	public static KAMERAS getKamera(int kameraid){
		Enumeration<KAMERAS> e = kameraVector.elements();
		KAMERAS temp;
		while(e.hasMoreElements()){
			temp = e.nextElement();
			if(temp.getKameraid() == kameraid) return temp;
		}
		return null;
	}

	
	/**
	 * Collects what can be switched in a group: switches with device BoSe.SZENE always, other
	 * switches only when at least one link names them, then the group's unassigned functions. The
	 * Vector mixes SCHALTER and FUNKTIONEN, so callers must test the element type.
	 */
	public static Vector<Object> getSchaltbareObjekte(int gruppenid){
		final Vector<Object> v = new Vector<Object>();
		SCHALTER sc = null;
		Enumeration<SCHALTER> e = schalterVector.elements();
		while(e.hasMoreElements()){
			sc = e.nextElement();
			if(sc.getGruppenid() == gruppenid){
				if(sc.getSwitch_device() == BoSe.SZENE) v.add(sc);
				else if(getSchalterFunktion(sc.getSchalterid()) != null)
					v.add(sc);
			}
		}
		v.addAll(getFunktionOhneZuweisung(gruppenid));
		return v;
	}
	
	public static Vector<PC_OBJEKT> getAktivertePC_Objekt(int gruppenid){
		final Vector<PC_OBJEKT> v = new Vector<PC_OBJEKT>();
		Enumeration<PC_OBJEKT> e = pcVector.elements();
		PC_OBJEKT temp;
		while(e.hasMoreElements()){
			temp = e.nextElement();
			if(temp.getGruppenid() == gruppenid && temp.isAktiviert()) v.addElement(temp);
		}
		return v;
	}
	
	
	/**
	 * Returns the group's functions that no switch with isSchaltet false is linked to, limited to
	 * typ below 1001. Example: function 5 on bap 2 linked to a switch with isSchaltet false is
	 * left out; if that switch has isSchaltet true, or there is no link, the function is returned.
	 */
	public static Vector<FUNKTIONEN> getFunktionOhneZuweisung(int gruppenid){
		final Vector<FUNKTIONEN> funktion_ohne_schalter = new Vector<FUNKTIONEN>();
		Vector<FUNKTIONEN> freieFunktionen = getFunktionen(gruppenid);
		final Vector<long[]> schFunk = new Vector<long[]>();
		SCHALTER_FUNKTION scfu = null;
		//zuweisungen holen
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			// Pairs are gathered from the links of all groups, because the link store is not split
			// by group.
			scfu = schalterFunktionsVector.elementAt(i);
			final SCHALTER sc = getSchalter(scfu.getSchalterid());
			if(!sc.isSchaltet())
				schFunk.addElement(new long[]{scfu.getFunktionsid(), scfu.getBapid()});
		}
		
		//alle freien Funktionen raussuchen
		for (int i = 0; i < freieFunktionen.size(); i++) {
			FUNKTIONEN fu = freieFunktionen.elementAt(i);
			boolean suchergebnis = false;
			for (int j = 0; j < schFunk.size(); j++) {
				long[] ar = schFunk.elementAt(j);
				long schfunid = ar[0];
				long bapid = ar[1];
				//wenn schalterzuweisung vorhanden ist
				if(fu.getFunktionsid() == schfunid && fu.getBapid() == bapid){
					suchergebnis = true;
					break;
				}
			}
			// Functions with typ 1001 or above are never returned, linked or not.
			if(!suchergebnis && fu.getTyp() < 1001)
				funktion_ohne_schalter.addElement(fu);
		}
		return funktion_ohne_schalter;
	}
	
	/**
	 * Status of the first BAP with that id, or the fixed German text below when none matches.
	 */
	public static String getBapStatus(long bapid){
		Enumeration<BAP> e = bapVector.elements();
		BAP temp;
		while(e.hasMoreElements()){
			temp = e.nextElement();
			if(temp.getBapid() == bapid) return temp.getStatus();
		}
		return "nicht gefunden";
	}
	
	/**
	 * True on the first of two kinds of evidence: a switch of the group with one of the eight
	 * listed devices and left state 80, or a function with one of those devices, state 80 or 16
	 * and typ other than 2 that also passes pruefeSchalterIsSchaltet with type 0.
	 */
	public static boolean isDeviceON(int gruppenid){
		List<SCHALTER> l = getAktiveSchalter(gruppenid);
		if(l != null){
			for (int i = 0; i < l.size(); i++) {
				SCHALTER sc = l.get(i);
				if((sc.getSwitch_device() == BoSe.AKTOR
						|| sc.getSwitch_device() == BoSe.PC
						|| sc.getSwitch_device() == BoSe.PCROOM
						|| sc.getSwitch_device() == BoSe.PRINTER
						|| sc.getSwitch_device() == BoSe.RADIO
						|| sc.getSwitch_device() == BoSe.RAUM
						|| sc.getSwitch_device() == BoSe.STECKDOSE
						|| sc.getSwitch_device() == BoSe.TV)
						&& sc.getAktueller_zustand_li() == 80)
					return true;
			}
		}
		List<FUNKTIONEN> l2 = getFunktionen(gruppenid);
		if(l2 != null){
			for (int i = 0; i < l2.size(); i++) {
				FUNKTIONEN f = l2.get(i);
				if((f.getSwitch_device() == BoSe.AKTOR
						|| f.getSwitch_device() == BoSe.PC
						|| f.getSwitch_device() == BoSe.PCROOM
						|| f.getSwitch_device() == BoSe.PRINTER
						|| f.getSwitch_device() == BoSe.RADIO
						|| f.getSwitch_device() == BoSe.RAUM
						|| f.getSwitch_device() == BoSe.STECKDOSE
						|| f.getSwitch_device() == BoSe.TV)
						&& (f.getAktueller_zustand() == 80 
						|| f.getAktueller_zustand() == 16)
						&& f.getTyp() !=  2){
					// The function's own state is not enough: its attached switch must also report
					// isSchaltet true, unless no switch is attached.
					boolean isSwitchedOn = pruefeSchalterIsSchaltet(f.getFunktionsid(), f.getBapid(), (short) 0);
					if(isSwitchedOn) return isSwitchedOn;
				}
			}
		}
		return false;
	}
	
	/**
	 * A switch counts as light on when it has device 0 in state 80, or device 16, 17 or 19 with a
	 * non-zero time span and last state set. A function counts the same way: device 0 is checked
	 * against the switch with type 0, and the dimmers need a dim value above 0 and below 100 (state
	 * 255, their off state, reads 100) and are checked against the switch with type 1.
	 */
	public static boolean isLightON(int gruppenid){
		// Switches are checked before functions, so a switch that counts as lit returns without
		// the function scan.
		List<SCHALTER> l = getAktiveSchalter(gruppenid);
		if(l != null){
			for (int i = 0; i < l.size(); i++) {
				SCHALTER sc = l.get(i);
				if(sc.getSwitch_device() == BoSe.LICHT && 
						sc.getAktueller_zustand_li() == 80)
				return true;
				else if((sc.getSwitch_device() == BoSe.ABSOLUT_DIMMER
						|| sc.getSwitch_device() == BoSe.RELATIV_DIMMER
						|| sc.getSwitch_device() == BoSe.MES_DIMMER_SWITCH_DEVICE)
						&& sc.getAktuelleZeitspanne() != 0 && sc.isLetzterZustandVonSchalter()){
					return true;
				}
			}
		}
		List<FUNKTIONEN> l2 = getFunktionen(gruppenid);
		if(l2 != null){
			for (int i = 0; i < l2.size(); i++) {
				FUNKTIONEN f = l2.get(i);
				if(f.getSwitch_device() == BoSe.LICHT
						&& (f.getAktueller_zustand() == 80 
						|| f.getAktueller_zustand() == 16) && 
						f.getTyp() !=  2){
                    boolean isSwitchedOn = pruefeSchalterIsSchaltet(f.getFunktionsid(), f.getBapid(), (short) 0);
 					if(isSwitchedOn) return isSwitchedOn;
				}
				else if((f.getSwitch_device() == BoSe.ABSOLUT_DIMMER
						|| f.getSwitch_device() == BoSe.RELATIV_DIMMER
						|| f.getSwitch_device() == BoSe.MES_DIMMER_SWITCH_DEVICE)
						&& f.getRealDimmWert() % 100 > 0 && 
						f.getTyp() !=  2){
					// The modulo check in the condition above: a dim value of 40 gives 40 and
					// counts, 150 gives 50 and counts, while 0 and 200 give 0 and do not.
					boolean isSwitchedOn =pruefeSchalterIsSchaltet(f.getFunktionsid(), f.getBapid(), (short) 1);
					if(isSwitchedOn) return isSwitchedOn;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * True when any timer of the group has status true; the local t only holds that constant.
	 */
	public static boolean isTimerON(int gruppenid){
		boolean t = true;
		List<TIMER> l = getActivieTimer(gruppenid);
		if(l != null){
			for (int i = 0; i < l.size(); i++) {
				TIMER tv = l.get(i);
				if(tv.getTimerStatus()==t)
					return t;
			}
		}
		return false;
	}
	
	
	/**
	 * Type 0 asks isSchaltet of the attached switch, type 1 its last-state flag, and any other
	 * type yields false; isDeviceON and isLightON pass 0 for plain devices and 1 for dimmers.
	 */
	private static boolean pruefeSchalterIsSchaltet(int fid, long bapid, short schalter_typ){
		SCHALTER sc = getAttachedSwitch(fid, bapid);
		if(sc != null){
			switch (schalter_typ) {
			case 0:
				return sc.isSchaltet();
			case 1:
				return sc.isLetzterZustandVonSchalter();
			default:
				return false;
			}
		}
		// a function without attached switch counts as switched
		return true;
	}
	
	/**
	 * All links of one switch in store order, in a fresh ArrayList.
	 */
	public static List<SCHALTER_FUNKTION> getSchalter_FunktionList(long schalterid){
		List<SCHALTER_FUNKTION> l = new ArrayList<SCHALTER_FUNKTION>();
		for (int i = 0; i < schalterFunktionsVector.size(); i++) {
			SCHALTER_FUNKTION scfu = schalterFunktionsVector.get(i);
			if(scfu.getSchalterid() == schalterid)
				l.add(scfu);
		}
		return l;
	}

   /**
    * Link of the switch with the given type whose zuordnung contains the given text as a
    * substring, so a shorter text may match several entries and the first one wins.
    */
   public static SCHALTER_FUNKTION getSchalterFunktionWippe(long schalterid, int schalter_typ, String zuordnung){
	  for(int i=0; i<schalterFunktionsVector.size(); i++){
		  SCHALTER_FUNKTION scfu = schalterFunktionsVector.get(i);
		  if(scfu.getSchalterid()==schalterid && scfu.getSchalter_typ() == schalter_typ
		     && ((scfu.getZuordnung().indexOf(zuordnung))!=-1)){
			  return scfu;
		  }
	  }
	  return null;
	} 
   
   /**
    * Logging aid writing name, id and parent of each group at info level.
    */
   public static void PrintGroup(Vector<GRUPPE>gruppenit){
   for(int i=0; i<gruppenit.size(); i++){
	   Log.i("Main groups  ",gruppenit.get(i).getName()+" | "+gruppenit.get(i).getGruppenid()+" | "+gruppenit.get(i).getParentGroup());
			   
			   }   
   }
   
   /**
    * Logging aid for a list of group ids.
    */
   public static void PrintGroup(ArrayList<Integer>gruppenit){
	   for(int i=0; i<gruppenit.size(); i++){
		   Log.i("groups    ",gruppenit.get(i)+"");
	   }
	   }
   
   /**
    * Returns the groups of GetGroups minus the empty ones found from GetMainGroups and
    * GetSubGroups, in ascending id order. Each surviving id is looked up with getGruppe, which
    * searches gruppenVector only, so an id missing there adds a null element. Any exception,
    * including a null list from EMPTYGROUPCHECKER, is printed and yields null.
    */
   public static Vector<GRUPPE> GET_GROUPS_WITHOUT_EMPTY_GROUPS(Vector<GRUPPE> GetGroups,Vector<GRUPPE> GetMainGroups,Vector<GRUPPE> GetSubGroups)   {
	   try{
	   Vector<GRUPPE> main_and_subgroups_with_no_emptyones = new Vector<GRUPPE>();
	  
	   
	   // The empty ids are written to the log before they are removed.
	   ArrayList<Integer> empty_groups_idsss = EMPTYGROUPCHECKER(GetMainGroups,GetSubGroups);
	   PrintGroup(empty_groups_idsss);
	   //remove empty groups and subgroups
      //convert vector into arrays of group_ids
     Integer[] main        =          new     Integer[GetGroups.size()];
     Integer[] emptygroups =          new     Integer[empty_groups_idsss.size()];
   
     for (int i=0; i<GetGroups.size(); i++){   
              main[i] = GetGroups.get(i).getGruppenid();
                }

    for (int i=0; i<empty_groups_idsss.size(); i++){   
              emptygroups[i] = empty_groups_idsss.get(i);
              }
   
    Arrays.sort(main);
    Arrays.sort(emptygroups);
   // uniqueList returns a TreeSet, so the loop below runs in ascending id order and an id repeated
   // in GetGroups appears once.
   Iterator<Integer>mains = uniqueList(main,emptygroups).iterator();
   while(mains.hasNext()) main_and_subgroups_with_no_emptyones.add(ObjectsVectorClass.getGruppe(mains.next()));
   return  main_and_subgroups_with_no_emptyones;
   
   
	   }catch (Exception ex){ex.printStackTrace();return null;}
   }
   /**
    * Collects, from the ids GroupsIDWithoutSubgroups yields, the groups where all thirteen store
    * counts are zero. detectedemptygroups_ stays 0, so each !(count > 0) test holds only for a
    * count of exactly 0. Example: a group with one camera and nothing else is not listed.
    */
   public static ArrayList<Integer> EMPTYGROUPCHECKER(Vector<GRUPPE> main,Vector<GRUPPE> subgroups){
	   try{
		   int detectedemptygroups_ =  0;
		   ArrayList<Integer> gruppenfinder = new  ArrayList<Integer>();
		   int aktiverte_Sensoren = 0;
		   int aktiverte_MultiFunktionen = 0;
		   int aktiverteMultiChannelSensoren = 0;
		   int kameras = 0;
		   int schaltbare = 0;
		   int akt_PC_obj = 0;
		   int aktive_Schalter = 0;
		   int akt_Timer = 0;
		   int akt_Links = 0;
		   int funktionen = 0;
		   int tsOne = 0;
		   int tsTwo = 0;
		   int tsMTB = 0;
		   // Top-level groups that have a subgroup without visible objects are already left out of
		   // this list.
		   List<Integer>groupIDs = GroupsIDWithoutSubgroups(main,subgroups);    
		   for(int i=0; i<groupIDs.size(); i++){
			   aktiverte_Sensoren = ObjectsVectorClass.getAktivierteSensoren(groupIDs.get(i)).size();
			   aktiverte_MultiFunktionen = ObjectsVectorClass.getMultiFunktionen(groupIDs.get(i)).size();
			   aktiverteMultiChannelSensoren = ObjectsVectorClass.getMultiChannelSensoren(groupIDs.get(i)).size();
			   kameras = ObjectsVectorClass.getKameras(groupIDs.get(i)).size();
			   // getSchaltbareObjekte throws when a link names a switch that is not stored; the
			   // catch below then prints it and the whole check returns null.
			   schaltbare = ObjectsVectorClass.getSchaltbareObjekte(groupIDs.get(i)).size();
			   akt_PC_obj = ObjectsVectorClass.getAktivertePC_Objekt(groupIDs.get(i)).size();
			   aktive_Schalter = ObjectsVectorClass.getAktiveSchalter(groupIDs.get(i)).size();
			   akt_Timer = ObjectsVectorClass.getActivieTimer(groupIDs.get(i)).size();
			   akt_Links = ObjectsVectorClass.getActivieLink(groupIDs.get(i)).size();
			   funktionen = ObjectsVectorClass.getFunktionen(groupIDs.get(i)).size();
			   tsOne = ObjectsVectorClass.getActiveTS1Function(groupIDs.get(i)).size();
			   tsTwo = ObjectsVectorClass.getActiveTS2Function(groupIDs.get(i)).size();
			   tsMTB = ObjectsVectorClass.getActiveMTBFunction(groupIDs.get(i)).size();
			   
			   if(!(aktiverte_Sensoren > detectedemptygroups_) && !(aktiverte_MultiFunktionen > detectedemptygroups_) && !(aktiverteMultiChannelSensoren > detectedemptygroups_)
			   		&& !(kameras > detectedemptygroups_) && !(schaltbare > detectedemptygroups_) && !(akt_PC_obj > detectedemptygroups_)
						&& !(aktive_Schalter > detectedemptygroups_) && !(akt_Timer > detectedemptygroups_) && !(akt_Links > detectedemptygroups_) && !(funktionen > detectedemptygroups_)
								&& !(tsOne > detectedemptygroups_) && !(tsTwo > detectedemptygroups_) && !(tsMTB > detectedemptygroups_)){  
				    gruppenfinder.add(groupIDs.get(i));      
			   
		      }
	    
			   
		   }
		   return gruppenfinder;
	   }catch (Exception xa){xa.printStackTrace (); return null;}
	   
   }
  /**
   * True when the group has at least one object in any store, and false when all seventeen counts
   * are zero (the thirteen stores of EMPTYGROUPCHECKER and the handles, reed contacts, virtual
   * sensors and PC groups that GroupView lists). An exception counts as visible and returns true.
   */
  public static boolean Subgroup_With_Visible_Object(int subgruppenid){
	  int detectedemptygroups_ = 0;
	  boolean no_empty_group = false;   
	  try{
	 	int   aktiverte_Sensoren = 0;
	    int   aktiverte_MultiFunktionen = 0;
		int   aktiverteMultiChannelSensoren = 0; 
		int   kameras = 0;
		int   schaltbare = 0;
		int   akt_PC_obj = 0;
		int   aktive_Schalter = 0;
		int   akt_Timer = 0;
		int   akt_Links = 0;
		int   funktionen = 0;
		int   tsOne = 0;
		int   tsTwo = 0;
		int   tsMTB = 0;
		int   griffe = 0;
		int   kontakte = 0;
		int   vsensoren = 0;
		int   pcGruppen = 0;
		
			   // All seventeen scans run before the test, so the full cost is paid even when the
			   // first count is already above zero.
			   aktiverte_Sensoren = ObjectsVectorClass.getAktivierteSensoren(subgruppenid).size();
			   aktiverte_MultiFunktionen = ObjectsVectorClass.getMultiFunktionen(subgruppenid).size();
			   aktiverteMultiChannelSensoren = ObjectsVectorClass.getMultiChannelSensoren(subgruppenid).size();
			   kameras = ObjectsVectorClass.getKameras(subgruppenid).size();
			   schaltbare = ObjectsVectorClass.getSchaltbareObjekte(subgruppenid).size();
			   akt_PC_obj = ObjectsVectorClass.getAktivertePC_Objekt(subgruppenid).size();
			   aktive_Schalter = ObjectsVectorClass.getAktiveSchalter(subgruppenid).size();
			   akt_Timer = ObjectsVectorClass.getActivieTimer(subgruppenid).size();
			   akt_Links = ObjectsVectorClass.getActivieLink(subgruppenid).size();
			   funktionen = ObjectsVectorClass.getFunktionen(subgruppenid).size();
			   tsOne = ObjectsVectorClass.getTS1Function(subgruppenid).size();
			   tsTwo = ObjectsVectorClass.getActiveTS2Function(subgruppenid).size();
			   tsMTB = ObjectsVectorClass.getActiveMTBFunction(subgruppenid).size();
			   griffe = ObjectsVectorClass.getAktivierteGriffe(subgruppenid).size();
			   kontakte = ObjectsVectorClass.getAktivierteKontakte(subgruppenid).size();
			   vsensoren = ObjectsVectorClass.getActivieVsensor(subgruppenid).size();
			   pcGruppen = ObjectsVectorClass.getPC_GROUP(subgruppenid).size();
			   if(!(aktiverte_Sensoren > detectedemptygroups_) && !(aktiverte_MultiFunktionen > detectedemptygroups_) && !(aktiverteMultiChannelSensoren > detectedemptygroups_)
				   		&& !(kameras > detectedemptygroups_) && !(schaltbare > detectedemptygroups_) && !(akt_PC_obj > detectedemptygroups_)
							&& !(aktive_Schalter > detectedemptygroups_) && !(akt_Timer > detectedemptygroups_) && !(akt_Links > detectedemptygroups_) && !(funktionen > detectedemptygroups_)
									&& !(tsOne > detectedemptygroups_) && !(tsTwo > detectedemptygroups_) && !(tsMTB > detectedemptygroups_)
										&& !(griffe > detectedemptygroups_) && !(kontakte > detectedemptygroups_) && !(vsensoren > detectedemptygroups_) && !(pcGruppen > detectedemptygroups_)){  
					    no_empty_group = false;    
					    return no_empty_group;   
			   
		      }else{
		    	   no_empty_group = true;
			    return no_empty_group; 
			   }
		   }catch(Exception xa){xa.printStackTrace (); return true;}
  }
  
  /**
   * Runs the same seventeen counts as Subgroup_With_Visible_Object with the opposite answer: true
   * only when every count is zero, false otherwise, and false also when an exception occurs.
   */
  public static boolean SubgroupWithNoVisibleSensors(int subgruppenid){
	  int detectedemptygroups_ = 0;
	  boolean no_empty_group = false;   
	  try{
	 	int   aktiverte_Sensoren = 0;
	    int   aktiverte_MultiFunktionen = 0;
		int   aktiverteMultiChannelSensoren = 0; 
		int   kameras = 0;
		int   schaltbare = 0;
		int   akt_PC_obj = 0;
		int   aktive_Schalter = 0;
		int   akt_Timer = 0;
		int   akt_Links = 0;
		int   funktionen = 0;
		int   tsOne = 0;
		int   tsTwo = 0;
		int   tsMTB = 0;
		int   griffe = 0;
		int   kontakte = 0;
		int   vsensoren = 0;
		int   pcGruppen = 0;
		
			   aktiverte_Sensoren = ObjectsVectorClass.getAktivierteSensoren(subgruppenid).size();
			   aktiverte_MultiFunktionen = ObjectsVectorClass.getMultiFunktionen(subgruppenid).size();
			   aktiverteMultiChannelSensoren = ObjectsVectorClass.getMultiChannelSensoren(subgruppenid).size();
			   kameras = ObjectsVectorClass.getKameras(subgruppenid).size();
			   schaltbare = ObjectsVectorClass.getSchaltbareObjekte(subgruppenid).size();
			   akt_PC_obj = ObjectsVectorClass.getAktivertePC_Objekt(subgruppenid).size();
			   aktive_Schalter = ObjectsVectorClass.getAktiveSchalter(subgruppenid).size();
			   akt_Timer = ObjectsVectorClass.getActivieTimer(subgruppenid).size();
			   akt_Links = ObjectsVectorClass.getActivieLink(subgruppenid).size();
			   funktionen = ObjectsVectorClass.getFunktionen(subgruppenid).size();
			   tsOne = ObjectsVectorClass.getTS1Function(subgruppenid).size();
			   tsTwo = ObjectsVectorClass.getActiveTS2Function(subgruppenid).size();
			   tsMTB = ObjectsVectorClass.getActiveMTBFunction(subgruppenid).size();
			   griffe = ObjectsVectorClass.getAktivierteGriffe(subgruppenid).size();
			   kontakte = ObjectsVectorClass.getAktivierteKontakte(subgruppenid).size();
			   vsensoren = ObjectsVectorClass.getActivieVsensor(subgruppenid).size();
			   pcGruppen = ObjectsVectorClass.getPC_GROUP(subgruppenid).size();
			   if(!(aktiverte_Sensoren > detectedemptygroups_) && !(aktiverte_MultiFunktionen > detectedemptygroups_) && !(aktiverteMultiChannelSensoren > detectedemptygroups_)
				   		&& !(kameras > detectedemptygroups_) && !(schaltbare > detectedemptygroups_) && !(akt_PC_obj > detectedemptygroups_)
							&& !(aktive_Schalter > detectedemptygroups_) && !(akt_Timer > detectedemptygroups_) && !(akt_Links > detectedemptygroups_) && !(funktionen > detectedemptygroups_)
									&& !(tsOne > detectedemptygroups_) && !(tsTwo > detectedemptygroups_) && !(tsMTB > detectedemptygroups_)
										&& !(griffe > detectedemptygroups_) && !(kontakte > detectedemptygroups_) && !(vsensoren > detectedemptygroups_) && !(pcGruppen > detectedemptygroups_)){  
					    no_empty_group = true;    
					    return no_empty_group;   
			   
		      }
		      }catch(Exception xa){xa.printStackTrace (); return no_empty_group;}
	  return no_empty_group;
} 
  
  /**
   * Builds the id list EMPTYGROUPCHECKER tests. A top-level group, one with parent 0, is marked by
   * name when at least one subgroup naming it as parent has no visible objects; every group in
   * main whose name is not marked is kept. Example: top group A with an empty subgroup is left
   * out, and so is any other group sharing A's name.
   */
  private static List<Integer> GroupsIDWithoutSubgroups(Vector<GRUPPE> main,Vector<GRUPPE> subgroups){
	  try
	  {
		 Map<String,ArrayList<Integer>> groupmap = new HashMap<String,ArrayList<Integer>>(); 
		 ArrayList<Integer> mainlist = new ArrayList<Integer>();
		 for(int i=0; i<main.size(); i++){
			 if(main.get(i).getParentGroup()==0){
				 int top_group = main.get(i).getGruppenid();
				 String top_group_name = main.get(i).getName().toString();
				 for(int j=0; j<subgroups.size(); j++){
					// Each match stores a new one-element list under the name, replacing any
					// earlier one; only the key set is read afterwards.
					if(subgroups.get(j).getParentGroup()==top_group && SubgroupWithNoVisibleSensors(subgroups.get(j).getGruppenid())){
						ArrayList<Integer> list = new ArrayList<Integer>();
						list.add(subgroups.get(j).getGruppenid());
						groupmap.put(top_group_name,list);	
					}
				 }
			 }
				
		 }
		 // This pass covers every group in main, not only the top-level ones, so subgroups listed
		 // in main are kept unless their name is marked.
		 for(int i=0; i<main.size(); i++){
				 Set<String> keys = groupmap.keySet();
				 // One contains test per group; with an empty map every group's id is added.
				 if(!keys.contains(main.get(i).getName().toString())){
					mainlist.add(main.get(i).getGruppenid());  
				 }
		 }
		 // Passing through a HashSet removes any repeated ids, but the order of the returned list
		 // is not defined.
		 return new ArrayList<Integer>(new HashSet<Integer>(mainlist)); 	  
	  }catch(Exception e){e.printStackTrace(); return null;}
	  
  }
  
 
    /**
     * Returns the values of arr1 that do not occur in arr2, sorted ascending with duplicates
     * removed. Example: arr1 {7, 3, 5, 3} and arr2 {3} give {5, 7}.
     */
    public static TreeSet<Integer> uniqueList(Integer[] arr1 , Integer[] arr2){
    	List<Integer> listA = new ArrayList<Integer>(Arrays.asList(arr1));
    	TreeSet<Integer> uniqueValueSet = new TreeSet<Integer>(listA);
    	uniqueValueSet.removeAll(Arrays.asList(arr2));
    	return uniqueValueSet;
    	
    }
   
}
