/*
 * Builds the editing page for one clock parameter of a sensor inside a dialog, and sends the
 * edited values as text commands. The constructor stores its inputs, registers the view with the
 * Visu for its page number and then builds the widgets. Which widgets appear depends on the
 * parameter's id, split between normal parameters and programmable switching times. Every command
 * shares a prefix made from the function id, type and sensor bapid, followed by a value and a
 * code, and each Send handler ends by resending the parameter's own commands and closing the
 * dialog. refresh later finds the same widgets again by their fixed view ids and loads current
 * values into them.
 */
package de.zalderen.mobile.sensor;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.funktion.FUNKTIONEN;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A LinearLayout holding one scrollable page; the dialog passed in is closed by Close and by every
 * Send handler that runs to its end.
 */
public class SchaltuhrViewController extends LinearLayout {

	// Uhrzeit
	private static final int UHRZEIT_TIMEPICKER = 200;
	
	// Datum
	private static final int DATUM_DATEPICKER = 300;
	
	// Modus
	private static final int SCHALTUHR_MODUS_RADIOBUTTON_TAG = 100;
	/**
	 * The three mode radio buttons get fixed ids so refresh can find them again with findViewById;
	 * these ids and all others below must stay distinct from each other and from the button ids 10
	 * and 20 set in buildView.
	 */
	private static final int SCHALTUHR_MODUS_RADIOBUTTON_NACHT = 101;
	private static final int SCHALTUHR_MODUS_RADIOBUTTON_NORMAL = 102;	
	
	// Intervallfunktion
	private static final int INTERVALLFUNKTION_TIMEPICKER = 400;
	/**
	 * Ids of the interval page's duration field and weekday spinner, looked up again in refresh.
	 */
	private static final int INTERVALLFUNKTION_EDITTEXT = 401;
	private static final int INTERVALLFUNKTION_SPINNER = 402;
	
	// Pumpennachlauf
	private static final int PUMPENNACHLAUF_EDITTEXT = 500;	
	
	// Programmierbare Schaltzeit
	private static final int PROGRSCHALTZEIT_TIMEPICKER_START = 600;
	/**
	 * Start and end time pickers and weekday spinners of a programmable switching time; refresh
	 * finds each by these ids.
	 */
	private static final int PROGRSCHALTZEIT_SPINNER_START = 601;
	private static final int PROGRSCHALTZEIT_TIMEPICKER_ENDE = 602;
	private static final int PROGRSCHALTZEIT_SPINNER_ENDE = 603;
	/**
	 * Channel check boxes, which show and set a mask where 1 is channel 1, 2 is channel 2 and 3 is
	 * both.
	 */
	private static final int PROGRSCHALTZEIT_CHECKBOX_KANAL2 = 604;
	private static final int PROGRSCHALTZEIT_CHECKBOX_KANAL1 = 605;
	
	/**
	 * Sensor whose visualisation holds the shown parameter and whose bapid goes into every
	 * command.
	 */
	private SENSOR sensor;
	/**
	 * Function whose id and type start every command string.
	 */
	private FUNKTIONEN f;
	/**
	 * Dialog hosting this view; Close and the Send handlers dismiss it.
	 */
	private AlertDialog theDialog;
	/**
	 * Selects which Visu of the sensor's visualisation this page shows; buildView and refresh both
	 * look it up again with this number.
	 */
	private int pageNumber;
	
	public SchaltuhrViewController(Context context, final SENSOR sensor, final AlertDialog theDialog, final FUNKTIONEN f, int pageNumber) {
		super(context);
		
		this.setBackgroundColor(Color.GRAY);
		
		this.sensor = sensor;
		this.f = f;
		this.pageNumber = pageNumber;
		this.theDialog = theDialog;
		
		// The Visu for this page keeps this view as its controller; buildView and refresh read
		// from the same Visu.
		sensor.getVisualisierung().getVisuForPageNumber(pageNumber).setViewController(this);
		
		// Must come after the fields are set, because the click handlers built there read sensor,
		// f and theDialog from the fields.
		buildView();		
	}
	
