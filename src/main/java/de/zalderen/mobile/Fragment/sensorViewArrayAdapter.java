package de.zalderen.mobile.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.HISTORY;
import de.zalderen.mobile.R;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.tools.SENSORINFO;
import de.zalderen.mobile.tools.Tools;
import de.zalderen.mobile.tools.Units;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Create and populate the a listview for the SensorOverview class
 */
public class sensorViewArrayAdapter extends ArrayAdapter<String> {

    private AlertDialog alertDialogAndroid;
    private AlertDialog.Builder alertDialogBuilderUserInput;

    /**
     * Create a listview with images and description information
     * @param context Attach listview to a context
     */
    public sensorViewArrayAdapter(Context context) {
        // This constructor leaves both vectors null, so rows show only the bare layout.
        super(context, R.layout.sensor_list_view);
        this.context = context;
    }

    private final Context context;
    private SENSOR sensor;
    private RKONTAKT rkontact;
    private SENSORINFO sensorinfo;
    private TextView sensoName;
    private TextView sensorStatus;
    private ListView SensorListView;
    private GraphView graph;
    private Button DrawSensorTrends;
    private Button DateFrom;
    private Button DateTo;
    private String sensorName;
    private Vector<SENSOR> values;

    private String Objecttype;
    private Vector<SENSOR> sensor_vec;
    private Vector<RKONTAKT> rkontact_vec;
    private ImageButton sensorImage;
    private int day;
    private int month;
    private int year;
    /**
     * This is the number of milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private final long DAY_TO_MS = 86400000L;

    /**
     * Init with special object type
     * @param context
     * @param objects
     * @param type
     */
    public sensorViewArrayAdapter(Context context,Vector objects, String type) {
        super(context, R.layout.sensor_list_view,objects);
        this.context = context;
        Objecttype = type;
        // The type is compared with localized string resources. If it matches neither, both
        // vectors stay null and getView returns empty rows. The raw Vector is stored without a
        // check of its element type.
        if (Objecttype.equals(context.getString(R.string.Sensors))){
            sensor_vec = objects;
        }
        if (Objecttype.equals(context.getString(R.string.Contact))){
            rkontact_vec = objects;
        }

    }

