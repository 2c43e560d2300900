/*
 * Binds each FUNKTIONEN in a list to a row with a name, a state text and a state image, and opens
 * a trend-chart dialog when a row's image is tapped. getView fills the row, and the image click
 * calls DrawChart, which builds a dialog with two date buttons and a draw button. The date buttons
 * call ShowDatePick, which writes the chosen day into the button text. The draw button parses both
 * texts and passes the range to BuildTrendChart, which fetches history through BoSe.dataTransfer
 * and plots it. Row widgets, dialog widgets and the sensor name live in instance fields that each
 * later call overwrites.
 */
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.HISTORY;
import de.zalderen.mobile.R;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.funktion.FUNKTIONEN;
import de.zalderen.mobile.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ControlViewArrayAdapter extends ArrayAdapter<String> {

    private FUNKTIONEN function;
    private Context context = null;
    private TextView sensoName;
    private TextView sensorStatus;
    private ImageButton sensorImage;
    // functions shown in the list, one per row
    private Vector<FUNKTIONEN> funct_vec;
    private String functionName;
    private GraphView graph;
    private Button DateFrom;
    private Button DrawSensorTrends;
    private Button DateTo;
    private AlertDialog.Builder alertDialogBuilderUserInput;
    /**
     * One day in milliseconds (86,400,000). It is added to the parsed end date so the query's
     * upper bound is the midnight after the chosen day.
     */
    private final long DAY_TO_MS = 86400000;    //24*60*60*1000
    /**
     * Filled from the current date each time ShowDatePick runs, and used only as the picker's
     * starting date.
     */
    private int year, month, day;
    /**
     * Display name of the function whose chart dialog was opened last. DrawChart sets it and
     * BuildTrendChart reads it back as the graph title.
     */
    private String sensorName;
    private AlertDialog alertDialogAndroid;

    /**
     * Leaves funct_vec null, so getView returns rows with the layout's default content and no
     * click handling.
     */
    public ControlViewArrayAdapter(Context _context) {
        super(_context, R.layout.sensor_list_view);
        this.context = _context;

    }

    /**
     * The vector goes both to ArrayAdapter, which sizes the list from it, and into funct_vec, from
     * which getView reads the entry at each position.
     */
    public ControlViewArrayAdapter(
            Context _context, Vector funct_vec, String username) {
        super(_context, R.layout.sensor_list_view, funct_vec);
        this.context = _context;
        this.funct_vec = funct_vec;
        Log.d("function ", String.valueOf(this.funct_vec.size()));

    }
    public FUNKTIONEN getFunction() {
        return function;
    }
    public void setFunction(FUNKTIONEN function) {
        this.function = function;
    }

    /**
     * Inflates a fresh row on every call without reusing convertView, then fills in name, state
     * text and state image from funct_vec at position. The state text depends on the switch device
     * type: dimmer types get the state plus " %", the TS1 types and HEIZUNG get the bare number,
     * and LICHT and every other type show OFF for state 112 and ON otherwise. The image comes from
     * ZustandVisualisierung.getZustandsBild in every branch.
     */
    @SuppressLint("ResourceAsColor")
    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // create layout view
        View view_layout = inflater.inflate(R.layout.sensor_list_view,
                parent, false);
        // create linear layout params with width, height and margin
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // margin in rightside
        layoutParams.rightMargin = 1;
        layoutParams.gravity = Gravity.RIGHT;
        LinearLayout layout1 = (LinearLayout) view_layout.findViewById(R.id.ControlLinearState);
        Switch SW = new Switch(view_layout.getContext());
        sensorImage = (ImageButton) view_layout.findViewById(R.id.sensor_image);
        sensoName = (TextView) view_layout.findViewById(R.id.sensor_name);
        sensorStatus = (TextView) view_layout.findViewById(R.id.sensor_value);

        // function always holds the most recently bound row

        if  (funct_vec != null) {
            this.setFunction(funct_vec.get(position));
                if (function.getKurzinfo().length() != 0) {
                    // if shortinfo is not empty, get this else get id
                    functionName = function.getKurzinfo();
                } else {
                    // Tools.toHexString turns the numeric function id into text, so a row without
                    // short info still gets a label.
                    functionName = Tools.toHexString(function.getFunktionsid(), false);

                }
                // sensorName show in listview
                sensoName.setText(functionName);
                int zustand = function.getAktueller_zustand();
                int devicetyp = function.getSwitch_device();
                // Example: a dimmer type with state 40 shows "40 %", while the same value on a TS1
                // type would show "40".
                if (devicetyp == BoSe.ABSOLUT_DIMMER) {
                    sensorStatus.setText(zustand + " %");
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);

                } else if (devicetyp == BoSe.RELATIV_DIMMER) {
                    sensorStatus.setText(zustand + " %");
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);

                } else if (devicetyp == BoSe.FSB12) {
                    sensorStatus.setText(zustand + " %");
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);

                } else if (devicetyp == BoSe.FUD12) {
                    sensorStatus.setText(zustand + " %");
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);

                } else if (devicetyp == BoSe.MES_DIMMER_SWITCH_DEVICE) {
                    sensorStatus.setText(zustand + " %");
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);

                } else if (devicetyp == BoSe.TS1_COOLING) {
                    // From here on, the TS1 types and HEIZUNG show the raw state number with no
                    // unit.
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf(zustand));
                } else if (devicetyp == BoSe.TS1_FAN) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_GREEN) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.HEIZUNG) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_HC) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_COOLING) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf(zustand));

                } else if (devicetyp == BoSe.TS1_HEATING) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_OCC) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_RESET) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_REVERSE) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.TS1_WINDOW) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));
                    // need to banckground for this Img
                    BitmapDrawable draw1 = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw1);
                    sensorStatus.setText(String.valueOf( zustand));

                }else if (devicetyp == BoSe.LICHT) {
                    // State 112 is the only value shown as OFF; for example, 0 or 100 both show
                    // ON.
                    if (zustand == 112) {
                        sensorStatus.setText("OFF");
                    } else {
                        sensorStatus.setText("ON");
                    }
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));

                    // need to banckground for this Img
                    BitmapDrawable draw = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw);
                }
                else {
                    // Any device type not matched above gets the same ON/OFF text as LICHT.
                    if (zustand == 112) {
                        sensorStatus.setText("OFF");
                    } else {
                        sensorStatus.setText("ON");
                    }
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(funct_vec.get(position));

                    // need to banckground for this Img
                    BitmapDrawable draw = new BitmapDrawable(view_layout.getResources(), bmp);
                    sensorImage.setBackground(draw);
                }


