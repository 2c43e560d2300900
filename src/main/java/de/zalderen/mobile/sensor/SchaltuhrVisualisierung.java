/*
 * Holds the display data of a timer (Schaltuhr) as a set of Visu elements and maps numeric command
 * IDs, list positions and page numbers onto them. The constructor builds six fixed elements in
 * allComponents (mode, time, date, interval function, pump overrun, dummy) and nine programmable
 * switching times in ps. Incoming values go through each element's update, which calls its view
 * controller's refresh once every command of that element has arrived. getListTypeAndIndex turns a
 * command ID into a list type and index. nextVisuFrom, previousVisuFrom, getNewVisu and
 * getVisuForPageNumber build on that to page through the elements in a fixed cyclic order.
 */
package de.zalderen.mobile.sensor;

import android.content.Context;

import de.zalderen.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Visualisierungsdaten der Schaltuhr. Die einzelnen Parametergruppen stehen
 * als Visu-Elemente einzeln zur Verfuegung.
 */
public class SchaltuhrVisualisierung {

	/** Globals */

	// allgemein
	static public final int SCHALTUHR_MODUS = 0;
	/**
	 * UHRZEIT and DATUM are keys in allComponents and index values written by getListTypeAndIndex,
	 * not command IDs. The same number 1 is also the command ID UHRZEIT_STUNDE, so the meaning
	 * depends on where the value is used.
	 */
	static public final int UHRZEIT = 1;
	static public final int DATUM = 2;

	// programmierbare Schaltzeiten
	static public final int PROGR_SCHALTZEIT_START_STUNDE = 1;
	/**
	 * These are offsets inside one switching time's block of seven command IDs, not absolute IDs.
	 * The absolute ID is nSchaltzeit * 7 + offset, so the start minute of switching time 3 is
	 * 3*7+2 = 23.
	 */
	static public final int PROGR_SCHALTZEIT_START_MINUTE = 2;
	static public final int PROGR_SCHALTZEIT_START_TAG_WOCHE = 3;
	static public final int PROGR_SCHALTZEIT_ENDE_STUNDE = 4;
	static public final int PROGR_SCHALTZEIT_ENDE_MINUTE = 5;
	static public final int PROGR_SCHALTZEIT_ENDE_TAG_WOCHE = 6;

	// Intervallfunktion
	static public final int INTERVALLFUNKTION_START_STUNDE = 70;
	/**
	 * These absolute command IDs 70-73 lie just above the highest switching-time ID 9*7+6 = 69, so
	 * the two ranges never overlap in the switches.
	 */
	static public final int INTERVALLFUNKTION_START_MINUTE = 71;
	static public final int INTERVALLFUNKTION_START_TAG_WOCHE = 72;
	static public final int INTERVALLFUNKTION_DAUER_MINUTEN = 73;

	// PumpenNachlauf
	static public final int PUMPENNACHLAUF_DAUER_MINUTEN = 74;

	/**
	 * Ergebnis von getListTypeAndIndex: [0] Listen-Typ, [1] Index (wird wiederverwendet)
	 */
    private int[] listTypeAndIndex;

	// Listen-Typen
	static public final int NORMALE_PARAMETER_GRUPPE = 0;
	/**
	 * List type written to slot 0 of the getListTypeAndIndex result; slot 1 is then a
	 * switching-time number 1-9 instead of an allComponents key.
	 */
	static public final int PROGRAMMIERBARE_SCHALTZEITEN = 1;
	
	// normale Parameter
	static public final int SCHALTUHR_MODUS_MODUS = 0;

	/**
	 * Absolute command IDs of the date fields; viewIDs 3-6 resolve to the Datum element.
	 */
	static public final int DATUM_TAG_WOCHE = 3;
	static public final int DATUM_TAG_MONAT = 4;
	static public final int DATUM_MONAT = 5;
	static public final int DATUM_JAHR = 6;

	/**
	 * Absolute command IDs of the time fields; they share the values 1 and 2 with the component
	 * keys UHRZEIT and DATUM.
	 */
	static public final int UHRZEIT_STUNDE = 1;
	static public final int UHRZEIT_MINUTE = 2;

	/**
	 * Component keys and page numbers placed right after pages 3-11, which hold switching times
	 * 1-9 (page = number + 2).
	 */
	static public final int INTERVALL_FUNKTION = 12;
	static public final int PUMPEN_NACHLAUF = 13;
	
	// prog. Schaltzeit
	static public final int PROGR_SCHALTZEIT_KANAL = 0;
	/**
	 * Switching-time numbers 1-9, used as keys of ps and as the index returned for list type
	 * PROGRAMMIERBARE_SCHALTZEITEN.
	 */
	static public final int PROG_SCHALTZEIT_1 = 1;
	static public final int PROG_SCHALTZEIT_2 = 2;
	static public final int PROG_SCHALTZEIT_3 = 3;
	static public final int PROG_SCHALTZEIT_4 = 4;
	static public final int PROG_SCHALTZEIT_5 = 5;
	static public final int PROG_SCHALTZEIT_6 = 6;
	static public final int PROG_SCHALTZEIT_7 = 7;
	static public final int PROG_SCHALTZEIT_8 = 8;
	static public final int PROG_SCHALTZEIT_9 = 9;