	/**
	 * Creates the rows, the title and the three buttons, then adds the input widgets for the
	 * parameter's id and gives Send a handler that writes exactly those widgets' values.
	 */
	private void buildView() {
		LinearLayout lLayout = new LinearLayout(this.getContext());
		lLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout row1 = new LinearLayout(this.getContext());
		LinearLayout row2 = new LinearLayout(this.getContext());
		LinearLayout row3 = new LinearLayout(this.getContext());
		LinearLayout row4 = new LinearLayout(this.getContext());
		
		RelativeLayout row5 = new RelativeLayout(this.getContext());
		
		// row4 is added first so the title sits above the input rows, and row5 with the buttons
		// comes last.
		lLayout.addView(row4);
		lLayout.addView(row1);
		lLayout.addView(row2);
		lLayout.addView(row3);
		lLayout.addView(row5);
		
		// the rows scroll where the page is lower than its time pickers
		ScrollView scroller = new ScrollView(this.getContext());
		// A ScrollView takes a single child, so all rows go into one vertical layout first.
		scroller.addView(lLayout);
		this.addView(scroller);
		
		// The Visu is fetched again by page number; the handlers below capture this final
		// reference.
		final SchaltuhrVisualisierung vsr = sensor.getVisualisierung();
		final SchaltuhrVisualisierung.Visu parameter = vsr.getVisuForPageNumber(pageNumber);
		
		String parameterGruppenName = parameter.getParameterGruppenName();
		LinearLayout.LayoutParams tvParam4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tv4 = new TextView(this.getContext());
		// The title row shows the parameter's group name.
		tv4.setText(parameterGruppenName);
		tv4.setTextColor(Color.WHITE);
		tv4.setLayoutParams(tvParam4);
		row4.addView(tv4);
		
		// senden und aktualisieren buttons
		final Button btnSend = new Button(getContext());
		// Id 10 is the anchor the Refresh button is placed right of; it must not equal any widget
		// id declared above.
		btnSend.setId(10);
		btnSend.setText(getContext().getText(R.string.schaltuhr_ui_senden));
		btnSend.setMinimumWidth(100);
		btnSend.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// All three buttons align to the bottom of row5 and sit side by side through the RIGHT_OF
		// rules.
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		row5.addView(btnSend, param);
			
		final Button btnRefresh = new Button(getContext());
		// Id 20 is the anchor the Close button is placed right of.
		btnRefresh.setId(20);
		btnRefresh.setText(getContext().getText(R.string.schaltuhr_ui_aktualisieren));
		btnRefresh.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Each command starts with F, the function id, type and sensor bapid, then the
				// fixed fields 00, 8 and 0; this prefix puts 0 in the value slot and each of the
				// parameter's own command strings completes it.
				String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
				
				// One command per entry of getCommands(), in list order; an empty list sends
				// nothing, and Refresh leaves the dialog open.
				for(String s : parameter.getCommands()) {
					BoSe.dataTransfer.sendCommand(commandPrefix+s);
				}									
			}
		});
		btnRefresh.setMinimumWidth(50);
		btnRefresh.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param2.addRule(RelativeLayout.RIGHT_OF, btnSend.getId());
		row5.addView(btnRefresh, param2);
		
		final Button btnClose = new Button(getContext());
		// Close gets no id because no other button is placed relative to it.
		btnClose.setText(getContext().getText(R.string.schaltuhr_ui_schliessen));
		btnClose.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Only closes the dialog; nothing is sent.
				theDialog.dismiss();
			}
		});
		btnClose.setMinimumWidth(50);
		btnClose.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param3.addRule(RelativeLayout.RIGHT_OF, btnRefresh.getId());
		row5.addView(btnClose, param3);

		// Send gets its handler only inside the branches below; for a parameter that matches none
		// of them, Send has no listener and a click does nothing.
		if(vsr.isNormalParameter(parameter)) {
			if(parameter.getId() == SchaltuhrVisualisierung.SCHALTUHR_MODUS) {
				System.out.println("Building SchaltuhrModus");
				
				// Mode values are 1 for Normal, 2 for Tag and 3 for Nacht.
				int value = parameter.getValue(SchaltuhrVisualisierung.SCHALTUHR_MODUS_MODUS);
				
				final RadioButton rbTag = new RadioButton(this.getContext());
				rbTag.setId(SCHALTUHR_MODUS_RADIOBUTTON_TAG);
				rbTag.setTextColor(Color.WHITE);
				rbTag.setText(getContext().getText(R.string.schaltuhr_modus_tag));
				
				final RadioButton rbNacht = new RadioButton(this.getContext());
				rbNacht.setId(SCHALTUHR_MODUS_RADIOBUTTON_NACHT);
				rbNacht.setTextColor(Color.WHITE);
				rbNacht.setText(getContext().getText(R.string.schaltuhr_modus_nacht));
				
				final RadioButton rbNormal = new RadioButton(this.getContext());
				rbNormal.setId(SCHALTUHR_MODUS_RADIOBUTTON_NORMAL);
				rbNormal.setTextColor(Color.WHITE);
				rbNormal.setText(getContext().getText(R.string.schaltuhr_modus_normal));
				
				RadioGroup rg = new RadioGroup(this.getContext());
				rg.addView(rbTag);
				rg.addView(rbNacht);				
				rg.addView(rbNormal);
				
				// Only the button matching value is checked; a value outside 1 to 3 leaves all
				// three unchecked.
				rbTag.setChecked(value == 2 ? true : false);
				rbNacht.setChecked(value == 3 ? true : false);
				rbNormal.setChecked(value == 1 ? true : false);
					
				// Send Button
				btnSend.setOnClickListener(new OnClickListener() {
						
					@Override
					public void onClick(View v) {
						// Maps back the same way, Tag to 2, Nacht to 3, Normal to 1, and 0 when no
						// button is checked.
						int modus = rbTag.isChecked() ? 2 : rbNacht.isChecked() ? 3 : rbNormal.isChecked() ? 1 : 0;
						
						// The chosen mode goes into the value slot, and -128 is the code this
						// command ends with.
						String s = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+modus+"#-128";					
						BoSe.dataTransfer.sendCommand(s);						
						
						// After the new value the parameter's own commands follow, as with
						// Refresh, and then the dialog closes.
						String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
						
						for(String commandSuffix : parameter.getCommands()) {
							BoSe.dataTransfer.sendCommand(commandPrefix+commandSuffix);
						}
						
						theDialog.dismiss();
					}
				});
				
				rg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
				row1.addView(rg);
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.UHRZEIT) {
				// Current clock time from the parameter, loaded into a 24-hour picker.
				int h = parameter.getValue(SchaltuhrVisualisierung.UHRZEIT_STUNDE);
				int m = parameter.getValue(SchaltuhrVisualisierung.UHRZEIT_MINUTE);
				
				final TimePicker timePick = new TimePicker(getContext());
				timePick.setId(UHRZEIT_TIMEPICKER);
				// In 24-hour view getCurrentHour returns 0 to 23, which is sent unchanged.
				timePick.setIs24HourView(true);
				timePick.setCurrentHour(h);
				timePick.setCurrentMinute(m);
								
				// Send Button
				btnSend.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// Hour and minute go out as two commands, with codes -127 and -126.
						String s1 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timePick.getCurrentHour()+"#-127";
						BoSe.dataTransfer.sendCommand(s1);
						
						String s2 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timePick.getCurrentMinute()+"#-126";
						BoSe.dataTransfer.sendCommand(s2);
						
						String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
						
						for(String s : parameter.getCommands()) {
							BoSe.dataTransfer.sendCommand(commandPrefix+s);
						}
						
						theDialog.dismiss();
					}
				});
				
				timePick.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));				
				row1.addView(timePick);			
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.DATUM) {
				// Stored day, month and year of the date parameter, converted below to what
				// DatePicker expects.
				int tag = parameter.getValue(SchaltuhrVisualisierung.DATUM_TAG_MONAT);
				int monat = parameter.getValue(SchaltuhrVisualisierung.DATUM_MONAT);
				int jahr = parameter.getValue(SchaltuhrVisualisierung.DATUM_JAHR);
				
				// A stored day of 0 is not a valid day for the picker, so it is shown as day 1.
				tag = tag == 0 ? 1 : tag;				
				// The stored month counts from 1 while DatePicker counts from 0: stored 1 becomes
				// 0, and a stored 0 is clamped to 0 instead of -1.
				monat = monat-1 < 0 ? 0 : monat-1;
				
				final DatePicker dp = new DatePicker(getContext());				
				dp.setId(DATUM_DATEPICKER);
				// The year is stored as an offset from 2000, so 2000 is added for the picker; the
				// listener only logs changes.
				dp.init(jahr+2000, monat, tag, new DatePicker.OnDateChangedListener() {					
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						System.out.println("dateChanged:"+year+", "+monthOfYear+", "+dayOfMonth);
					}
				});
				
				// Send Button
				btnSend.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// A Calendar set to the picked date gives the weekday that is sent with
						// it.
						Calendar cal = GregorianCalendar.getInstance();
						cal.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
						cal.set(Calendar.MONTH, dp.getMonth());
						cal.set(Calendar.YEAR, dp.getYear());
						
						// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; minus 1 gives Monday 1 to
						// Saturday 6 and Sunday 0, and the next line turns 0 into 7, so Monday is
						// 1 and Sunday 7, as in the weekday spinners.
						int day = cal.get(Calendar.DAY_OF_WEEK)-1;
						day = day <= 0 ? 7 : day;
						
						// Weekday, day, month and year go out in that order with codes -125 to
						// -122.
						String s1 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+day+"#-125";
						BoSe.dataTransfer.sendCommand(s1);
						
						String s2 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+dp.getDayOfMonth()+"#-124";
						BoSe.dataTransfer.sendCommand(s2);
						
						// Month counts from 1 again: picker month 0 goes out as 1, picker month 11
						// as 12.
						String s3 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+(dp.getMonth()+1)+"#-123";
						BoSe.dataTransfer.sendCommand(s3);
						
						// Year goes out as an offset from 2000, undoing the 2000 added for
						// display.
						String s4 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+(dp.getYear()-2000)+"#-122";
						BoSe.dataTransfer.sendCommand(s4);
						
						String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
						
						for(String s : parameter.getCommands()) {
							BoSe.dataTransfer.sendCommand(commandPrefix+s);
						}						
						
						theDialog.dismiss();
					}
				});
				
				dp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				row1.addView(dp);
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.INTERVALL_FUNKTION) {
				// Start time, start weekday and duration of the interval function.
				int h = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_START_STUNDE);
				int m = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_START_MINUTE);
				int wochentag = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_START_TAG_WOCHE);
				int dauer = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_DAUER_MINUTEN);
				
				final TimePicker timePick2 = new TimePicker(getContext());
				timePick2.setId(INTERVALLFUNKTION_TIMEPICKER);
				timePick2.setIs24HourView(true);
				timePick2.setCurrentHour(h);
				timePick2.setCurrentMinute(m);
				
				final Spinner spinner = new Spinner(getContext());
				spinner.setId(INTERVALLFUNKTION_SPINNER);
				// Day names from Monday to Sunday, so position 0 stands for weekday 1 and position
				// 6 for weekday 7.
				String[] spinnerItems = new String[]{(String) getContext().getText(R.string.schaltuhr_wochentage_mo),
													 (String) getContext().getText(R.string.schaltuhr_wochentage_di),
													 (String) getContext().getText(R.string.schaltuhr_wochentage_mi),
													 (String) getContext().getText(R.string.schaltuhr_wochentage_do),
													 (String) getContext().getText(R.string.schaltuhr_wochentage_fr),
													 (String) getContext().getText(R.string.schaltuhr_wochentage_sa),
													 (String) getContext().getText(R.string.schaltuhr_wochentage_so)
													};
				
				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItems);				
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerAdapter);					
				// Stored weekday 1 selects position 0; a stored 0 or less also selects Monday.
				spinner.setSelection(wochentag-1 < 0 ? 0 : wochentag-1);
				
				final EditText intDauer = new EditText(getContext());
				intDauer.setImeOptions(EditorInfo.IME_ACTION_DONE);
				intDauer.setId(INTERVALLFUNKTION_EDITTEXT);
				// Number input offers only digits on the keyboard.
				intDauer.setInputType(InputType.TYPE_CLASS_NUMBER);
				intDauer.setText(String.valueOf(dauer));
				
				final TextView tvm = new TextView(getContext());
				tvm.setTextColor(Color.WHITE);
				tvm.setText("mins");
				
				// Send Button
				btnSend.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// an empty duration field sends nothing
						if (intDauer.getText().length() == 0) {
							return;
						}
						// Start hour, start minute, weekday and duration go out in that order with
						// codes -58 to -55.
						String s1 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timePick2.getCurrentHour()+"#-58";
						BoSe.dataTransfer.sendCommand(s1);
						
						String s2 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timePick2.getCurrentMinute()+"#-57";
						BoSe.dataTransfer.sendCommand(s2);
						
						// Spinner position plus 1 restores the weekday, e.g. Sunday at position 6
						// goes out as 7.
						String s3 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+(spinner.getSelectedItemPosition()+1)+"#-56";
						BoSe.dataTransfer.sendCommand(s3);
						
						// The field text is sent exactly as typed. The number input type limits
						// the keyboard to digits; an empty field was refused above.
						String s4 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+intDauer.getText()+"#-55";
						BoSe.dataTransfer.sendCommand(s4);
						
						// Then the parameter's own commands follow, and the dialog closes only on
						// this path, not after the early return above.
						String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
						
						for(String s : parameter.getCommands()) {
							BoSe.dataTransfer.sendCommand(commandPrefix+s);
						}
						
						theDialog.dismiss();
					}
				});
				
				timePick2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				intDauer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tvm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				// The time picker sits left in row1; the weekday spinner stacks above the duration
				// field and its label on the right.
				row1.addView(timePick2);
				
				LinearLayout ll2 = new LinearLayout(this.getContext());
				ll2.setOrientation(LinearLayout.VERTICAL);				
				ll2.addView(spinner);
				
				LinearLayout ll3 = new LinearLayout(this.getContext());
				ll3.addView(intDauer);
				ll3.addView(tvm);
				
				ll2.addView(ll3);
				
				row1.addView(ll2);
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.PUMPEN_NACHLAUF) {
				// Follow-up duration in minutes, shown as text in a number field.
				String nachlauf = String.valueOf(parameter.getValue(SchaltuhrVisualisierung.PUMPENNACHLAUF_DAUER_MINUTEN));
				
				final EditText pumpDauer = new EditText(getContext());
				pumpDauer.setImeOptions(EditorInfo.IME_ACTION_DONE);
				pumpDauer.setId(PUMPENNACHLAUF_EDITTEXT);
				pumpDauer.setInputType(InputType.TYPE_CLASS_NUMBER);
				pumpDauer.setText(nachlauf);
				
				final TextView tvm = new TextView(getContext());
				tvm.setText("mins");
				tvm.setTextColor(Color.WHITE);
				
				// Send Button
				btnSend.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// an empty follow-up field sends nothing
						if (pumpDauer.getText().length() == 0) {
							return;
						}
						// The field text is sent as typed with code -54.
						String s1 = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+pumpDauer.getText()+"#-54";
						BoSe.dataTransfer.sendCommand(s1);
						
						String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
						
						for(String s : parameter.getCommands()) {
							BoSe.dataTransfer.sendCommand(commandPrefix+s);
						}						
						
						theDialog.dismiss();
					}
				});
				
				pumpDauer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tvm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				// Field and minutes label share row1.
				row1.addView(pumpDauer);
				row1.addView(tvm);
			}
			
		}
		else if(vsr.isProgrammierbareSchaltzeit(parameter)) {
			// Only the nine switching time ids get widgets; any other programmable parameter
			// leaves the rows empty and Send without a handler.
			if(parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_1 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_2 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_3 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_4
				|| parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_5 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_6 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_7 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_8
				|| parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_9) {
				// Channel mask plus start and end hour, minute and weekday of this switching time.
				int kanalMaske = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_KANAL);
				int startH = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_STUNDE);
				int startM = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_MINUTE);
				int startD = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_TAG_WOCHE);
				int endH = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_STUNDE);
				int endM = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_MINUTE);
				int endD = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_TAG_WOCHE);
				
				final TimePicker timerStart = new TimePicker(getContext());
				timerStart.setId(PROGRSCHALTZEIT_TIMEPICKER_START);
				timerStart.setIs24HourView(true);
				timerStart.setCurrentHour(startH);
				timerStart.setCurrentMinute(startM);
				
				String[] spinnerItems = new String[]{(String) getContext().getText(R.string.schaltuhr_wochentage_mo),
											  (String) getContext().getText(R.string.schaltuhr_wochentage_di),
											  (String) getContext().getText(R.string.schaltuhr_wochentage_mi),
											  (String) getContext().getText(R.string.schaltuhr_wochentage_do),
											  (String) getContext().getText(R.string.schaltuhr_wochentage_fr),
											  (String) getContext().getText(R.string.schaltuhr_wochentage_sa),
											  (String) getContext().getText(R.string.schaltuhr_wochentage_so)};
				
				final Spinner spinner = new Spinner(getContext());
				spinner.setId(PROGRSCHALTZEIT_SPINNER_START);
				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItems);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerAdapter);
				// Start weekday 1 to 7 maps to spinner position 0 to 6, with 0 or less clamped to
				// Monday.
				spinner.setSelection(startD-1 < 0 ? 0 : startD-1);
				
				final TimePicker timerEnde = new TimePicker(getContext());
				timerEnde.setId(PROGRSCHALTZEIT_TIMEPICKER_ENDE);
				timerEnde.setIs24HourView(true);
				timerEnde.setCurrentHour(endH);
				timerEnde.setCurrentMinute(endM);
				
				final Spinner spinner2 = new Spinner(getContext());
				spinner2.setId(PROGRSCHALTZEIT_SPINNER_ENDE);
				// The end spinner gets its own adapter over the same day names.
				ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItems);
				spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner2.setAdapter(spinnerAdapter2);
				// End weekday uses the same mapping and clamp as the start weekday.
				spinner2.setSelection(endD-1 < 0 ? 0 : endD-1);
				
				final CheckBox ctvKanal1 = new CheckBox(getContext());
				ctvKanal1.setId(PROGRSCHALTZEIT_CHECKBOX_KANAL1);
				ctvKanal1.setTextColor(Color.WHITE);
				ctvKanal1.setText(getContext().getText(R.string.schaltuhr_prgschaltzeit_kanal1));
				// Mask 1 or 3 checks channel 1 and mask 2 or 3 checks channel 2; 0 or any other
				// value leaves both clear.
				ctvKanal1.setChecked(kanalMaske == 1 || kanalMaske == 3 ? true : false);
				
				final CheckBox ctvKanal2 = new CheckBox(getContext());
				ctvKanal2.setId(PROGRSCHALTZEIT_CHECKBOX_KANAL2);
				ctvKanal2.setTextColor(Color.WHITE);
				ctvKanal2.setText(getContext().getText(R.string.schaltuhr_prgschaltzeit_kanal2));
				ctvKanal2.setChecked(kanalMaske == 2 || kanalMaske == 3 ? true : false);
				
				// Send Button
				btnSend.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Turns the boxes back into the mask: both checked is 3, only channel 1 is
						// 1, only channel 2 is 2, neither is 0.
						int ch = ctvKanal1.isChecked() && ctvKanal2.isChecked() ? 3 : ctvKanal1.isChecked() && !ctvKanal2.isChecked() ? 1 :
								 !ctvKanal1.isChecked() && ctvKanal2.isChecked() ? 2 : 0;

						// The id times seven is the base for this switching time's codes; each
						// value below adds its own field constant to it.
						int command = parameter.getId()*7;
						
						// The sum is cut to a byte and bit 7 is set by OR with (byte)0x80, so the
						// code always lies between -128 and -1; for a sum of 14, 14 | 0x80 is 142,
						// which as a signed byte is -114.
						byte s1b = (byte) ((byte) (command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_KANAL) | (byte) 0x80);
						// Widening to int keeps the sign, so the string gets the negative number,
						// like the fixed codes of normal parameters.
						int s1 = s1b;
						String s1a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+ch+"#"+s1;
						
						BoSe.dataTransfer.sendCommand(s1a);						
						
						// Here the cast covers only command before the constant is added, but the
						// outer byte cast keeps just the low eight bits, which equal those of the
						// full sum, so the code matches the other lines.
						byte s2b = (byte) ((byte) command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_STUNDE | (byte) 0x80);
						int s2 = s2b;
						// Start hour goes out in the value slot with the derived code.
						String s2a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timerStart.getCurrentHour()+"#"+s2;
						
						BoSe.dataTransfer.sendCommand(s2a);
						
						byte s3b = (byte) ((byte) (command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_MINUTE) | (byte) 0x80);
						int s3 = s3b;		
						String s3a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timerStart.getCurrentMinute()+"#"+s3;
							
						BoSe.dataTransfer.sendCommand(s3a);
						
						byte s4b = (byte) ((byte) (command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_TAG_WOCHE) | (byte) 0x80);
						int s4 = s4b;	
						// Start weekday position 0 to 6 goes out as 1 to 7.
						String s4a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+(spinner.getSelectedItemPosition()+1)+"#"+s4;
						
						BoSe.dataTransfer.sendCommand(s4a);
						
						byte s5b = (byte) ((byte) (command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_STUNDE) | (byte) 0x80);
						int s5 = s5b;	
						// End hour, then end minute and end weekday follow with their own derived
						// codes.
						String s5a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timerEnde.getCurrentHour()+"#"+s5;
						
						BoSe.dataTransfer.sendCommand(s5a);
						
						byte s6b = (byte) ((byte) (command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_MINUTE) | (byte) 0x80);
						int s6 = s6b;	
						String s6a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+timerEnde.getCurrentMinute()+"#"+s6;
						
						BoSe.dataTransfer.sendCommand(s6a);
						
						byte s7b = (byte) ((byte) (command+SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_TAG_WOCHE) | (byte) 0x80);
						int s7 = s7b;
						// End weekday position 0 to 6 goes out as 1 to 7, as for the start.
						String s7a = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#"+(spinner2.getSelectedItemPosition()+1)+"#"+s7;
						
						BoSe.dataTransfer.sendCommand(s7a);
						
						// The seven writes are followed by the parameter's own commands, then the
						// dialog closes.
						String commandPrefix = "F#"+f.getFunktionsid()+"#"+f.getTyp()+"#"+sensor.getBapid()+"#00#8#0#0#";
						
						for(String s : parameter.getCommands()) {
							BoSe.dataTransfer.sendCommand(commandPrefix+s);
						}						
						
						theDialog.dismiss();
					}
				});
				
				TextView startText = new TextView(getContext());
				startText.setTextColor(Color.WHITE);
				startText.setText(getContext().getText(R.string.schaltuhr_prgschaltzeit_start));
				
				TextView endeText = new TextView(getContext());
				endeText.setTextColor(Color.WHITE);
				endeText.setText(getContext().getText(R.string.schaltuhr_prgschaltzeit_ende));
				
				timerStart.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				startText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				timerEnde.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				spinner2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				endeText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				ctvKanal1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				ctvKanal2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));			
				
				// Start picker, weekday and label share row1, the end set goes in row2 and the
				// channel boxes in row3.
				row1.addView(timerStart);
				row1.addView(spinner);
				row1.addView(startText);
				
				row2.addView(timerEnde);
				row2.addView(spinner2);
				row2.addView(endeText);
				
				row3.addView(ctvKanal1);
				row3.addView(ctvKanal2);
			}
		}		
	}	
	
	/**
	 * Loads the current values of the page's Visu into the widgets built by buildView, found by
	 * their fixed ids, and sends nothing; it must only be called when buildView took the same
	 * branch, since findViewById returns null for a widget never created.
	 */
	public void refresh() {		
		final SchaltuhrVisualisierung vsr = sensor.getVisualisierung();
		final SchaltuhrVisualisierung.Visu parameter = vsr.getVisuForPageNumber(pageNumber);
		
		if(vsr.isNormalParameter(parameter)) {
			if(parameter.getId() == SchaltuhrVisualisierung.SCHALTUHR_MODUS) {
				RadioButton rbTag = (RadioButton) findViewById(SCHALTUHR_MODUS_RADIOBUTTON_TAG);
				RadioButton rbNacht = (RadioButton) findViewById(SCHALTUHR_MODUS_RADIOBUTTON_NACHT);
				RadioButton rbNormal = (RadioButton) findViewById(SCHALTUHR_MODUS_RADIOBUTTON_NORMAL);
				
				// Same mode mapping as in buildView: 1 Normal, 2 Tag, 3 Nacht.
				int modus = parameter.getValue(SchaltuhrVisualisierung.SCHALTUHR_MODUS_MODUS);
				
				// A mode outside 1 to 3 clears all three buttons.
				rbTag.setChecked(modus == 2 ? true : false);
				rbNacht.setChecked(modus == 3 ? true : false);
				rbNormal.setChecked(modus == 1 ? true : false);
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.UHRZEIT) {
				int h = parameter.getValue(SchaltuhrVisualisierung.UHRZEIT_STUNDE);
				int m = parameter.getValue(SchaltuhrVisualisierung.UHRZEIT_MINUTE);
								
				// Overwrites any time the user has picked but not sent.
				TimePicker timePick = (TimePicker) findViewById(UHRZEIT_TIMEPICKER);
				timePick.setCurrentHour(h);
				timePick.setCurrentMinute(m);
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.DATUM) {
				int tag = parameter.getValue(SchaltuhrVisualisierung.DATUM_TAG_MONAT);
				int monat = parameter.getValue(SchaltuhrVisualisierung.DATUM_MONAT);
				int jahr = parameter.getValue(SchaltuhrVisualisierung.DATUM_JAHR);
				
				// Same conversions as in buildView: day 0 becomes 1, and the month moves to
				// counting from 0 with 0 as its floor.
				tag = tag == 0 ? 1 : tag;				
				monat = monat-1 < 0 ? 0 : monat-1;
				
				DatePicker dp = (DatePicker) findViewById(DATUM_DATEPICKER);
				// init sets the date again with the year offset added back and replaces the
				// listener with one that only logs.
				dp.init(jahr+2000, monat, tag, new DatePicker.OnDateChangedListener() {					
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						System.out.println("view refreshed:"+year+", "+monthOfYear+", "+dayOfMonth);						
					}
				});
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.INTERVALL_FUNKTION) {
				int h = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_START_STUNDE);
				int m = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_START_MINUTE);
				int wochentag = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_START_TAG_WOCHE);
				int dauer = parameter.getValue(SchaltuhrVisualisierung.INTERVALLFUNKTION_DAUER_MINUTEN);
				
				TimePicker timePick2 = (TimePicker) findViewById(INTERVALLFUNKTION_TIMEPICKER);
				timePick2.setCurrentHour(h);
				timePick2.setCurrentMinute(m);
				
				Spinner spinner = (Spinner) findViewById(INTERVALLFUNKTION_SPINNER);	
				// Same weekday to position mapping, with 0 or less clamped to Monday.
				spinner.setSelection(wochentag-1 < 0 ? 0 : wochentag-1);
				
				EditText intDauer = (EditText) findViewById(INTERVALLFUNKTION_EDITTEXT);
				// Overwrites whatever was typed in the duration field.
				intDauer.setText(String.valueOf(dauer));
			}
			else if(parameter.getId() == SchaltuhrVisualisierung.PUMPEN_NACHLAUF) {
				String nachlauf = String.valueOf(parameter.getValue(SchaltuhrVisualisierung.PUMPENNACHLAUF_DAUER_MINUTEN));
				
				EditText pumpDauer = (EditText) findViewById(PUMPENNACHLAUF_EDITTEXT);
				// The follow-up field shows the stored minutes, replacing typed text.
				pumpDauer.setText(nachlauf);
			}
			
		}
		else if(vsr.isProgrammierbareSchaltzeit(parameter)) {
			if(parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_1 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_2 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_3 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_4
					|| parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_5 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_6 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_7 || parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_8
					|| parameter.getId() == SchaltuhrVisualisierung.PROG_SCHALTZEIT_9) {
				// Reads the same seven values as buildView for this switching time.
				int kanalMaske = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_KANAL);
				int startH = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_STUNDE);
				int startM = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_MINUTE);
				int startD = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_START_TAG_WOCHE);
				int endH = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_STUNDE);
				int endM = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_MINUTE);
				int endD = parameter.getValue(SchaltuhrVisualisierung.PROGR_SCHALTZEIT_ENDE_TAG_WOCHE);
				
				TimePicker timerStart = (TimePicker) findViewById(PROGRSCHALTZEIT_TIMEPICKER_START);
				timerStart.setCurrentHour(startH);
				timerStart.setCurrentMinute(startM);
				
				Spinner spinner = (Spinner) findViewById(PROGRSCHALTZEIT_SPINNER_START);
				// Start weekday back to position 0 to 6, clamped at Monday.
				spinner.setSelection(startD-1 < 0 ? 0 : startD-1);
				
				TimePicker timerEnde = (TimePicker) findViewById(PROGRSCHALTZEIT_TIMEPICKER_ENDE);
				timerEnde.setCurrentHour(endH);
				timerEnde.setCurrentMinute(endM);
				
				Spinner spinner2 = (Spinner) findViewById(PROGRSCHALTZEIT_SPINNER_ENDE);
				// End weekday uses the same mapping.
				spinner2.setSelection(endD-1 < 0 ? 0 : endD-1);
				
				CheckBox ctvKanal1 = (CheckBox) findViewById(PROGRSCHALTZEIT_CHECKBOX_KANAL1);
				// Channel boxes follow the mask exactly as in buildView, so a mask of 0 clears
				// both.
				ctvKanal1.setChecked(kanalMaske == 1 || kanalMaske == 3 ? true : false);
				
				CheckBox ctvKanal2 = (CheckBox) findViewById(PROGRSCHALTZEIT_CHECKBOX_KANAL2);
				ctvKanal2.setChecked(kanalMaske == 2 || kanalMaske == 3 ? true : false);
			}
		}
	}
}
