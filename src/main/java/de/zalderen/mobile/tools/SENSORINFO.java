/*
 * Turns a sensor's current readings into one short display string whose layout depends on the
 * sensor's type code. Each setInfo call reads a fresh value array from the sensor and picks up to
 * two text lines from it. A switch on the type code fills those lines, and a last step joins them
 * with " | ". Types with no case, and the few types that set neither line, give null.
 */
package de.zalderen.mobile.tools;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.sensor.SENSOR;

public class SENSORINFO {
    private SENSOR sensor;
    /**
     * Holds the array from the last setInfo call. The starting four-element array is replaced on
     * the first call, and the cases for types 63 to 85 read index 3, so the sensor must supply at
     * least four values for them.
     */
    private double[] realBytes = new double[4];

    /**
     * Only stores the sensor; nothing is read until setInfo runs.
     */
    public SENSORINFO(SENSOR sensor) {
        this.sensor = sensor;
    }

    /**
     * gibt Informationen eines Sensors zurück
     * @return Anzeigetext, zwei Werte getrennt durch " | ", oder null
     */
    public String setInfo(){
        // Re-read on every call, so the text always shows the sensor's current values rather than
        // those from construction.
        realBytes = sensor.getRealBytes();
        String zeile2 = null;
        String zeile1 = null;
        // Values given to output inside the switch are overwritten by the joining step after it,
        // so only zeile1 and zeile2 decide the result.
        String output = null;
        int textColor0 = BoSe.textColor.getDefaultColor();
        int textColor1 = BoSe.textColor.getDefaultColor();
        // Each case sets zeile1, zeile2 or both, and the joining step below builds the result from
        // them.
        switch (sensor.getTyp()) {
            case 57:
                // String.format without a locale uses the default locale, so 21.456 becomes "21.46
                // °C" or "21,46 °C".
                output = zeile1 = String.format("%1.2f °C", realBytes[0]);
                zeile2 = null;
                break;
            case 58:
                zeile1 = String.format("%1.2f °C", realBytes[0]);
                // "%%" prints a literal percent sign, so 45.0 becomes "45.00 %".
                zeile2 = String.format("%1.2f %%", realBytes[1]);
                break;
            case 15:
            case 16:
            case 17:
            case 38:
                output = zeile1 = String.format("%1.0f°", realBytes[0]);
                zeile2 = null;
                break;
            case 26:
                output = zeile1 = String.format("%1.0f °", realBytes[0]);
                zeile2 = null;
                break;
            case 6:
            case 7:
                output = zeile1 = String.format("%1.0f°", realBytes[0]);
                // The second value is shown as the setpoint, so [21, 23] gives "21° | SP: 23°".
                zeile2 = String.format("%s: %1.0f°", "SP", realBytes[1]);
                break;
            case 40:
                output = zeile1 = String.format("%1.0f°F", realBytes[0]);
                String tmp = null;
                // Index 2 is compared exactly against 0.0 to 4.0, and any other value, including a
                // fractional one, shows "n/a". For [70, 68, 2] the result is "70°F | SP: 68°F/
                // STAGE 2".
                if (realBytes[2] == 0.0) tmp = "OFF";
                else if (realBytes[2] == 1.0) tmp = "STAGE 1";
                else if (realBytes[2] == 2.0) tmp = "STAGE 2";
                else if (realBytes[2] == 3.0) tmp = "STAGE 3";
                else if (realBytes[2] == 4.0) tmp = "AUTO";
                else tmp = "n/a";
                zeile2 = String.format("%s: %1.0f°F", "SP", realBytes[1]) + "/ " + tmp;
                break;
            case 35:
                output = zeile1 = String.format("%1.0f Lux", realBytes[0]);
                // The voltage line shows index 1 but only appears when index 2 is nonzero;
                // otherwise the result is the lux line alone.
                if (realBytes[2] != 0) zeile2 = String.format("%1.2f V", realBytes[1]);
                break;
            case 33: // Byte X 8 -> erster Wert, sonst zweiter Wert
                output = zeile1 = String.format("%1.0f Lux", sensor.getAktuell_byteX() == 8.0 ? realBytes[0] : realBytes[1]);
                // For byteX 8 and [120, 300, 3.3] the result is "120 Lux | 3.30 V". With index 2
                // at zero only "120 Lux" remains.
                if (realBytes[2] != 0) zeile2 = String.format("%1.2f V", realBytes[2]);
                break;
            case 34:
                output = zeile1 = String.format("%1.0f Lux", realBytes[1]);
                zeile2 = null;
                break;
            case 25:
            case 32:
            case 29:
            case 4:
            case 31:
                // These types leave both lines null, so setInfo returns null for them.
                zeile1 = null;
                zeile2 = null;
                break;
            case 0:
                zeile1 = String.format("%1.1f°F", realBytes[0]);
                // Gives one decimal in Fahrenheit plus a whole-number percent, so [72.35, 40]
                // becomes "72.4°F | 40 %".
                zeile2 = String.format("%1.0f %%", realBytes[1]);
                break;
            case 1:
                output = String.format("%1.0f°", realBytes[0]);
                zeile1 = output;
                break;
            case 60:
                zeile1 = String.format("%1.1f %%", realBytes[0]);
                break;
            case 49:
            case 45:
            case 5:
                zeile1 = String.format("%1.0f°", realBytes[0]);
                zeile2 = String.format("%s: %1.0f°", "SP", realBytes[1]);
                break;
            case 37:
            case 19:
            case 20:
                zeile1 = String.format("%1.0f°", realBytes[0]);
                zeile2 = String.format("%s: %1.0f°", "SP", realBytes[1]);
                break;
            case 24:
            case 27:
                zeile1 = String.format("%1.0f °", realBytes[0]);
                zeile2 = String.format("%1.0f ppm", realBytes[1]);
                break;
            case 14:
                zeile1 = String.format("%1.1f°F", realBytes[0]);
                break;
            case 3:
                zeile1 = String.format("%1.0f LUX", realBytes[0]);
                break;
            case 2:
                // Only the second line is set, so the joining step returns it alone without a
                // separator.
                zeile2 = String.format("%1.0f LUX", realBytes[1]);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 44:
                zeile1 = String.format("%1.0f°", realBytes[0]);
                zeile2 = String.format("%1.0f %%", realBytes[1]);
                break;
            case 36:
                zeile1 = String.format("%1.0f °", realBytes[0]);
                zeile2 = String.format("%1.0f %%", realBytes[2]);
                break;
            case 41:
                zeile1 = String.format("%1.0f°", realBytes[0]);
                zeile2 = String.format("%1.0f %%", realBytes[1]);
                break;
            case 28:
                // The order is reversed here: the percent from index 1 comes first and the "DR:"
                // value from index 0 second.
                zeile1 = String.format("%1.0f %%", realBytes[1]);
                zeile2 = String.format("DR: %1.0f", realBytes[0]);
                break;
            case 13:
                zeile1 = String.format("%1.0f°", realBytes[0]);
                zeile2 = String.format("%1.0f %%", realBytes[1]);
                break;
            case 18:
                zeile1 = null;
                // zeile1 is null, so the result is just the bare number, as in "17".
                zeile2 = String.format("%1.0f", realBytes[0]);
                break;
            case 23:
                zeile1 = null;
                zeile2 = String.format("%1.0f ppm", realBytes[0]);
                break;
            case 21:
                output = zeile1 = String.format("%1.0f LUX", realBytes[1]);
                break;
            case 30:
                output = zeile1 = String.format("%1.0f Lux", realBytes[1]);
                break;
            case 22:
                zeile1 = String.format("%1.0f psi", realBytes[1]);
                break;
            case 39:
                zeile1 = String.format("%1.0f°F", realBytes[0]);
                zeile2 = String.format("%1.0f°F", realBytes[1]);
                break;
            case 42:
                zeile1 = String.format("%1.2f lux", realBytes[1]);
                break;
            case 50:
                zeile1 = String.format("%1.0f ppm", realBytes[0]);
                // A fixed label forms the second line, so [800] gives "800 ppm | CO2".
                zeile2 = "CO2";
                break;
            case 61:
                zeile1 = String.format("%1.2f V", realBytes[0]);
                break;
            case 62:
                zeile1 = null;
                zeile2 = String.format("%1.0f %%", realBytes[2]);
                break;
            case 63:
                // From here through type 85, every case reads index 3 only.
                zeile1 = String.format("%1.2f W/m2", realBytes[3]);
                break;
            case 64:
                zeile1 = String.format("%1.2f Hz", realBytes[3]);
                break;
            case 65:
                zeile1 = String.format("%1.2f A", realBytes[3]);
                break;
            case 66:
                zeile1 = String.format("%1.0f var", realBytes[3]);
                break;
            case 67:
                zeile1 = String.format("%1.0f Pa", realBytes[3]);
                break;
            case 68:
                zeile1 = String.format("%1.1f watt", realBytes[3]);
                break;
            case 69:
                zeile1 = String.format("%1.0f mm^3/s", realBytes[3]);
                break;
            case 70:
                zeile1 = String.format("%1.0f g/s", realBytes[3]);
                break;
            case 71:
                zeile1 = String.format("%1.0f ohm", realBytes[3]);
                break;
            case 72:
                zeile1 = String.format("%1.0f VA", realBytes[3]);
                break;
            case 73:
                zeile1 = String.format("%1.0f ms", realBytes[3]);
                break;
            case 74:
                // The precision ".02" means two decimals, so 68.5 becomes "68.50 °F".
                zeile1 = String.format("%1.02f °F", realBytes[3]);
                break;
            case 75:
                zeile1 = String.format("%1.0f V", realBytes[3]);
                break;
            case 76:
                zeile1 = String.format("%1.0f", realBytes[3]);
                break;
            case 77:
                zeile1 = String.format("%1.0f $", realBytes[3]);
                break;
            case 78:
                zeile1 = String.format("%1.0f °", realBytes[3]);
                break;
            case 79:
                zeile1 = String.format("%1.0f %%", realBytes[3]);
                break;
            case 80:
            case 85:
                // The trailing space in the pattern stays in the returned text, as in "1.50 kw/h
                // ".
                zeile1 = String.format("%1.2f kw/h ", realBytes[3]);
                zeile2 = null;
                break;
            // Unlisted type codes leave both lines null, so the method returns null.
            default:
                break;
        }
        // beide Zeilen vorhanden -> mit " | " verbinden
        if (zeile2 != null) {
            // With both lines set, "21° | SP: 23°" is formed. With only zeile2 set, it is returned
            // without a separator.
            if (zeile1 != null) output = zeile1 + " | " + zeile2;
            else output = zeile2;
        } else {
            // Handles both a lone first line and the case where neither line was set, which
            // returns null.
            output = zeile1;
        }
        return output;
    }
}