    /**
     * The dummy key 14 is one past PUMPEN_NACHLAUF (13). nextVisuFrom excludes it so forward
     * paging wraps to the first element instead of landing on the dummy.
     */
    static public final int DUMMY = 14; // ZeroScreen: Muss Max+1 sein
    
    
	/**
	 * Static, so every instance and all inner elements share one Context; each new
	 * SchaltuhrVisualisierung replaces it for all of them.
	 */
	static private Context context;
	
	/** CTor */
	public SchaltuhrVisualisierung(Context context) {

		// Listen inizialisieren
		this.context = context;
        // Context is already assigned above because the Datum, ProgrammierbareSchaltzeit and
        // IntervallFunktion constructors call context.getText while being built.
        ps = new HashMap<Integer, ProgrammierbareSchaltzeit>();
        datum = new Datum();
        uhrzeit = new Uhrzeit();
        schaltuhrModus = new SchaltuhrModus();
        intervallFunktion = new IntervallFunktion();
        pumpenNachlauf = new PumpenNachlauf();
        dummy = new Dummy();
        // Creates switching times 1-9. Their command blocks cover IDs 7-69, which is the range
        // getVisu and getListTypeAndIndex decode with viewID / 7.
        for (int i = 1; i < 10; i++) {
            ps.put(i, new ProgrammierbareSchaltzeit(i));
        }
        
        // A single array is reused for every getListTypeAndIndex call, so a caller must read both
        // slots before the next call overwrites them.
        listTypeAndIndex = new int[2];
        // allComponents ends up with exactly six keys: 0, 1, 2, 12, 13 and 14. The programmable
        // switching times live only in ps, which is why the navigation methods consult both maps.
        allComponents = new HashMap<Integer, Visu>();
        allComponents.put(Integer.valueOf(SchaltuhrVisualisierung.SCHALTUHR_MODUS), schaltuhrModus);
        allComponents.put(Integer.valueOf(SchaltuhrVisualisierung.UHRZEIT)        , uhrzeit); 
        allComponents.put(Integer.valueOf(SchaltuhrVisualisierung.DATUM)    , datum);
        
        allComponents.put(Integer.valueOf(SchaltuhrVisualisierung.INTERVALL_FUNKTION), intervallFunktion);
        allComponents.put(Integer.valueOf(SchaltuhrVisualisierung.PUMPEN_NACHLAUF), pumpenNachlauf);
        allComponents.put(Integer.valueOf(SchaltuhrVisualisierung.DUMMY)          , dummy);
        
	} // CTor


	/**
     * Ermittelt das entsprechende Visu-Element.
     */
    @Deprecated
	public Visu getVisu(int viewID) { 

        // Maps a command ID to the element that owns it. IDs 0-6 and 70-74 are matched directly,
        // 7-69 are decoded arithmetically, and anything else yields the dummy.
        switch (viewID) {

        case SCHALTUHR_MODUS: // 0
            return getSchaltuhrModus();
        case UHRZEIT_STUNDE: // 1
        case UHRZEIT_MINUTE: // 2
            return getUhrzeit();
        case DATUM_TAG_WOCHE: // 3
        case DATUM_TAG_MONAT: // 4
        case DATUM_MONAT: // 5
        case DATUM_JAHR: // 6
            return getDatum();
        case INTERVALLFUNKTION_START_STUNDE: // 70-73
        case INTERVALLFUNKTION_START_MINUTE:
        case INTERVALLFUNKTION_START_TAG_WOCHE:
        case INTERVALLFUNKTION_DAUER_MINUTEN:
            return getIntervallFunktion();
        case PUMPENNACHLAUF_DAUER_MINUTEN: // 74
            return getPumpenNachlauf();

        default:
            // Integer division yields the switching-time number. For example, viewID 23 gives 23/7
            // = 3, and 23 = 3*7+2 is the start minute of switching time 3.
            if (viewID >= 7 && viewID <= 69) {
                return getProgrammierbareSchaltzeit(viewID / 7);
            }
            return getDummy();
        }

    }
	