/*handle Imgbutton onClick*/
                sensorImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured position rather than the function field, because that
                        // field is overwritten as other rows are bound and would point at another
                        // row by the time of the click.
                        DrawChart(funct_vec.get(position),v);
                    }
                });

        }
        // When funct_vec is null, the row is returned exactly as inflated.
        return view_layout;
    }



    /**
     * Builds and shows the trend dialog for f from the chart_trends layout. The date buttons and
     * the graph are stored in fields that the click handlers read when pressed, and opening
     * another dialog replaces them. The draw handler captures f itself, so each dialog charts its
     * own function. sensorName is set before the dialog is shown, and BuildTrendChart uses it as
     * the title.
     */
    public void DrawChart(FUNKTIONEN f,View v) {
        // inflate chart dialog view
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(v.getContext());
        View mView = layoutInflaterAndroid.inflate(R.layout.chart_trends, null);
        // alert dialog builder
        alertDialogBuilderUserInput = new AlertDialog.Builder(v.getContext());
        alertDialogBuilderUserInput.setView(mView);
        TextView ChartTitle = (TextView) mView.findViewById(R.id.ChartTitle);
        graph = (GraphView) mView.findViewById(R.id.graph);
        // creat Btn Date From
        DateFrom = (Button) mView.findViewById(R.id.DateFrom);
        DateFrom.setBackgroundResource(R.drawable.rectange_border);
        DateFrom.setTextColor(mView.getContext().getResources().getColor(R.color.white));
        // creat Btn Date To
        DateTo = (Button) mView.findViewById(R.id.DateTo);
        DateTo.setBackgroundResource(R.drawable.rectange_border);
        DateTo.setTextColor(mView.getContext().getResources().getColor(R.color.white));
        // when click on the Btn the Calenders appear
        DateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is passed in, so the picker writes its result into that
                // button's own text.
                ShowDatePick(v, DateFrom);
            }
        });
                    /*for to date*/
        DateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatePick(v, DateTo);
            }
        });


        DrawSensorTrends = (Button) mView.findViewById(R.id.drwaChart);
        DrawSensorTrends.setBackgroundResource(R.drawable.rectange_border);
        DrawSensorTrends.setTextColor(mView.getContext().getResources().getColor(R.color.white));
        DrawSensorTrends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button texts are the only source of the range, so both dates must be picked
                // first. Text that does not fit dd-MM-yyyy throws ParseException, which is
                // printed, and nothing is drawn.
                long from = 0;
                long to = 0;
                try {
                    String datefrom = DateFrom.getText().toString();
                    String dateto = DateTo.getText().toString();
                    // The picker writes day and month without leading zeros, and this pattern
                    // still parses them because a dash separates each numeric field.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    // Parsing uses the default time zone, so from is local midnight at the start
                    // of the chosen day.
                    from = sdf.parse(datefrom).getTime();
                            /*to date*/
                    to = sdf.parse(dateto).getTime();
                    // include the whole end day
                    BuildTrendChart(v, ChartTitle, graph, from, to + DAY_TO_MS, f);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        // Same fallback as in getView: the short info if present, otherwise the function id as hex
        // text.
        if (f.getKurzinfo().length() != 0) {
            // if shortinfo is not empty, get this else get id
            sensorName = f.getKurzinfo();
        } else {
            sensorName = Tools.toHexString(f.getFunktionsid(), false);
        }
        // The title is set here already, and BuildTrendChart sets it again from the same field
        // after each draw.
        graph.setTitle(sensorName);
        alertDialogAndroid = alertDialogBuilderUserInput.create();

        alertDialogAndroid.setIcon(R.drawable.icon);
        alertDialogAndroid.show();
    }


    /*build graph with date range*/

    @SuppressLint("ResourceAsColor")
    public void BuildTrendChart(View v, TextView title, GraphView graph, long from, long to, FUNKTIONEN function) {
        // Fetches history for the function between from and to and turns each entry into a point,
        // with its timestamp as x and value_1 as y. It then replaces whatever series the graph
        // held. Everything runs in one try, so any exception is printed and the remaining setup
        // steps are skipped.
        try {
            List<HISTORY> history;        // creat vector to store history values
            history = BoSe.dataTransfer.getHistory(from, to,
                    function.getFunktionsid(), -20100329, 500L);

            // Three arrays sized to the result and filled together in the loop; index i in each
            // refers to the same history entry.
            DataPoint[] points = new DataPoint[history.size()];
            Date[] dates = new Date[history.size()];
            Double[] value_1 = new Double[history.size()];
            DateAsXAxisLabelFormatter datelabelformat = new DateAsXAxisLabelFormatter(v.getContext());
            for (int i = 0; i < history.size(); i++) {
                value_1[i] = history.get(i).getValue_1();
                dates[i] = new Date(history.get(i).getDatum_uhrzeit());    //timestamp in Millisekunden
                points[i] = new DataPoint(dates[i], value_1[i]);
                String label = datelabelformat.formatLabel(dates[i].getTime(), true);

            }
            // set title for Graph

            graph.setTitle(sensorName);
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
            series.setAnimated(true);
            // range of chart.
            graph.getViewport().setYAxisBoundsManual(true);
            // get min and max values of funciton values
            Vector<Double> minmax_1 = Tools.MinMaxScale(value_1);
            // set min max to the graph
            graph.getViewport().setMinY(minmax_1.get(0) - 5);
            // Together with the line above, the y axis gets 5 units of room beyond the first and
            // second entries of MinMaxScale's result; entries 18 and 24 give an axis from 13 to
            // 29.
            graph.getViewport().setMaxY(minmax_1.get(1) + 5);
            // enable chart boarder
            graph.getViewport().setDrawBorder(true);
            // Colors are resolved through the adapter's context, not through the clicked view's
            // context.
            graph.getViewport().setBorderColor(ContextCompat.getColor(context, R.color.bg_gradient_mid));
            // draw datapoints (small circle as default)
            series.setDrawDataPoints(true);
            // set Sensor style like dash width color and point circle width
            series.setThickness(5);
            series.setColor(ContextCompat.getColor(context, R.color.lightblue));

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // DENSITY_DEFAULT is the 160 dpi baseline, so only screens at or below it get the 2 px
            // stroke and 3 px points; denser screens get 5 and 8.
            if (BoSe.screenDensity <= DisplayMetrics.DENSITY_DEFAULT) {
                paint.setStrokeWidth(2);
                series.setDataPointsRadius(3);
            }
            else {
                // larger and HD
                paint.setStrokeWidth(5);
                series.setDataPointsRadius(8);
            }

            // Dashes of 8 px drawn and 5 px gap, starting at phase 0.
            paint.setPathEffect(new DashPathEffect(new float[]{8, 5}, 0));
            series.setCustomPaint(paint);

            // Each press replaces the series drawn before.
            graph.removeAllSeries();
            graph.addSeries(series);
            // x range from first to last item in function history
            graph.getViewport().setMinX(dates[0].getTime());
            // The x range takes the first and last entries in the order getHistory returns them;
            // with a single entry, min and max coincide.
            graph.getViewport().setMaxX(dates[history.size() - 1].getTime());
            // label format on graph (date as datelabel)
            graph.getGridLabelRenderer().setLabelFormatter(datelabelformat);
            // Three date labels across and ten value labels up.
            graph.getGridLabelRenderer().setNumHorizontalLabels(3);
            graph.getGridLabelRenderer().setNumVerticalLabels(10);
            // Scalable
            graph.getViewport().setXAxisBoundsManual(true);
            // With manual x bounds switched on just above, the min and max set earlier hold;
            // scalable lets the user zoom inside that range.
            graph.getViewport().setScalable(true);
            graph.getGridLabelRenderer().setHumanRounding(true);   // rounding number

            graph.setHovered(true);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Calender*/

    public void ShowDatePick(View view_g, final Button date) {
        // inizial Datum
        final Calendar mcurrentDate = Calendar.getInstance();
        // Opens a date picker that starts at today. On confirm, it writes day-month-year into the
        // given button, whose text the draw button later parses.
        year = mcurrentDate.get(Calendar.YEAR);
        month = mcurrentDate.get(Calendar.MONTH);
        day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatepicker = new DatePickerDialog(view_g.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                // selectedMonth is zero-based, so 1 is added: month index 0 is written as 1, which
                // matches the parser's MM field.
                date.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
            }
        }, year, month, day);

        // The picker window's background is replaced with the dial drawable before it is shown.
        mDatepicker.getWindow()
                .setBackgroundDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.dial));
        mDatepicker.show();
    }
}