    /**
     * Populate the listView
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // inflater from the context
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused. The view fields
        // therefore always refer to the row built last. The click listeners capture position
        // instead of those fields.
        View rowView = inflater.inflate(R.layout.sensor_list_view, parent, false);
        sensorImage = (ImageButton)rowView.findViewById(R.id.sensor_image);
        sensoName = (TextView)rowView.findViewById(R.id.sensor_name);
        sensorStatus = (TextView)rowView.findViewById(R.id.sensor_value);
        if (sensor_vec != null) { // if sensor list is selected
            setSensor(sensor_vec.get(position));                                                     // call object sensor from and set it
            // Sensor names are tested with length(), so kurzinfo and detailinfo must not be null.
            // An empty string falls through to the next choice.
            if (sensor.getKurzinfo().length() != 0){                                                 // if kurzifo exist
                sensorName = sensor.getKurzinfo();                                                   // set it
            }else if (sensor.getDetailinfo().length() != 0){                                         // if detail information exist
                sensorName = sensor.getDetailinfo();
            }else                                                                                    // if nothing of that exist set name to id
                sensorName = String.valueOf(sensor.getSensorid());                                   // get id and set it
            sensorinfo = new SENSORINFO(sensor_vec.get(position));                                   // sensorinfo object
            // The status text comes from a SENSORINFO built from the same element as the name and
            // image.
            sensorStatus.setText(sensorinfo.setInfo());
            sensoName.setText(sensorName);                                                           // set name of the sensor
            Bitmap loadedBitmap;
            loadedBitmap = ZustandVisualisierung.getZustandsBild(sensor_vec.get(position));           // get bitmap to visualize it above the sensor name
            BitmapDrawable sensorImageDrawable = new BitmapDrawable(rowView.getResources(), loadedBitmap);// create bitmap object with sensor information
            sensorImage.setBackground(sensorImageDrawable);                                     // set up the sensor button background logo
            sensorImage.setOnClickListener(new View.OnClickListener() {                              // set up on clicklistener
                @Override
                public void onClick(View v) {
                    // The element is looked up again at click time from the captured position, not
                    // taken from the shared sensor field, which later rows overwrite.
                    DrawChartSensor(sensor_vec.get(position), v);
                }
            });
        }else if(rkontact_vec != null){                                                              // if contact obejct
            setRkontact(rkontact_vec.get(position));                                                 // populate contact options
            sensorStatus.setText(rkontact.getStatus());
            // Contact names are tested only for null, so an empty kurzinfo is shown as an empty
            // name instead of falling back.
            if (rkontact.getKurzinfo() != null){
                sensoName.setText(rkontact.getKurzinfo());
            }else if (rkontact.getDetailinfo() != null){
                sensoName.setText(rkontact.getDetailinfo());
            }else{
                sensoName.setText(String.valueOf(rkontact.getKontaktid()));
            }
            Bitmap loadedBitmap;
            loadedBitmap = ZustandVisualisierung.getZustandsBild(rkontact);
            BitmapDrawable sensorImageDrawable = new BitmapDrawable(rowView.getResources(), loadedBitmap);
            sensorImage.setBackground(sensorImageDrawable);
            sensorImage.setOnClickListener(new View.OnClickListener() {                              // set up contact on click listener
                @Override
                public void onClick(View v) {
                    // As with sensors, the contact is looked up at click time by position, because
                    // rkontact holds the last row bound.
                    DrawChartContact(rkontact_vec.get(position), v);
                }
            });
        }
        return rowView;
    }
    //getter and setter
    //get contact object
    public RKONTAKT getRkontact() {
        return rkontact;
    }
    //set contact object
    public void setRkontact(RKONTAKT rkontact) {
        this.rkontact = rkontact;
    }
    //get sensor object
    public SENSOR getSensor() {
        return sensor;
    }
    //set sensor object
    public void setSensor(SENSOR sensor) {
        this.sensor = sensor;
    }
    //alertdialog for the contact trend chart
    public void DrawChartContact(RKONTAKT rkontact, View view){                                  // show chart contains a date picker,on click listener,graphview,textview,builder(alertdialog)
        LayoutInflater li = LayoutInflater.from(view.getContext());                              // layout inflater from context
        // The layout is inflated without a parent because the dialog becomes its container through
        // setView.
        View promptsView = li.inflate(R.layout.chart_trends, null);                              // inflate layout field
        // set chart layout to alertdialog builder
        alertDialogBuilderUserInput = new AlertDialog.Builder(view.getContext());                       // create chart from builder
        alertDialogBuilderUserInput.setView(promptsView);
        final TextView ChartTitle = (TextView) promptsView.findViewById(R.id.ChartTitle);           // chart title text view
        graph = (GraphView) promptsView.findViewById(R.id.graph);                         // initialize graph view
        DateFrom = (Button) promptsView.findViewById(R.id.DateFrom);                                // initialize DateFrom button
        DateFrom.setBackgroundResource(R.drawable.rectange_border);
        DateFrom.setTextColor(promptsView.getContext().getResources().getColor(R.color.white));
        DateTo = (Button) promptsView.findViewById(R.id.DateTo);                                    // initialize DateTo button
        DateTo.setBackgroundResource(R.drawable.rectange_border);
        DateTo.setTextColor(promptsView.getContext().getResources().getColor(R.color.white));
        DateFrom.setOnClickListener(new View.OnClickListener() {                     // set up clicklistener for DateFrom
            @Override
            public void onClick(View v) {
                ShowDatePick(v,DateFrom);
            }
        });
        DateTo.setOnClickListener(new View.OnClickListener() {                       // set up DateTo clicklistener
            @Override
            public void onClick(View v) {
                ShowDatePick(v,DateTo);
            }
        });
        DrawSensorTrends = (Button) promptsView.findViewById(R.id.drwaChart);  // show sensor trend button
        DrawSensorTrends.setBackgroundResource(R.drawable.rectange_border);
        DrawSensorTrends.setTextColor(promptsView.getContext().getResources().getColor(R.color.white));
        DrawSensorTrends.setOnClickListener(new View.OnClickListener() {                             // set up clicklistener to draw sensor trends
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                try {
                    String dateToText = DateTo.getText().toString();                                 // get date to
                    String dateFromText = DateFrom.getText().toString();                             // get date from
                    SimpleDateFormat DateFormatString =                                              // set date format to dd-mm-yyyy
                            new SimpleDateFormat("dd-MM-yyyy");
                    long dateFrom = 0;
                    long dateTo = 0;
                        // parse throws ParseException when the button still shows text that is not
                        // in dd-MM-yyyy form, for example when no date has been picked yet. The
                        // catch below then logs the error and no chart is drawn.
                        dateFrom = DateFormatString.parse(dateFromText).getTime();                   // parse date from to date
                        dateTo = DateFormatString.parse(dateToText).getTime();                       //parse dateto to date
                    // The end date is pushed forward by one day because the button text parses to
                    // midnight at the start of that day. For example, "05-03-2020" gives midnight
                    // of 5 March, and adding 86400000 moves the bound to midnight of 6 March, so
                    // readings taken during the whole "to" day are included.
                    BuildTrenContactChart(v,ChartTitle,graph,dateFrom,dateTo+DAY_TO_MS,rkontact);   // draw sensor trend chart for the contact sensor with the following parameter
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // sensorName is a shared field. It is set here before the dialog opens so that the chart
        // built later uses this contact's name, unless another dialog or row has overwritten it in
        // the meantime.
        if (rkontact.getKurzinfo() != null){                                                         // prepare name and set it to the textview
            sensorName = rkontact.getKurzinfo();
        }else if (rkontact.getDetailinfo() != null){
            sensorName = rkontact.getDetailinfo();
        }else{
            sensorName = String.valueOf(rkontact.getKontaktid());
        }
        ChartTitle.setText(sensorName);
        // The selected type is shown until a chart is drawn; then the build methods replace the
        // title with sensorName.
        graph.setTitle(SensorOverview.SelectedSensorTypeValue);                                                // set up the title of the chart
        // create alert dialog
        alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.setIcon(R.drawable.icon);
        // show it
        alertDialogAndroid.show();
    }

    /**
     * Alertdialog to show sensor trend chart
     * @param sensor
     * @param view
     */
    public void DrawChartSensor(SENSOR sensor, View view){                                           // same as above but with sensor data
        LayoutInflater li = LayoutInflater.from(view.getContext());                                  //inflate view and from context
        View promptsView = li.inflate(R.layout.chart_trends, null);
        // set chart layout to alertdialog builder
        alertDialogBuilderUserInput = new AlertDialog.Builder(view.getContext());
        alertDialogBuilderUserInput.setView(promptsView);
        final TextView ChartTitle = (TextView) promptsView.findViewById(R.id.ChartTitle);
        graph = (GraphView) promptsView.findViewById(R.id.graph);
        DateFrom = (Button) promptsView.findViewById(R.id.DateFrom);
        DateFrom.setBackgroundResource(R.drawable.rectange_border);
        DateFrom.setTextColor(promptsView.getContext().getResources().getColor(R.color.white));
        DateTo = (Button) promptsView.findViewById(R.id.DateTo);
        DateTo.setTextColor(promptsView.getContext().getResources().getColor(R.color.white));
        DateTo.setBackgroundResource(R.drawable.rectange_border);
        DateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatePick(v,DateFrom);
            }
        });
        DateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatePick(v,DateTo);
            }
        });
        DrawSensorTrends = (Button) promptsView.findViewById(R.id.drwaChart);
        DrawSensorTrends.setTextColor(promptsView.getContext().getResources().getColor(R.color.white));
        DrawSensorTrends.setBackgroundResource(R.drawable.rectange_border);
        DrawSensorTrends.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                try {
                    String dateToText = DateTo.getText().toString();
                    String dateFromText = DateFrom.getText().toString();
                    SimpleDateFormat DateFormatString =
                            new SimpleDateFormat("dd-MM-yyyy");
                    long dateFrom = DateFormatString.parse(dateFromText).getTime();
                    long dateTo = DateFormatString.parse(dateToText).getTime();
                    if (dateTo - dateFrom  <= 172800000){ // difference of at most two days
                        // The end bound is moved to the next midnight, as in the contact chart, so
                        // that the whole selected "to" day is covered.
                        BuildTrendChart(v,ChartTitle,graph,dateFrom,dateTo+DAY_TO_MS,sensor);
                    }else{ // if difference is over 2 days also draw chart
                    BuildTrendChart(v,ChartTitle,graph,dateFrom,dateTo+DAY_TO_MS,sensor);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // This fills the shared sensorName field, which BuildTrendChart later reads for the graph
        // title.
        if (sensor.getKurzinfo().length() != 0){
            sensorName = sensor.getKurzinfo();
        }else if (sensor.getDetailinfo().length() != 0){
            sensorName = sensor.getDetailinfo();
        }else
            sensorName = String.valueOf(sensor.getSensorid());
        ChartTitle.setText(sensorName);
        graph.setTitle(SensorOverview.SelectedSensorTypeValue);
        // create alert dialog
        alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.setIcon(R.drawable.icon);
        // show it
        alertDialogAndroid.show();
    }

    /**
     * Create a trend chart for a sensor
     * @param v
     * @param ChartTitle
     * @param graph
     * @param SelectedDateFrom
     * @param SelectedDateTo
     * @param sensor
     */
    @SuppressLint("ResourceAsColor")
    public void BuildTrendChart(View v,TextView ChartTitle,GraphView graph,long SelectedDateFrom,long SelectedDateTo,SENSOR sensor){
        try { //  exception handler for the trend chart
            List<HISTORY> history = BoSe.dataTransfer.getHistory(SelectedDateFrom,SelectedDateTo,sensor.getSensorid(),-20100329,1000);// get sensor history
            DataPoint[] dataPoints = new DataPoint[history.size()];
            Date[] dates = new Date[history.size()];
            Double[] doubles = new Double[history.size()];
            // The return value is 1 to 4 for the value slot matching the selected type, or 0 when
            // there is no match. Both 0 and any other value fall back to getValue_1 in the loop
            // below.
            int sensor_type_listener_position = selectedSensorType(sensor, SensorOverview.SelectedSensorTypeValue);
            DateAsXAxisLabelFormatter formatter = new DateAsXAxisLabelFormatter(v.getContext());    // set format for graph view
            for (int i = 0; i < history.size(); i++) {                       // iterate over the history entries
                if (sensor_type_listener_position == 1)                         // for building chart with the selected type
                    doubles[i] = history.get(i).getValue_1();                   // get value of the selected history point
                else if (sensor_type_listener_position == 2)
                    doubles[i] = history.get(i).getValue_2();
                else if (sensor_type_listener_position == 3)
                    doubles[i] = history.get(i).getValue_3();
                else if (sensor_type_listener_position == 4)
                    doubles[i] = history.get(i).getValue_4();
                else
                    doubles[i] = history.get(i).getValue_1();
                dates[i] = new Date((history.get(i).getDatum_uhrzeit()));
                dataPoints[i] = new DataPoint(dates[i],doubles[i]);          // create data point from date and value
                formatter.formatLabel(dates[i].getTime(),true);             // apply formater to the date with the time
            }
            // The title comes from the sensorName field, which holds the value last written by
            // getView or a DrawChart method.
            graph.setTitle(sensorName);                                        // set up title of sensors graph
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dataPoints);// create a line graph of the dataPoints
            series.setAnimated(true);                                                       // enable series animation
            graph.getViewport().setYAxisBoundsManual(true);                                          // set up graph viewport attributes
            // Assumed to return the minimum at index 0 and the maximum at index 1. Two units of
            // padding are added on each side, so values 18 to 24 give a y axis from 16 to 26.
            Vector<Double> MinMaxScale = Tools.MinMaxScale(doubles);
            graph.getViewport().setMinY(MinMaxScale.get(0)-2);                                  // get minimal value of the entire chart
            graph.getViewport().setMaxY(MinMaxScale.get(1)+2);                                       // get maximal value of the entire chart
            graph.getViewport().setDrawBorder(true);
            graph.getViewport().setBorderColor(ContextCompat.getColor(context, R.color.bg_gradient_mid));
            series.setDrawDataPoints(true);                                                // draw the borders of the data points in a circle form and set it up
            series.setThickness(5);
            series.setColor(ContextCompat.getColor(context, R.color.lightblue));                                                    // set the color blue to the series
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // Screens at or below 160 dpi get a thinner line and smaller point circles, so points
            // do not crowd each other on low-density displays.
            if (BoSe.screenDensity<=DisplayMetrics.DENSITY_DEFAULT) {
                paint.setStrokeWidth(2);
                series.setDataPointsRadius(3);
            } else {
                paint.setStrokeWidth(5);
                series.setDataPointsRadius(8);

            }
            // Dashes are 8 pixels drawn and 5 pixels skipped, starting at phase 0.
            paint.setPathEffect(new DashPathEffect(new float[]{8, 5}, 0));
            series.setCustomPaint(paint);
            // Each press of the draw button replaces the series drawn before.
            graph.removeAllSeries();
            graph.addSeries(series);                                                                 // add series to the graph
            // The x range is taken from the first and last entries, so history must hold at least
            // one entry and be in ascending time order. With an empty list, dates[0] throws
            // ArrayIndexOutOfBoundsException, which the NullPointerException catch of this method
            // does not handle.
            graph.getViewport().setMinX(dates[0].getTime());                                         // set up minx and maxx of the graphs viewport
            graph.getViewport().setMaxX(dates[history.size()-1].getTime());                          // and max size of the graph
            graph.getGridLabelRenderer().setLabelFormatter(formatter);                               // set label formatter
            graph.getGridLabelRenderer().setNumHorizontalLabels(3);
            graph.getGridLabelRenderer().setNumVerticalLabels(10);
            graph.getViewport().setXAxisBoundsManual(true);
            graph.getViewport().setScalable(true);                                         // scalable graph on
            graph.getGridLabelRenderer().setHumanRounding(true);                                     // human rounding on
            graph.setHovered(true);
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Separated version for contact chart
     * @param view
     * @param chartTitle
     * @param graph
     * @param SelectedDateFrom
     * @param SelectedDateTo
     * @param rkontakt
     */
    @SuppressLint("ResourceAsColor")
    public void BuildTrenContactChart(View view,TextView chartTitle,GraphView graph, long SelectedDateFrom,long SelectedDateTo,RKONTAKT rkontakt){
        try{
            // This only logs the id. The getHistory call on the next line then throws a
            // NullPointerException, which is handled by the generic catch below.
            if (BoSe.dataTransfer == null){
                Log.i("Sesnor ID",String.valueOf(rkontakt.getKontaktid()));
            }
            List<HISTORY> history = BoSe.dataTransfer.getHistory(SelectedDateFrom,SelectedDateTo,rkontakt.getKontaktid(),-20100329,1000);// get sensor history
            DataPoint[] dataPoints = new DataPoint[history.size()];
            Date[] dates = new Date[history.size()];
            Double[] doubles = new Double[history.size()];

            DateAsXAxisLabelFormatter formatter = new DateAsXAxisLabelFormatter(view.getContext());
            if (history.size() <24) {                                                                                          // if history is smaller than 24 values
                for (int i = 0; i < history.size(); i++) {                                                                     // iterate over them
                    doubles[i] = history.get(i).getValue_1();
                    Log.d("History", String.valueOf(doubles[i]));
                    dates[i] = new Date((history.get(i).getDatum_uhrzeit()));
                    dataPoints[i] = new DataPoint(dates[i], doubles[i]);          // create data point from date and value
                    formatter.formatLabel(dates[i].getTime(), true);             // apply formater to the date with the time
                }
            }else if (history.size() >= 24){
                for (int i = 0; i< history.size() ; i++) {
                    doubles[i] = history.get(i).getValue_1();
                    Log.d("History", String.valueOf(doubles[i]));
                    dates[i] = new Date((history.get(i).getDatum_uhrzeit()));
                    dataPoints[i] = new DataPoint(dates[i], doubles[i]);          // create data point from date and value
                    formatter.formatLabel(dates[i].getTime(), true);             // apply formater to the date with the time
                }
            }
            graph.setTitle(sensorName);                                        // set up title of sensors graph
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dataPoints);// create a line graph of the dataPoints
            series.setAnimated(true);                                                       // enable series animation
            graph.getViewport().setYAxisBoundsManual(true);                                          // set up graph viewport attributes
            // Contact history is plotted on a fixed 0 to 1 axis with two vertical labels, so
            // values outside that range fall off the visible area.
            graph.getViewport().setMinY(0);                                  // minimal value of a contact state
            graph.getViewport().setMaxY(1);                                       // maximal value of a contact state
            graph.getViewport().setDrawBorder(true);
            graph.getViewport().setBorderColor(ContextCompat.getColor(context, R.color.bg_gradient_mid));
            series.setDrawDataPoints(true);                                                // draw the borders of the data points in a circle form and set it up
            series.setThickness(5);
            series.setColor(ContextCompat.getColor(context, R.color.lightblue));                                                    // set the color blue to the series
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            if (BoSe.screenDensity<=DisplayMetrics.DENSITY_DEFAULT) {
                paint.setStrokeWidth(2);
                series.setDataPointsRadius(3);
            } else {
                paint.setStrokeWidth(5);
                series.setDataPointsRadius(8);

            }
            paint.setPathEffect(new DashPathEffect(new float[]{8, 5}, 0));
            series.setCustomPaint(paint);
            // As in the sensor chart, each press replaces the series drawn before.
            graph.removeAllSeries();
            graph.addSeries(series);                                                                 // add series to the graph
            // The x range is taken from the first and last entries, so history must be non-empty
            // and ascending. An empty list throws here, and the exception is handled by the
            // generic catch below.
            graph.getViewport().setMinX(dates[0].getTime());                                         // set up minx and maxx of the graphs viewport
            graph.getViewport().setMaxX(dates[history.size()-1].getTime());                          // and max size of the graph
            graph.getGridLabelRenderer().setLabelFormatter(formatter);                               // set label formatter
            graph.getGridLabelRenderer().setNumHorizontalLabels(3);
            graph.getGridLabelRenderer().setNumVerticalLabels(2);
            graph.getViewport().setXAxisBoundsManual(true);
            graph.getViewport().setScalable(true);                                         // scalable graph on
            graph.getGridLabelRenderer().setHumanRounding(true);                                     // human rounding on
            graph.setHovered(true);
        } catch(Exception e){
            e .printStackTrace();
        }
    }

    /**
     * Apply datepicker to the alertdialog
     * @param v
     * @param btn
     */
    public void ShowDatePick(View v,final Button btn){                                               // get system date at the beginning and initialize the date picker
        // The picker always opens on today's date, not on the date already shown on the button.
        final Calendar calendar = Calendar.getInstance();                                            // getter system date
        year = calendar.get(Calendar.YEAR);                                                          // initialize field year
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH) ;
        DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override                                                                                // initialize method for DatePickerdialod
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                // DatePicker months run from 0 to 11, hence the +1. Day and month are not zero
                // padded, for example "5-3-2020". SimpleDateFormat still reads this with the
                // "dd-MM-yyyy" pattern used by the draw buttons, because numeric fields also
                // accept fewer digits.
                btn.setText(dayOfMonth+"-"+(month+1)+"-"+year);                   // set up text value for the given button
            }
        }, year, month, day);

        // The dialog's window background is replaced with the app drawable before it is shown.
        datePickerDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dial));
        datePickerDialog.show();                                                                     // show the created datePickerDialog
    }

    /**
     * Return the choosen sensor type back
     * @param sensor
     * @param selectedSensorTypeValue
     * @return
     */
    public int selectedSensorType(SENSOR sensor, String selectedSensorTypeValue) {
        try {
            int sensorUnit_1 = sensor.getUnit_1();
            int sensorUnit_2 = sensor.getUnit_2();
            int sensorUnit_3 = sensor.getUnit_3();
            int sensorUnit_4 = sensor.getUnit_4();
            // A null selectedSensorTypeValue makes the switch throw a NullPointerException, which
            // the catch turns into 0. Type names are compared exactly, including case.
            switch (selectedSensorTypeValue) {
                case SensorOverview.Temperature: {
                    int positionFlag = 0;
                    for (Integer tempUnit : Units.tempUnits) {
                        // Each slot is checked in order 1 to 4, so when one unit matches several
                        // slots the lowest slot wins. Across the unit list, however, a later
                        // matching unit overwrites an earlier result.
                        if (tempUnit == sensorUnit_1) {
                            positionFlag = 1;
                        } else if (tempUnit == sensorUnit_2) {
                            positionFlag = 2;
                        } else if (tempUnit == sensorUnit_3) {
                            positionFlag = 3;
                        } else if (tempUnit == sensorUnit_4) {
                            positionFlag = 4;
                        }
                    }
                    return positionFlag;
                }
                case SensorOverview.Light: {
                    // "Light" always uses slot 1 and "Dimmer" always uses slot 3, whatever units
                    // the sensor reports.
                    return 1;
                }
                case SensorOverview.Humidity: {
                    int positionFlag = 0;
                    for (Integer humidityUnit : Units.HumidityUnits) {
                        if (humidityUnit == sensorUnit_1) {
                            positionFlag = 1;
                        } else if (humidityUnit == sensorUnit_2) {
                            positionFlag = 2;
                        } else if (humidityUnit == sensorUnit_3) {
                            positionFlag = 3;
                        } else if (humidityUnit == sensorUnit_4) {
                            positionFlag = 4;
                        }
                    }
                    return positionFlag;
                }
                case SensorOverview.Motion: {
                    // For "Motion" and "Window/Door", only unit code 95 is looked for. If no slot
                    // carries it, the break leads to the final return of 0.
                    if (95 == sensorUnit_1)
                        return 1;
                    else if (95 == sensorUnit_2) {
                        return 2;
                    } else if (95 == sensorUnit_3) {
                        return 3;
                    } else if (95 == sensorUnit_4) {
                        return 4;
                    }
                    break;
                }
                case SensorOverview.Tstat_SP: {
                    int positionFlag = 0;
                    for (Integer tempUnit : Units.tempUnits) {
                        if (tempUnit == sensorUnit_1) {
                            positionFlag = 1;
                        } else if (tempUnit == sensorUnit_2) {
                            positionFlag = 2;
                        } else if (tempUnit == sensorUnit_3) {
                            positionFlag = 3;
                        } else if (tempUnit == sensorUnit_4) {
                            positionFlag = 4;
                        }
                    }
                    return positionFlag;
                }
                case SensorOverview.Dimmer: {
                    return 3;
                }
                case SensorOverview.Contact:{
                    if (95 == sensorUnit_1)
                        return 1;
                    else if (95 == sensorUnit_2) {
                        return 2;
                    } else if (95 == sensorUnit_3) {
                        return 3;
                    } else if (95 == sensorUnit_4) {
                        return 4;
                    }
                    break;
                }
                case SensorOverview.Lux: {
                    int positionFlag = 0;
                    for (Integer LightUnit : Units.LightUnits) {
                        if (LightUnit == sensorUnit_1) {
                            positionFlag = 1;
                        } else if (LightUnit == sensorUnit_2) {
                            positionFlag = 2;
                        } else if (LightUnit == sensorUnit_3) {
                            positionFlag = 3;
                        } else if (LightUnit == sensorUnit_4) {
                            positionFlag = 4;
                        }
                    }
                    return positionFlag;
                }
                case SensorOverview.Pressure: {
                    int positionFlag = 0;
                    for (Integer pressureUnit : Units.PressureUnits) {
                        if (pressureUnit == sensorUnit_1) {
                            positionFlag = 1;
                        } else if (pressureUnit == sensorUnit_2) {
                            positionFlag = 2;
                        } else if (pressureUnit == sensorUnit_3) {
                            positionFlag = 3;
                        } else if (pressureUnit == sensorUnit_4) {
                            positionFlag = 4;
                        }
                    }
                    return positionFlag;
                }
                case SensorOverview.Voltage: {
                    int positionFlag = 0;
                    // "Voltage" is matched against the single unit code 5, not against a list from
                    // Units.
                    Integer[] voltages = {5};
                    for (Integer voltage : voltages) {
                        if (voltage == sensorUnit_1) {
                            positionFlag = 1;
                        } else if (voltage == sensorUnit_2) {
                            positionFlag = 2;
                        } else if (voltage == sensorUnit_3) {
                            positionFlag = 3;
                        } else if (voltage == sensorUnit_4) {
                            positionFlag = 4;
                        }
                    }
                    return positionFlag;
                }

            }
            return 0;
        } catch (Exception e2) {
            return 0;
        }
    }

}