    /**
     * Ermittelt das zu der angegebenen viewID zugehoerige Paar aus Listen-Typ 
     * und Index. 
     */
    public int[] getListTypeAndIndex(int viewID) {
        
        // Slot 0 is preset to the normal group, so every normal branch only has to set slot 1; the
        // programmable branch overwrites slot 0.
        listTypeAndIndex[0] = NORMALE_PARAMETER_GRUPPE;
        
        switch (viewID) {

        case SCHALTUHR_MODUS: // 0
            listTypeAndIndex[1] = SCHALTUHR_MODUS;
            return listTypeAndIndex;
        case UHRZEIT_STUNDE: // 1
        case UHRZEIT_MINUTE: // 2
            listTypeAndIndex[1] = UHRZEIT;
            return listTypeAndIndex;
        case DATUM_TAG_WOCHE: // 3
        case DATUM_TAG_MONAT: // 4
        case DATUM_MONAT: // 5
        case DATUM_JAHR: // 6
            listTypeAndIndex[1] = DATUM;
            return listTypeAndIndex;
            
        case INTERVALLFUNKTION_START_STUNDE: // 70-73
        case INTERVALLFUNKTION_START_MINUTE:
        case INTERVALLFUNKTION_START_TAG_WOCHE:
        case INTERVALLFUNKTION_DAUER_MINUTEN:
            listTypeAndIndex[1] = INTERVALL_FUNKTION;
            return listTypeAndIndex;
            
        case PUMPENNACHLAUF_DAUER_MINUTEN: // 74
            listTypeAndIndex[1] = PUMPEN_NACHLAUF;
            return listTypeAndIndex;

        default:
            // Example: viewID 45 gives type PROGRAMMIERBARE_SCHALTZEITEN and index 45/7 = 6,
            // because 45 = 6*7+3 is the start weekday of switching time 6.
            if (viewID >= 7 && viewID <= 69) {
                listTypeAndIndex[0] = PROGRAMMIERBARE_SCHALTZEITEN;
                listTypeAndIndex[1] = viewID / 7;
                return listTypeAndIndex;
            }
            // Any other ID, for example 75 or a negative one, is reported as the normal group with
            // index DUMMY, so callers land on the dummy element.
            listTypeAndIndex[1] = DUMMY;
            return listTypeAndIndex;
        }

    }
    
    /**
     * Each getter looks its element up in allComponents by key rather than returning the field, so
     * both always refer to the same objects created in the constructor.
     */
    public Visu getDatum() {
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DATUM));
    }
    
    public Visu getUhrzeit() {
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.UHRZEIT));
    }
    
    public Visu getSchaltuhrModus() {
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.SCHALTUHR_MODUS));
    }
    
    public Visu getIntervallFunktion() {
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.INTERVALL_FUNKTION));
    }
    
    public Visu getPumpenNachlauf() {
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.PUMPEN_NACHLAUF));
    }
    
    public Visu getDummy() {
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));
    }
    
    
	// Visuelle Daten
	private Map<Integer, ProgrammierbareSchaltzeit> ps;
	private Map<Integer, Visu> allComponents;
	private Datum datum;
	private Uhrzeit uhrzeit;
	private SchaltuhrModus schaltuhrModus;
	private IntervallFunktion intervallFunktion;
	private PumpenNachlauf pumpenNachlauf;
	private Dummy dummy;
    
    
	/**
	 * Common contract of all display elements. getValue reads a stored field, update stores one
	 * value per command ID, getCommands lists the command IDs as strings, and setViewController
	 * registers the controller that is refreshed once an update round is complete.
	 */
	interface Visu {
		int getId();
		int getValue(int command);
		Visu update(int command, int commandValue);
		List<String> getCommands();
		String getParameterGruppenName();
		void setViewController(SchaltuhrViewController s);
	}

	/**
	 * Mutable int holder, 0 by default. The values maps store Structs, so update can change a
	 * value in place without replacing the map entry.
	 */
	class Struct {
		private int value; 
	}

	/**
	 * Timer mode with a single field under command ID 0; every received value completes an update
	 * round.
	 */
	class SchaltuhrModus implements Visu {
		private SchaltuhrViewController viewController;
		private List<String> commands;
		private int id;
		private List<Integer> updates;
		private Map<Integer, Struct> values;

		SchaltuhrModus() {
			this.id = SchaltuhrVisualisierung.SCHALTUHR_MODUS; 
			this.commands = new ArrayList<String>();
			this.updates = new ArrayList<Integer>();
			this.values = new HashMap<Integer, Struct>();
			values.put(SCHALTUHR_MODUS_MODUS, new Struct());

			// Commands are kept as strings and parsed back to int in isUpdateComplete when
			// compared with the recorded updates.
			commands.add("0");
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int getValue(int command) {
			return values.get(command).value;
		}

		@Override
		public SchaltuhrModus update(int command, int commandValue) {
			// A command without an entry in values makes get return null, so the assignment throws
			// a NullPointerException.
			values.get(command).value = commandValue;
			updates.add(command);

            // isUpdateComplete runs first, so a finished round is cleared even when no controller
            // is registered; the refresh itself only happens with a controller.
            if (isUpdateComplete() && this.viewController != null) {
				this.viewController.refresh();
			}
			
			return this;
		}

		/**
		 * Reports true only when every command of this element was received at least once since
		 * the last completed round. Repeated commands are tolerated, and the order of arrival does
		 * not matter.
		 */
		private boolean isUpdateComplete() {
			for (String cmd : commands) {
				if (!updates.contains(Integer.parseInt(cmd))) {
					return false;
				}
			}

			// Clearing starts a new round, so the next refresh waits again for the whole set of
			// commands.
			updates.clear();
			return true;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
			// Mode values 1, 2 and 3 select localized texts; any other value, including the
			// initial 0, falls through to the raw form.
			if (values.get(SCHALTUHR_MODUS_MODUS).value == 1){
				return (String) context.getText(R.string.schaltuhr_modus_normal);				
			} else if (values.get(SCHALTUHR_MODUS_MODUS).value == 2){
				return (String) context.getText(R.string.schaltuhr_modus_tag);				
			} else if (values.get(SCHALTUHR_MODUS_MODUS).value == 3){
				return (String) context.getText(R.string.schaltuhr_modus_nacht);				
			} else {
				// Example: mode value 0 is shown as "##0".
				return "##" + values.get(SCHALTUHR_MODUS_MODUS).value;
			}
			
		}

		@Override
		public void setViewController(SchaltuhrViewController s) {
			this.viewController = s;		
		}

		@Override
		public String getParameterGruppenName() {
			return (String) context.getText(R.string.schaltuhr_modus_gruppenname);
		}
	}
	
	
	/**
	 * Placeholder element used for unknown IDs and page numbers beyond the end. It has no
	 * commands, ignores updates and shows an empty string.
	 */
	class Dummy implements Visu {
		private List<String> commands;
		private int id;
		private String dummy;

		Dummy() {
			this.id = SchaltuhrVisualisierung.DUMMY;
			this.commands = new ArrayList<String>();
			this.dummy = "";
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int getValue(int command) {
			// Always 0, the default of a fresh Struct, whatever command is asked for.
			return new Struct().value;
		}

		@Override
		public Dummy update(int command, int commandValue) {
			return this;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
			return dummy;
		}

		@Override
		public void setViewController(SchaltuhrViewController s) {
		}

		@Override
		public String getParameterGruppenName() {
			return "DUMMY";
		}

	}

	
	/**
	 * Clock time made from hour (command 1) and minute (command 2). A refresh follows only after
	 * both have arrived.
	 */
	class Uhrzeit implements Visu {

		private SchaltuhrViewController viewController;
		private List<String> commands;
		private int id;
		private List<Integer> updates;
		private Map<Integer, Struct> values;

		Uhrzeit() {
			this.id = SchaltuhrVisualisierung.UHRZEIT;
			this.commands = new ArrayList<String>();
			this.updates = new ArrayList<Integer>();
			this.values = new HashMap<Integer, Struct>();
			values.put(UHRZEIT_STUNDE, new Struct());
			values.put(UHRZEIT_MINUTE, new Struct());

			commands.add("1");
			commands.add("2");
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int getValue(int command) {
			return values.get(command).value;
		}

		@Override
		public Uhrzeit update(int command, int commandValue) {
			values.get(command).value = commandValue;
			updates.add(command);

            if (isUpdateComplete() && this.viewController != null) {
				this.viewController.refresh();
			}
			
			return this;
		}

		private boolean isUpdateComplete() {
			for (String cmd : commands) {
				if (!updates.contains(Integer.parseInt(cmd))) {
					return false;
				}
			}

			updates.clear();
			return true;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
			int stunde = values.get(UHRZEIT_STUNDE).value;
			int minute = values.get(UHRZEIT_MINUTE).value;
			// Single-digit parts get a leading zero: hour 7 and minute 5 give "07:05", while 12
			// and 30 give "12:30".
			return ((stunde < 10) ? "0" + stunde : stunde) + ":"
					+ ((minute < 10) ? "0" + minute : minute);
		}
		
		@Override
		public void setViewController(SchaltuhrViewController s) {
			this.viewController = s;		
		}

		@Override
		public String getParameterGruppenName() {
			return (String) context.getText(R.string.schaltuhr_uhrzeit_gruppenname);
		}

	}

	/**
	 * Date made from weekday, day, month and year (commands 3-6). The localized weekday names are
	 * loaded once at construction.
	 */
	class Datum implements Visu {
		private SchaltuhrViewController viewController;
		private List<String> date;
		private List<String> commands;
		private int id;
		private List<Integer> updates;
		private Map<Integer, Struct> values;

		Datum() {
			this.date = new ArrayList<String>();
			this.commands = new ArrayList<String>();
			this.id = SchaltuhrVisualisierung.DATUM;
			this.updates = new ArrayList<Integer>();
			this.values = new HashMap<Integer, Struct>();
			values.put(DATUM_TAG_WOCHE, new Struct());
			values.put(DATUM_TAG_MONAT, new Struct());
			values.put(DATUM_MONAT, new Struct());
			values.put(DATUM_JAHR, new Struct());

			// Seven weekday names in list order; a stored weekday value 1-7 selects index value-1.
			date.add((String) context.getText(R.string.schaltuhr_wochentage_mo));
			date.add((String) context.getText(R.string.schaltuhr_wochentage_di));
			date.add((String) context.getText(R.string.schaltuhr_wochentage_mi));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_do));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_fr));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_sa));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_so));
            
            
			commands.add("3");
			commands.add("4");
			commands.add("5");
			commands.add("6");
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int getValue(int command) {
			return values.get(command).value;
		}

		@Override
		public Datum update(int command, int commandValue) {
			values.get(command).value = commandValue;
			updates.add(command);

            if (isUpdateComplete() && this.viewController != null) {
				this.viewController.refresh();
			}
			
			return this;
		}

		private boolean isUpdateComplete() {
			for (String cmd : commands) {
				if (!updates.contains(Integer.parseInt(cmd))) {
					return false;
				}
			}

			updates.clear();
			return true;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
			// Weekday value 0 or below is clamped to index 0, so the initial value 0 still shows
			// the first name. A value above 7 makes date.get throw IndexOutOfBoundsException.
			// Example: weekday 3, day 14, month 6, year 24 gives the third name followed by ":
			// 14.6.24".
			return date.get((values.get(DATUM_TAG_WOCHE).value-1 < 0)?0:values.get(DATUM_TAG_WOCHE).value-1)
					+ ": " + values.get(DATUM_TAG_MONAT).value + "." + values.get(DATUM_MONAT).value
					+ "." + values.get(DATUM_JAHR).value;
		}


		@Override
		public void setViewController(SchaltuhrViewController s) {
			this.viewController = s;		
		}

		@Override
		public String getParameterGruppenName() {
			return (String) context.getText(R.string.schaltuhr_datum_gruppenname);
		}
	}
	
	

	/**
	 * One programmable switching time. Its seven fields are stored under absolute command IDs
	 * nSchaltzeit*7 + 0..6. For example, switching time 2 uses IDs 14-20.
	 */
	class ProgrammierbareSchaltzeit implements Visu {
		private SchaltuhrViewController viewController;
		private List<String> date;
		private List<Integer> updates;
		private List<String> commands;
		
        private int nSchaltzeit;
		private Map<Integer, Struct> values;

		ProgrammierbareSchaltzeit(int nSchaltzeit) {
			this.nSchaltzeit = nSchaltzeit;
			// Kommandos dieser Schaltzeit: nSchaltzeit * 7 + 0..6
			int idOffset = nSchaltzeit * 7;

			this.date = new ArrayList<String>();
			this.commands = new ArrayList<String>();
			this.updates = new ArrayList<Integer>();
			
			this.values = new HashMap<Integer, Struct>();
			// Command strings and value keys are created in pairs, so each listed command has a
			// Struct for update to write into.
			commands.add(String.valueOf(PROGR_SCHALTZEIT_KANAL + idOffset));
			values.put(PROGR_SCHALTZEIT_KANAL + idOffset, new Struct());
			commands.add(String.valueOf(PROGR_SCHALTZEIT_START_STUNDE + idOffset));
			values.put(PROGR_SCHALTZEIT_START_STUNDE + idOffset, new Struct());
			commands.add(String.valueOf(PROGR_SCHALTZEIT_START_MINUTE + idOffset));
			values.put(PROGR_SCHALTZEIT_START_MINUTE + idOffset, new Struct());
			commands.add(String.valueOf(PROGR_SCHALTZEIT_START_TAG_WOCHE + idOffset));
			values.put(PROGR_SCHALTZEIT_START_TAG_WOCHE + idOffset, new Struct());
			commands.add(String.valueOf(PROGR_SCHALTZEIT_ENDE_STUNDE + idOffset));
			values.put(PROGR_SCHALTZEIT_ENDE_STUNDE + idOffset, new Struct());
			commands.add(String.valueOf(PROGR_SCHALTZEIT_ENDE_MINUTE + idOffset));
			values.put(PROGR_SCHALTZEIT_ENDE_MINUTE + idOffset, new Struct());
			commands.add(String.valueOf(PROGR_SCHALTZEIT_ENDE_TAG_WOCHE + idOffset));
			values.put(PROGR_SCHALTZEIT_ENDE_TAG_WOCHE + idOffset, new Struct());

			date.add((String) context.getText(R.string.schaltuhr_wochentage_mo));
			date.add((String) context.getText(R.string.schaltuhr_wochentage_di));
			date.add((String) context.getText(R.string.schaltuhr_wochentage_mi));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_do));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_fr));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_sa));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_so));
		}

		@Override
		public int getId() {
			// Returns the switching-time number 1-9, not a command ID.
			return nSchaltzeit;
		}

		@Override
		public int getValue(int command) {
		    // Here, unlike update, the command is a relative offset 0-6. For example, on switching
		    // time 2, getValue(3) reads absolute ID 17, the start weekday.
		    int idOffset = nSchaltzeit * 7;

			return values.get(command + idOffset).value;
		}

		@Override
		public ProgrammierbareSchaltzeit update(int command, int commandValue) {
			// Expects the absolute command ID, such as 17 for the start weekday of switching time
			// 2. Passing an offset 0-6 finds no entry and throws a NullPointerException.
			values.get(command).value = commandValue;
			updates.add(command);

            if (isUpdateComplete() && this.viewController != null) {
				this.viewController.refresh();
			}
			
			return this;
		}

		private boolean isUpdateComplete() {
			for (String cmd : commands) {
				if (!updates.contains(Integer.parseInt(cmd))) {
					return false;
				}
			}

			updates.clear();
			return true;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
		    int idOffset = nSchaltzeit * 7;

			StringBuilder sb = new StringBuilder();
			// Channel value 1, 2 or 3 selects a channel text; any other value, including the
			// initial 0, selects the no-channel text.
			if (values.get(PROGR_SCHALTZEIT_KANAL + idOffset).value == 1){
				sb.append(context.getText(R.string.schaltuhr_prgschaltzeit_kanal1).toString() + " ");				
			} else if (values.get(PROGR_SCHALTZEIT_KANAL + idOffset).value == 2){
				sb.append(context.getText(R.string.schaltuhr_prgschaltzeit_kanal2).toString() + " ");				
			} else if (values.get(PROGR_SCHALTZEIT_KANAL + idOffset).value == 3){
				sb.append(context.getText(R.string.schaltuhr_prgschaltzeit_kanal12).toString() + " ");				
			} else {
				sb.append(context.getText(R.string.schaltuhr_prgschaltzeit_keinkanal).toString() + " ");				
			}
			sb.append("(");
			// Only the start weekday is shown, clamped to index 0 the same way as in
			// Datum.toString.
			sb.append(date.get((values.get(PROGR_SCHALTZEIT_START_TAG_WOCHE + idOffset).value-1 < 0)?0:values.get(PROGR_SCHALTZEIT_START_TAG_WOCHE + idOffset).value-1));
			sb.append(")");
		    return sb.toString();
		}

		@Override
		public void setViewController(SchaltuhrViewController s) {
			this.viewController = s;		
		}

		@Override
		public String getParameterGruppenName() {
			// The number 1-9 is inserted into the localized group name through String.format.
			return String.format((String) context.getText(R.string.schaltuhr_prgschaltzeit_gruppenname), nSchaltzeit);
		}
		
	}
	
	
	
	/**
	 * Interval function made from start hour, minute, weekday and duration in minutes (commands
	 * 70-73).
	 */
	class IntervallFunktion implements Visu {

		private SchaltuhrViewController viewController;
		private List<String> date;
		private List<String> commands;
		private int id;
		private List<Integer> updates;
		private Map<Integer, Struct> values;

		IntervallFunktion() {
			this.id = SchaltuhrVisualisierung.INTERVALL_FUNKTION;

			this.date = new ArrayList<String>();
			this.commands = new ArrayList<String>();
			this.updates = new ArrayList<Integer>();
			this.values = new HashMap<Integer, Struct>();

			values.put(INTERVALLFUNKTION_START_STUNDE, new Struct());
			values.put(INTERVALLFUNKTION_START_MINUTE, new Struct());
			values.put(INTERVALLFUNKTION_START_TAG_WOCHE, new Struct());
			values.put(INTERVALLFUNKTION_DAUER_MINUTEN, new Struct());

			date.add((String) context.getText(R.string.schaltuhr_wochentage_mo));
			date.add((String) context.getText(R.string.schaltuhr_wochentage_di));
			date.add((String) context.getText(R.string.schaltuhr_wochentage_mi));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_do));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_fr));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_sa));
            date.add((String) context.getText(R.string.schaltuhr_wochentage_so));
            
            
			// The command strings are derived from the same constants used as value keys, so
			// isUpdateComplete and values stay in step.
			commands.add(String.valueOf(INTERVALLFUNKTION_START_STUNDE));
			commands.add(String.valueOf(INTERVALLFUNKTION_START_MINUTE));
			commands.add(String.valueOf(INTERVALLFUNKTION_START_TAG_WOCHE));
			commands.add(String.valueOf(INTERVALLFUNKTION_DAUER_MINUTEN));
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int getValue(int command) {
			return values.get(command).value;
		}

		@Override
		public IntervallFunktion update(int command, int commandValue) {
			values.get(command).value = commandValue;
			updates.add(command);

            if (isUpdateComplete() && this.viewController != null) {
				this.viewController.refresh();
			}
			
			return this;
		}

		private boolean isUpdateComplete() {
			for (String cmd : commands) {
				if (!updates.contains(Integer.parseInt(cmd))) {
					return false;
				}
			}

			updates.clear();
			return true;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
			// Time parts are not zero-padded. Example: weekday 3, 6:05 and 30 minutes gives "("
			// plus the third weekday name plus ") 6:5 - [30] mins".
			return "(" + date.get((values.get(INTERVALLFUNKTION_START_TAG_WOCHE).value-1 < 0)?0:values.get(INTERVALLFUNKTION_START_TAG_WOCHE).value-1)
					+ ") " + values.get(INTERVALLFUNKTION_START_STUNDE).value
					+ ":" + values.get(INTERVALLFUNKTION_START_MINUTE).value
					+ " - [" + values.get(INTERVALLFUNKTION_DAUER_MINUTEN).value + "] mins";
		}


		@Override
		public void setViewController(SchaltuhrViewController s) {
			this.viewController = s;		
		}

		@Override
		public String getParameterGruppenName() {
			return (String) context.getText(R.string.schaltuhr_intervallfunktion_gruppenname);
		}
	}

	
	/**
	 * Pump overrun with one field, the duration in minutes under command 74; every value completes
	 * a round.
	 */
	class PumpenNachlauf implements Visu {

		private SchaltuhrViewController viewController;
		private List<String> commands;
		private int id;
		private List<Integer> updates;
		private Map<Integer, Struct> values;

		PumpenNachlauf() {
			this.id = SchaltuhrVisualisierung.PUMPEN_NACHLAUF;
			this.commands = new ArrayList<String>();
			this.updates = new ArrayList<Integer>();
			
			this.values = new HashMap<Integer, Struct>();
			values.put(PUMPENNACHLAUF_DAUER_MINUTEN, new Struct());

			commands.add(String.valueOf(PUMPENNACHLAUF_DAUER_MINUTEN));
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int getValue(int command) {
			return values.get(command).value;
		}

		@Override
		public PumpenNachlauf update(int command, int commandValue) {
			values.get(command).value = commandValue;
			updates.add(command);

            if (isUpdateComplete() && this.viewController != null) {
				this.viewController.refresh();
			}
			
			return this;
		}

		private boolean isUpdateComplete() {
			for (String cmd : commands) {
				if (!updates.contains(Integer.parseInt(cmd))) {
					return false;
				}
			}

			updates.clear();
			return true;
		}

		@Override
		public List<String> getCommands() {
			return commands;
		}

		@Override
		public String toString() {
			// Example: a duration of 5 is shown as "[5] mins".
			return "[" + values.get(PUMPENNACHLAUF_DAUER_MINUTEN).value + "] mins";
		}


		
		@Override
		public void setViewController(SchaltuhrViewController s) {
			this.viewController = s;		
		}

		@Override
		public String getParameterGruppenName() {
			return (String) context.getText(R.string.schaltuhr_pumpennachlauf_gruppenname);
		}
	}
	
    /**
     * Returns the element after the one owning viewID in the order mode, time, date, switching
     * times 1-9, interval function, pump overrun, wrapping back to mode at the end.
     */
    public Visu nextVisuFrom(int viewID) {

        // Both calls use the same viewID, so reading the shared array twice yields a consistent
        // type and index.
        int visuListTypeID = getListTypeAndIndex(viewID)[0];
        int visuSubListID = getListTypeAndIndex(viewID)[1];
        int newViewID;

        switch (visuListTypeID) {
        case NORMALE_PARAMETER_GRUPPE:

            // Liste aller Parameter
            newViewID = visuSubListID + 1;
            // Example: from the interval function (12) the next key is 13, the pump overrun. From
            // the pump overrun, 14 is the dummy and is skipped.
            if (allComponents.containsKey(Integer.valueOf(newViewID)) && 
                    newViewID != SchaltuhrVisualisierung.DUMMY) {
                return allComponents.get(Integer.valueOf(newViewID));
            }


            // Liste der programmierbaren Schaltzeiten
            newViewID = visuSubListID + 1 - 2;
            // Leaving the normal group goes into the switching times: from DATUM (2), 2+1-2 = 1
            // selects switching time 1. From 13 or 14 the result has no entry in ps.
            if (ps.containsKey(newViewID)) {
                return ps.get(newViewID);
            }


            // Reached only when no successor exists, for example after the pump overrun or the
            // dummy; the method then returns to SCHALTUHR_MODUS.
            break;

        case PROGRAMMIERBARE_SCHALTZEITEN:

            // Liste der programmierbaren Schaltzeiten
            newViewID = visuSubListID + 1;
            // Switching times 1-8 advance to the next number; 9 has no successor in ps.
            if (ps.containsKey(newViewID)) {
                return ps.get(newViewID);
            }


            // Liste aller Parameter
            newViewID = visuSubListID + 1 + 2;
            // From switching time 9, 9+1+2 = 12 continues with the interval function, the first
            // normal element after the programmable pages.
            if (allComponents.containsKey(Integer.valueOf(newViewID))) {
                return allComponents.get(Integer.valueOf(newViewID));
            }
            return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));

        default:
            return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));

        }

        // Evtl. kommt man noch zu wenig Elementen und nimmt die letzten; dann erstes
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.SCHALTUHR_MODUS));

    }
    
    /**
     * Mirror of nextVisuFrom: it steps backwards through the same order and wraps from mode to the
     * pump overrun.
     */
    public Visu previousVisuFrom(int viewID) {

        int visuListTypeID = getListTypeAndIndex(viewID)[0];
        int visuSubListID = getListTypeAndIndex(viewID)[1];
        int newViewID;

        switch (visuListTypeID) {
        case NORMALE_PARAMETER_GRUPPE:

            // Liste aller Parameter
            newViewID = visuSubListID - 1;
            // Example: from UHRZEIT (1) this returns mode (0). From the dummy (14) it returns the
            // pump overrun (13), so stepping back from the dummy needs no special case.
            if (allComponents.containsKey(Integer.valueOf(newViewID))) {
                return allComponents.get(Integer.valueOf(newViewID));
            }

            // Liste der programmierbaren Schaltzeiten
            newViewID = visuSubListID - 1 - 2;
            // Going back from the interval function (12) finds no key 11 in allComponents, so
            // 12-1-2 = 9 selects switching time 9. From mode, 0-1-2 = -3 misses and falls through.
            if (ps.containsKey(newViewID)) {
                return ps.get(newViewID);
            }

            // Only stepping back from mode gets here, which leads to the wrap to PUMPEN_NACHLAUF
            // below.
            break;

        case PROGRAMMIERBARE_SCHALTZEITEN:

            // Liste der programmierbaren Schaltzeiten
            newViewID = visuSubListID - 1;
            if (ps.containsKey(newViewID)) {
                return ps.get(newViewID);
            }

            // Liste aller Parameter
            newViewID = visuSubListID - 1 + 2;
            // From switching time 1, 1-1+2 = 2 selects DATUM, the last normal element before the
            // programmable pages.
            if (allComponents.containsKey(Integer.valueOf(newViewID))) { 
                return allComponents.get(Integer.valueOf(newViewID));
            }

            return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));

        default:
            return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));

        }

        // Am Anfang angekommen: letztes Element vor dem Dummy, der ganz am Ende sitzt
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.PUMPEN_NACHLAUF));

    }

    
    /**
     * Returns the element that owns viewID itself; the index is resolved through
     * getListTypeAndIndex, so any command ID of a group yields the same element.
     */
    public Visu getNewVisu(int viewID) {

        int visuListTypeID = getListTypeAndIndex(viewID)[0];
        int visuSubListID = getListTypeAndIndex(viewID)[1];
        int newViewID;

        switch (visuListTypeID) {
        case NORMALE_PARAMETER_GRUPPE:

            // Liste aller Parameter
            newViewID = visuSubListID;
            if (allComponents.containsKey(Integer.valueOf(newViewID))) {
                return allComponents.get(Integer.valueOf(newViewID));
            }

            break;
        case PROGRAMMIERBARE_SCHALTZEITEN:

            // Liste der programmierbaren Schaltzeiten
            newViewID = visuSubListID;
            if (ps.containsKey(newViewID)) {
                return ps.get(newViewID);
            }


            break;

        default:
            return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));

        }

        // Evtl. kommt man noch zu wenig Elementen und nimmt die letzten; dann erstes
        return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.SCHALTUHR_MODUS));

    }

    /**
     * Liefert das Visu-Element zur Seitennummer: Seiten 3-11 sind die
     * programmierbaren Schaltzeiten 1-9, ab Seite 14 der Dummy, sonst das
     * normale Parameter-Element mit dieser Nummer.
     */
    public Visu getVisuForPageNumber(int pageNumber) {
        
        // Pages 0-2 and 12-13 are allComponents keys used directly. Pages 3-11 hold switching
        // times 1-9 (page minus 2, so page 5 is switching time 3). Every other page gets the
        // dummy.
        if (pageNumber < 3 
                || (pageNumber >= SchaltuhrVisualisierung.INTERVALL_FUNKTION
                && pageNumber <= SchaltuhrVisualisierung.PUMPEN_NACHLAUF))
            return allComponents.get(Integer.valueOf(pageNumber));
        else if (pageNumber >= 3 
                && pageNumber <= 11)
            return ps.get(pageNumber - 2);
        else
            return allComponents.get(Integer.valueOf(SchaltuhrVisualisierung.DUMMY));
    }
    
	/**
	 * Looks up by switching-time number 1-9; any other number finds no key in ps and yields null.
	 */
	public ProgrammierbareSchaltzeit getProgrammierbareSchaltzeit(int id) {
		return ps.get(id);
	}

	/**
	 * containsValue compares with equals, which the shown element classes do not override, so this
	 * checks for the very instance stored in ps.
	 */
	public boolean isProgrammierbareSchaltzeit(Visu visu) {
		if (ps.containsValue(visu)) {
			return true;
		}else{
			return false;
		}
		
	}

    /**
     * True for the six elements in allComponents, including the dummy. Switching times are held
     * only in ps, so they give false here.
     */
    public boolean isNormalParameter(Visu currentVisu) {
        if (allComponents.containsValue(currentVisu)) {
            return true;
        }else{
            return false;
        }
        
    }


	
}
