/*
 * Turns the live state of home-automation objects into 150x150 status icons for display. The
 * Object overload picks a typed overload by runtime type. Each typed overload reads the object's
 * state codes, may ask ObjectsVectorClass for the base station status or a linked function, and
 * loads a drawable through ImageLoader before scaling it with getResizedBitmap. When a
 * controller's base station is not "ok", or the object's status is not "sicher", the warning icon
 * replaces or overlays the normal one. The class keeps no state of its own; it reads only
 * BoSe.screenDensity, which decides whether each returned bitmap is marked as extra-high density.
 */
package de.zalderen.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;

import de.zalderen.mobile.MultiChannelSensoren.AMR.Collection.SensorCollection;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Electricity;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Gas;
import de.zalderen.mobile.MultiChannelSensoren.AMR.Sensoren.AMR_Water;
import de.zalderen.mobile.MultiChannelSensoren.MultiChannelSensor;
import de.zalderen.mobile.funktion.FUNKTIONEN;
import de.zalderen.mobile.funktion.MTB_Function;
import de.zalderen.mobile.funktion.PC_FUNKTION;
import de.zalderen.mobile.funktion.TS1_function;
import de.zalderen.mobile.funktion.TS2_function;
import de.zalderen.mobile.griffe.GRIFFE;
import de.zalderen.mobile.kamera.KAMERAS;
import de.zalderen.mobile.link.LINK;
import de.zalderen.mobile.mfunction.MFUNKTIONEN;
import de.zalderen.mobile.pc_object.PC_GROUP;
import de.zalderen.mobile.pc_object.PC_OBJEKT;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.schalter.SCHALTER;
import de.zalderen.mobile.schalter.SCHALTER_FUNKTION;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.timer.TIMER;
import de.zalderen.mobile.vsensor.VSENSOR;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Liefert die Zustandsbilder (Icons) fuer die darstellbaren Objekte
 */
public class ZustandVisualisierung {


    /**
     * Liefert das Zustandsbild fuer ein uebergebenes Objekt
     * 
     * @param O Objekt das dargestellt werden soll
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(Object O) {

        // Tests run in the order written and the first match wins, so an object that is an
        // instance of two listed types is drawn by the earlier branch. VSENSOR and MFUNKTIONEN
        // have no branch here: an object of either type reaches its own overload only when the
        // caller's static type selects it, and otherwise gets the unknown icon.
        if (O instanceof SCHALTER) {

            return getZustandsBild((SCHALTER) O);
        }
        else if (O instanceof FUNKTIONEN) {

            return getZustandsBild((FUNKTIONEN) O);
        }
        else if (O instanceof GRIFFE) {

            return getZustandsBild((GRIFFE) O);
        }
        else if (O instanceof KAMERAS) {

            return getZustandsBild((KAMERAS) O);
        }
        else if (O instanceof RKONTAKT) {

            return getZustandsBild((RKONTAKT) O);
        }
        else if (O instanceof SENSOR) {

            return getZustandsBild((SENSOR) O);
        }
        else if (O instanceof MultiChannelSensor) {

            return getZustandsBild((MultiChannelSensor) O);
        }
        else if (O instanceof PC_OBJEKT) {

            return getZustandsBild((PC_OBJEKT) O);
        }
        else if (O instanceof PC_GROUP) {

            return getZustandsBild((PC_GROUP) O);
        }
        else if (O instanceof TIMER) {

            return getZustandsBild((TIMER) O);
        }
        else if (O instanceof LINK) {

            return getZustandsBild((LINK) O);

        }
        else if (O instanceof TS1_function) {

            return getZustandsBild((TS1_function) O);
        }
        else if (O instanceof TS2_function) {

            return getZustandsBild((TS2_function) O);
        }
        else if (O instanceof MTB_Function) {

            return getZustandsBild((MTB_Function) O);
        }
        else {

        	// Also reached for a null argument, because instanceof is false for null. This
        	// fallback gets no density adjustment, unlike the typed overloads.
        	return getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);
        }

    }


    /**
     * Liefert BitmapIcon fuer eine Rolladen bzw. Jalousie
     * 
     * @param F Funktion des Rolladens / der Jalousie
     * @return Bitmap mit Icon
     */
    private static Bitmap getZustandsBildFSB12Funktion(FUNKTIONEN F) {

        // Builds a drawable name such as "fsb12_33_ab" from the function's position and direction,
        // then resolves it by reflection. The bitmap is not passed through getResizedBitmap, so
        // its size is whatever the resource loads at.
        int zustand = F.getAktueller_zustand();
        int richtung = F.getRichtung();

        StringBuffer name = new StringBuffer("fsb12_");

        // Buckets the position into four levels using inclusive upper bounds: 0–10 gives "0",
        // 11–55 gives "33", 56–85 gives "66", and anything above gives "100". For example, a state
        // of 40 with direction 2 gives "fsb12_33_ab". Negative values fall into the "0" bucket.
        if (zustand <= 10) {
            name.append("0");
        }
        else if (zustand <= 55) {
            name.append("33");
        }
        else if (zustand <= 85) {
            name.append("66");
        }
        else {
            name.append("100");
        }

        // Richtung
        switch (richtung) {
            // Direction 1 adds "_auf" and 2 adds "_ab". The value 0 and any other value add
            // nothing, which selects the plain name with no direction arrow, such as "fsb12_100".
            case 1:
                name.append("_auf");
                break;

                case 2:
                name.append("_ab");
                break;

            case 0:
            default:
                name.append("");
        }

        // Bild erzeugen
        int drawable = getResourceIDFromName(name.toString());
        // getResourceIDFromName returns -1 when no drawable has this exact name, so each
        // combination of bucket and direction needs a matching resource.
        Bitmap mIcon1 = ImageLoader.getImage(drawable);
        
        // On screens of medium density or lower, the bitmap is tagged as XHIGH (320 dpi). A
        // density-aware canvas then scales it by target dpi / 320; for example, 150 px are drawn
        // as 75 px on a 160 dpi screen. Every overload repeats this step just before returning.
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }
        return mIcon1;
    }


    /**
     * Liefert BitmapIcon Fuer Schalter
     * 
     * @param S SCHALTER welcher dargestellt werden soll
     * @return Bitmap mit Icon
     */

    public static Bitmap getZustandsBild(SCHALTER S) {

        // Decides in a fixed order. First, a base station that is not "ok" returns a bare warning
        // icon. Next, a type-2 switch is drawn from a composed name, and an FSB12 device returns
        // the blind icon directly. After that come the device-specific branches, the unknown
        // fallback, and finally the warning overlay for a status other than "sicher".
        Bitmap icon = null;
        int zustandl = S.getAktueller_zustand_li();
        int zustandr = S.getAktueller_zustand_re();
        int funktion = S.getSwitch_device();
        // Writes the device code to the debug log each time an icon is built.
        Log.d("Scahltet ", String.valueOf(funktion));
        // Unsicher return fehlermeldung
        if (!ObjectsVectorClass.getBapStatus(S.getBapid()).equals(
                "ok")) {
            // This early return skips the status overlay, the unknown fallback and all device
            // branches, so the warning alone stands for the whole switch.
            Bitmap mIcon1 =getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 150, 150);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;
        }

        // Schalter
        if (S.getTyp() == 2) {

            // Checked before any device code, so a switch of type 2 takes this path even when its
            // device is FSB12 or a dimmer. Its result still goes through the unknown fallback and
            // the status overlay below.
            icon = getZustandsBildTyp2(S);
        }

        else if (S.getSwitch_device() == BoSe.FSB12) {

            // Returns straight away, so FSB12 switches never get the 60x60 warning overlay; their
            // insecure state is encoded in the drawable name inside getZustandsBildFSB12Schalter
            // instead.
            return getZustandsBildFSB12Schalter(S);

        }

        else if (funktion == BoSe.STUHL) {

            // Stuhl
            if (zustandl == 0 && zustandr == 0)
                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.chair_grey), 150, 150);
            else
                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.chair_green), 150, 150);

        }

        else if (funktion == BoSe.HOTEL_SCHALTER) {

            // As with the chair above, both sides must be 0 for the first icon; any nonzero value
            // on either side selects the second one.
            if (zustandl == 0 && zustandr == 0)
                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.unlock), 150, 150);
            else
                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lock), 150, 150);

        }

        else if (funktion == 11) {

            // Only the left state is read for this device code. A value of 0 gives trap_ok, and
            // every other value gives trap_full.
            if (zustandl == 0)

                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.trap_ok), 150, 150);

            else

                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.trap_full), 150, 150);

        }
        
		else if (funktion == BoSe.ABSOLUT_DIMMER || funktion == BoSe.RELATIV_DIMMER || funktion == BoSe.FUD12) {
			// Dimm Schalter
			long zeitspanne = S.getAktuelleZeitspanne();
			// zeitspanne is compared against tdimm, which stands for the full dimming span.
			// richtung is used only when the value lies strictly between the two end points.
			long tdimm = S.getZeitspanneDimmen();
			boolean richtung = S.isOnRichtung();
			SCHALTER_FUNKTION ZS = ObjectsVectorClass.getSchalterFunktion(S
					.getSchalterid());

			// if Switch dim direction is read from last function
			if (!S.isLetzterZustandVonSchalter() && ZS != null) {
				// This path runs when the switch takes its state from its linked function and that
				// link exists. An absolute dimmer uses the function's real dim value, and the
				// others use its current state. If the function is not found, icon stays null and
				// becomes the unknown icon below.
				FUNKTIONEN F = ObjectsVectorClass.getFunktion(
						ZS.getFunktionsid(), ZS.getBapid());
				if (F != null) {
					int realDimmWert;

					if (funktion == BoSe.ABSOLUT_DIMMER) {
						realDimmWert = F.getRealDimmWert();
					} else {
						realDimmWert = F.getAktueller_zustand();
					}

					// 100 or above counts as full on, 0 or below as off, and anything between as
					// half. For example, 37 gives dimm_schalter_halb_on_funktion.
					if (realDimmWert >= 100) {
						icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_on_funktion), 150, 150);
					} else if (realDimmWert <= 0) {
						icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_off_funktion), 150, 150);
					} else {
						icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_halb_on_funktion), 150, 150);
					}
				}
			}
			else if (funktion == BoSe.FUD12) {
				// An elapsed span of -1 is deliberately excluded from the off case, so it falls
				// into the middle branch. Example: tdimm 5000 and zeitspanne -1 gives the half
				// icon chosen by the switch's own direction or its function flag.
				if (zeitspanne >= tdimm) {
					icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_on), 150, 150);
				} else if (zeitspanne <= 0 && zeitspanne != -1) {
					icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_off), 150, 150);
				} else {
					// This inner test is still needed because the FUD12 branch is also reached
					// when the switch does not take its state from itself but has no
					// SCHALTER_FUNKTION link. In that case the neutral half_on_funktion icon is
					// shown.
					if (S.isLetzterZustandVonSchalter()) {

						if (richtung) {
							icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_halb_on), 150, 150);

						} else {
							icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_halb_off), 150, 150);
						}
					} else {

						icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_halb_on_funktion), 150, 150);
					}
				}
			} else {
				// Schalter
				if (zeitspanne >= tdimm) {
					// The "on" test runs first. If tdimm is 0 and zeitspanne is 0, the on icon
					// wins over off. Here, unlike FUD12, -1 counts as off.
					icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_on), 150, 150);
				} else if (zeitspanne <= 0) {
					icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_off), 150, 150);
				} else {
					if (richtung) {
						icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_halb_on), 150, 150);

					} else {
						icon = getResizedBitmap(ImageLoader.getImage(R.drawable.dimm_schalter_halb_off), 150, 150);
					}
				}
			}
		}

        else if (funktion == BoSe.WASSERMELDER) {

            // Only the exact left state 32 shows the OK water detector. Any other value, including
            // 0, shows the alarm icon.
            if (zustandl == 32)

                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.wassermelder_32x32_ok), 150, 150);

            else

                icon = getResizedBitmap(ImageLoader.getImage(R.drawable.wassermelder_32x32_nok), 150, 150);

        }

        else {

            // A right state of 0 means a single-sided switch. Its left state must be exactly 80
            // (on icons) or 112 (off icons). Any other left value, or a device code missing from
            // the chains below, leaves icon null, which becomes the unknown icon.
            if (zustandr == 0) {
                if (zustandl == 80) {

                    // Each device code maps to its own "on" drawable. Scenes use the same szene
                    // icon in both states. Device code 9 is tested as a literal number next to the
                    // named BoSe constants.
                    if (S.getSwitch_device() == BoSe.LICHT) {

                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.STECKDOSE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.steckdose_an),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.JALOUSIE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.jalousie_up),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.AKTOR) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.aktor24_on),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.SZENE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.szene),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.TS1_RESET) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_reset_on),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.TS1_REVERSE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_reverse_on),
                                150, 150);
                    }
                    // radio
                    else if (S.getSwitch_device() == BoSe.RADIO) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.radio_on),
                                150, 150);
                    }

                    // relay1
                    else if (S.getSwitch_device() == 9) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.relay1_on),
                                150, 150);
                    }
                    // Raum
                    else if (S.getSwitch_device() == BoSe.RAUM) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.raum_on),
                                150, 150);
                    }
                    // Klingel
                    else if (S.getSwitch_device() == BoSe.KLINGEL) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.klingel_ring),
                                150, 150);
                    } 
                    // TV
                    else if (S.getSwitch_device() == BoSe.TV) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.tv_on), 150, 150);
                    }
                    // Printer
                    else if (S.getSwitch_device() == BoSe.PRINTER) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.printer_on),
                                150, 150);
                    }
                    // TS1 Heating
                    else if (S.getSwitch_device() == BoSe.TS1_HEATING) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_heating_on),
                                150, 150);
                    }
                    // TS1 Cooling
                    else if (S.getSwitch_device() == BoSe.TS1_COOLING) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_cooling_on),
                                150, 150);
                    }
                    // TS1 Fan
                    else if (S.getSwitch_device() == BoSe.TS1_FAN) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_fan_on),
                                150, 150);
                    }
                }
                else if (zustandl == 112) {
                    // This is the off-state counterpart of the chain above. The codes match one to
                    // one, so a device added to one chain also needs an entry here, or its off
                    // state will show as unknown.
                    if (S.getSwitch_device() == BoSe.LICHT) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_aus),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.STECKDOSE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.steckdose_aus),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.JALOUSIE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.jalousie_down),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.AKTOR) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.aktor_off),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.SZENE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.szene),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.TS1_RESET) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_reset_off),
                                150, 150);
                    }
                    else if (S.getSwitch_device() == BoSe.TS1_REVERSE) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_reverse_off),
                                150, 150);
                    }
                    // TV
                    else if (S.getSwitch_device() == BoSe.TV) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.tv_off), 150, 150);
                    }
                    // Radio
                    else if (S.getSwitch_device() == BoSe.RADIO) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.radio_off),
                                150, 150);
                    }
                    // Relay1
                    else if (S.getSwitch_device() == 9) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.relay1_off),
                                150, 150);
                    }
                    // Raum
                    else if (S.getSwitch_device() == BoSe.RAUM) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.raum_off),
                                150, 150);
                    }
                    // Klingel
                    else if (S.getSwitch_device() == BoSe.KLINGEL) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.klingel), 150, 150);
                    } 
                    // Printer
                    else if (S.getSwitch_device() == BoSe.PRINTER) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.printer_off),
                                150, 150);
                    }
                    // TS1 Heating
                    else if (S.getSwitch_device() == BoSe.TS1_HEATING) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_heating_off),
                                150, 150);
                    }
                    // TS1 Cooling
                    else if (S.getSwitch_device() == BoSe.TS1_COOLING) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_cooling_off),
                                150, 150);
                    }
                    // TS1 Fan
                    else if (S.getSwitch_device() == BoSe.TS1_FAN) {
                        icon = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_fan_off),
                                150, 150);
                    }
                }

            }
            else {
                // Two-sided switch. Each side gives "an" or "aus" to the name: on the left, 80 is
                // "an" and 112 is "aus". On the right, 48 or 112 is "aus" and any other nonzero
                // value is "an". A left state other than 80 or 112 leaves icon null.
                if (zustandl == 80) {
                    // Example: a left state of 80 and a right state of 48 on a light selects
                    // lampe_an_aus. A right state of 16 would select lampe_an_an. Only STECKDOSE
                    // switches to the socket images; every other device uses the lamp images.
                    if ((zustandr == 48) || (zustandr == 112)) {
                        if (S.getSwitch_device() == BoSe.STECKDOSE) {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.steckdose_an_aus),
                                    150, 150);
                        }
                        else {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an_aus), 150,
                                    150);
                        }
                    }
                    else {

                        if (S.getSwitch_device() == BoSe.STECKDOSE) {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.steckdose_an_an),
                                    150, 150);
                        }
                        else {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_an_an), 150,
                                    150);
                        }
                    }
                }
                else if (zustandl == 112) {
                    if ((zustandr == 48) || (zustandr == 112)) {
                        if (S.getSwitch_device() == BoSe.STECKDOSE) {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.steckdose_aus_aus),
                                    150, 150);
                        }
                        else {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_aus_aus),
                                    150, 150);
                        }
                    }
                    else {
                        if (S.getSwitch_device() == BoSe.STECKDOSE) {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.steckdose_aus_an),
                                    150, 150);

                        }
                        else {
                            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.lampe_aus_an), 150,
                                    150);
                        }
                    }
                }
            }
        }

        // Fehlermeldung Objekt konnte nicht dargestellt werden
        if (icon == null) {
            // Covers every path above that left icon unset, so the composition below always has a
            // bitmap to work on.
            icon = getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);
        }

        // The status is compared to the literal "sicher" with equals. Any other text, including
        // different letter case, gets the warning overlay.
        if (S.getStatus().equals("sicher")) {
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	icon.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return icon;

        }
        else {

            // Zu groß resize
            Bitmap mIcon2 = getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 60, 60);
            Bitmap comboBitmap = null;

            // Bitmap Icon erzeugen
            comboBitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(),
                    Bitmap.Config.ARGB_8888);

            // The margins place the warning in the bottom-right corner: a 150x150 icon with a
            // 60x60 warning gives offsets of 90 and 90.
            int marginLeft = (icon.getWidth() - mIcon2.getWidth());
            int marginTop = (icon.getHeight() - mIcon2.getHeight());

            Canvas comboImage = new Canvas(comboBitmap);

            Paint myPaint = new Paint();

            // Draw order matters. The base icon is painted first, so the warning badge ends up on
            // top of it.
            comboImage.drawBitmap(icon, 0, 0, myPaint);
            comboImage.drawBitmap(mIcon2, marginLeft, marginTop, myPaint);
            
            
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	comboBitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return comboBitmap;
        }

    }


    /**
     * Scales any bitmap to exactly width x height, stretching it when the aspect ratios differ.
     * The input must be non-null with a nonzero size, because both of its dimensions are used as
     * divisors.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int width, int height) {
		int oldWidth = bm.getWidth();
		int oldHeight = bm.getHeight();
		// Each axis gets its own factor. A 48x32 source resized to 150x150 uses a width factor of
		// 3.125 and a height factor of 4.6875.
		float scaleHeight = (float)height/(float)oldHeight;
		float scaleWidth = (float)width / (float)oldWidth;

		Matrix mx = new Matrix();

		mx.postScale(scaleWidth, scaleHeight);

		// Passing false as the filter flag turns off bilinear filtering, so enlarged pixels keep
		// hard edges. The original bm reference is replaced by the scaled copy.
		bm = Bitmap.createBitmap(bm, 0,0, oldWidth, oldHeight, mx, false);
		
		return bm;
	}
    
    /**
     * Liefert IconBild fuer Gruppenfunktionen
     * 
     * @param F Funktion
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(FUNKTIONEN F) {

        // Icon for a group function, chosen by its switch device code and then by its current
        // state. Device codes not matched below, and state values that no branch accepts, end with
        // the unknown icon.
        Bitmap mIcon1 = null;
        int s_device = F.getSwitch_device();

        // For the on/off devices in this chain, a state of 16 or 80 counts as on, and every other
        // value counts as off.
        if (s_device == BoSe.LICHT) {

            // Lampe
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_on), 150, 150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150, 150);
            }
        }
        else if (s_device == BoSe.STECKDOSE) {

            // Steckdose
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_steckdose_on), 150, 150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_steckdose_off), 150, 150);
            }

        }

        else if (s_device == BoSe.TS1_OCC) {

            // The TS1 room functions accept only 80 (on) and 112 (off). Any other value leaves
            // mIcon1 null and produces the unknown icon.
            if (F.getAktueller_zustand() == 80) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_occ_on), 150, 150);

            }
            else if (F.getAktueller_zustand() == 112) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_occ_off), 150, 150);

            }

        }

        else if (s_device == BoSe.TS1_WINDOW) {

            if (F.getAktueller_zustand() == 80) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_window_on), 150, 150);

            }
            else if (F.getAktueller_zustand() == 112) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_window_off), 150,
                        150);

            }

        }

        else if (s_device == BoSe.TS1_GREEN) {

            if (F.getAktueller_zustand() == 80) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_green_on), 150, 150);

            }
            else if (F.getAktueller_zustand() == 112) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_green_off), 150, 150);
            }

        }

        else if (s_device == BoSe.TS1_HC) {

            if (F.getAktueller_zustand() == 80) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_hc_h), 150, 150);

            }
            else if (F.getAktueller_zustand() == 112) {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_hc_c), 150, 150);
            }

        }

        else if (s_device == BoSe.TS1SwitchDevice) {
            // TS1 SP

            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_sp), 150, 150);

        }

        else if (s_device == BoSe.PC) {
            // 2 PC Bild

            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_pc_on), 150, 150);

                // The "running" variant is chosen from the first linked PC_FUNKTION only. An empty
                // vector keeps the plain on icon.
                Vector<PC_FUNKTION> PCF = ObjectsVectorClass.getPCFunktion(F.getFunktionsid(),
                        F.getBapid());
                if ((PCF.size() > 0)) {
                    if (PCF.elementAt(0).isRunning()) {
                        mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_pc_onr), 150,
                                150);
                    }
                }
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_pc_off), 150, 150);
            }
        }

        else if (s_device == BoSe.PCROOM) {
            // 4 PC Room
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_pcroom_on), 150,
                        150);
                Vector<PC_FUNKTION> PCF = ObjectsVectorClass.getPCFunktion(F.getFunktionsid(),
                        F.getBapid());

                // Unlike the single PC case, a room counts as running if any linked PC_FUNKTION
                // reports that it is running.
                for (int i = 0; i < PCF.size(); i++) {

                    if (PCF.elementAt(i).isRunning()) {

                        mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_pcroom_onr), 150,
                                150);
                        // Setting the index to the size ends the loop after the first running
                        // entry; only one match is needed.
                        i = PCF.size();
                    }

                }
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_pcroom_off), 150,
                        150);
            }
        }

        else if (s_device == BoSe.PRINTER) {
            // Printer
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_printer_on), 150,
                        150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_printer_off), 150,
                        150);
            }

        }
        else if (s_device == BoSe.TV) {
            // TV
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_tv_on), 150, 150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_tv_off), 150, 150);
            }
        }
        else if (s_device == BoSe.RADIO) {
            // 7 Radio
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_radio_on), 150, 150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_radio_off), 150, 150);
            }

        }
        else if (s_device == BoSe.RAUM) {
            // 8 Raum
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_raum_on), 150, 150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_raum_off), 150, 150);
            }

        }
        else if (s_device == BoSe.KLIMA) {
            // 9 KLIMA
            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_klima_on), 150, 150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_klima_off), 150, 150);
            }

        }
        else if (s_device == BoSe.JALOUSIE) {
            // 12 Jalousie

            if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_jalousie_up), 150,
                        150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_jalousie_down), 150,
                        150);
            }

        }
        else if (s_device == BoSe.AKTOR) {

            // Functions of type 14 on an actuator are drawn by their colour-temperature values
            // rather than by their on/off state. Both values are written to the debug log first.
            if (F.getTyp() == 14) {

                Log.d("Funcktion ", String.valueOf(F.getCCTLux()) + " | " + String.valueOf(F.getCCTDim()));

                if (F.getCCTDim() == 0) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.cct_neutral), 150,
                            150);

                }
                else {

                    // Example: a value of 5999 shows the cool icon, and 6000 or more shows the
                    // warm icon. This comparison is reached only when CCTDim is not 0.
                    if (F.getCCTLux() < 6000) {
                        mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.cct_cool), 150,
                                150);

                    }
                    else {

                        mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.cct_warm), 150,
                                150);
                    }
                }

            }
            else {
                // Aktor 24V
                if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_aktor_on), 150,
                            150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_aktor_off), 150,
                            150);
                }
            }
        }
        else if (s_device == BoSe.ABSOLUT_DIMMER || s_device == BoSe.FUD12 || s_device == BoSe.RELATIV_DIMMER) {
            // Dimmer
            int zustand;

            // Re-reads the device code, which here is the same value as s_device, so that an
            // absolute dimmer uses its real dim value while FUD12 and relative dimmers use the
            // current state.
            if (F.getSwitch_device() == BoSe.ABSOLUT_DIMMER) {
                zustand = F.getRealDimmWert();
            }
            else {
                zustand = F.getAktueller_zustand();
            }

            // Mapping: 0 and 255 both show off, 100 shows fully on, 51–99 show lampe_1 and 1–50
            // show lampe_2. For example, 75 gives lampe_1. Values of 101–254 or below 0 match no
            // branch and end as unknown.
            if (zustand == 0) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150, 150);
            }
            else if (zustand == 255) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150, 150);
            }
            else if (zustand == 100) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_on), 150, 150);
            }
            else if (zustand < 100 && zustand > 50) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_1), 150, 150);
            }
            else if (zustand > 0 && zustand <= 50) {

                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_2), 150, 150);
            }
        }

        else if (s_device == BoSe.FSB12) {

            // Uses the same name-based blind image as FSB12 switches; that result is not resized
            // to 150x150.
            mIcon1 = getZustandsBildFSB12Funktion(F);

        }

        else if (s_device == BoSe.MES_DIMMER_SWITCH_DEVICE) {

            // The dimmer function type uses the same value thresholds as the dimmer branch above,
            // but always reads the current state. Other function types on this device are drawn as
            // a load going up or down.
            if (F.getTyp() == BoSe.MES_DIMMER_FUNCTION) {

                int zustand = F.getAktueller_zustand();

                if (zustand == 0) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150, 150);
                }
                else if (zustand == 255) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150, 150);
                }
                else if (zustand == 100) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_on), 150, 150);
                }
                else if (zustand < 100 && zustand > 50) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_1), 150, 150);
                }
                else if (zustand > 0 && zustand <= 50) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_2), 150, 150);
                }

            }
            else {

                // A state of 16 or 80 shows last_up, and every other value shows last_down.
                if ((F.getAktueller_zustand() == 16) || (F.getAktueller_zustand() == 80)) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.last_up), 150, 150);

                }

                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.last_down), 150, 150);
                }
            }

        }

        // This fallback catches each branch that did not assign an icon, so every path through
        // this method returns a non-null bitmap.
        if (mIcon1 == null) {
            // Bild ergaenzen
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);
        }

        // Also runs on the FSB12 result, which was already tagged inside
        // getZustandsBildFSB12Funktion. Setting the same density again has the same effect.
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }
        return mIcon1;

    }

    /**
     * Looks up a drawable resource ID by field name on the generated R.drawable class. This lets
     * the name-based icons choose among many images without a hand-written table.
     */
    private static int getResourceIDFromName(String name){

        try {

            // getField finds only public fields, and the name must match exactly, including case.
            Field f = R.drawable.class.getField(name);

            // The fields are static, so the object passed to getInt is ignored and the class
            // object serves only as a placeholder.
            return f.getInt(R.drawable.class);
        }
        catch (Exception e) {

            // Any lookup failure, such as an unknown name, is printed and swallowed. The caller
            // then receives -1 instead of an exception.
            e.printStackTrace();
        }

        return -1;

    }


    /**
     * Liefer aus Namensaufbau das aktuelle Bild
     * 
     * @param S Schalter vom Typ 2
     * @return Bitmap mit Icon
     */
    private static Bitmap getZustandsBildTyp2(SCHALTER S) {

        // Icon for a type-2 switch. A MULTI device always shows the unknown icon. Every other
        // device uses a drawable named from its type-2 state, chosen by reflection.
        Bitmap mIcon1 = null;
        StringBuilder name;

        // The MULTI icon is resized to 150x150, while the name-based branch below is not, so the
        // two branches can return bitmaps of different sizes.
        if (S.getSwitch_device() == BoSe.MULTI) {
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            Log.i("Atempt w", "4 ");
        }
        else {

            name = new StringBuilder();

            if (S.getSwitch_device() == BoSe.STECKDOSE)
                name.append("steckdose_");
            else
                name.append("lampe_");
            // Only STECKDOSE devices get the "steckdose_" prefix; every other device gets
            // "lampe_". The type-2 state text is appended unchanged, so a drawable must exist for
            // each prefix and state combination.
            String requestedName = name.append(S.getZustandTyp2()).toString();

            int resourceId = getResourceIDFromName(requestedName);

            // The resource is loaded at its native size, without calling getResizedBitmap.
            mIcon1 = ImageLoader.getImage(resourceId);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
        }

        return mIcon1;

    }

    /**
     * Liefert BitmapIcon fuer einen Rolladen /Jalousie welche direkt zugeschlaten ist
     * 
     * @param S Schalter, der mit dem Rolladen / der Jalousie verknuepft ist
     * @return Bitmap Icon von möglichen Jalousien / Rolladen
     */
    private static Bitmap getZustandsBildFSB12Schalter(SCHALTER S) {

        // Decides whether the blind is drawn from the switch's own state or from its linked FSB12
        // function. If either link is missing, it falls back to the switch's own percentage and
        // direction.
        boolean schaltenAus = S.isLetzterZustandVonSchalter();

        // Fehlt die Funktion, wird der Zustand des Schalters verwendet
        FUNKTIONEN F = null;

        // A missing SCHALTER_FUNKTION makes SF null, and the resulting NullPointerException is the
        // signal to fall back to the switch's own state. A linked function that is not stored
        // (F null) falls back the same way.
        try {
            SCHALTER_FUNKTION SF = ObjectsVectorClass.getSchalterFunktion(S.getSchalterid());
            F = ObjectsVectorClass.getFunktion(SF.getFunktionsid(), SF.getBapid());
            if (F == null) {
                schaltenAus = true;
            }
        }
        catch (NullPointerException e) {

            schaltenAus = true;
        }

        Bitmap bo = null;
        // This branch is taken when the switch itself holds the last state, or when the function
        // link could not be resolved. Otherwise the linked function's icon is used.
        if (schaltenAus) {
            // Eigenes setzen
            int zustand = S.getZustandInProzent();

            int richtung = S.getRichtung();

            StringBuffer name = new StringBuffer("jalousie_");

            // The buckets use exclusive upper bounds, unlike the "fsb12_" buckets: 0–32 gives "0",
            // 33–65 gives "33", 66–98 gives "66", and 99 or more gives "100". For example, 70 with
            // direction 1 and a status that is not "sicher" gives "jalousie_66_auf_unsicher".
            if (zustand < 33) {
                name.append("0");
            }
            else if (zustand < 66) {
                name.append("33");
            }
            else if (zustand < 99) {
                name.append("66");
            }
            else {
                name.append("100");
            }

            // Richtung
            if (richtung == 1) {
                name.append("_auf");
            }
            else if (richtung == 2) {
                name.append("_ab");
            }
            // For this icon, a status other than "sicher" is shown by a separate "_unsicher"
            // drawable rather than by the warning overlay used elsewhere.
            if (S.getStatus().equals("sicher")) {
                name.append("");
            }
            else {

                name.append("_unsicher");
            }

            // Bild erzeugen
            int drawable = getResourceIDFromName(name.toString());

            // The icon is loaded at its native size and not resized. The switch method returns it
            // without adding an overlay.
            bo = ImageLoader.getImage(drawable);

        }
        else {
            // Funktion anzeigen
            bo = getZustandsBildFSB12Funktion(F);

        }
        
        // bo is non-null here only if ImageLoader returns a bitmap for the resolved ID, because
        // both branches above assign it from a lookup.
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	bo.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return bo;
    }



    /**
     * Liefert das Bild fuer einen Reedkontakt
     * 
     * @param rk Reedkontakt der dargestellt werden soll
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(RKONTAKT rk) {

        // Icon for a reed contact. After the base station check, a typ of 0 selects window images
        // and any other typ selects door/window images. A state of 8 shows red, 9 shows green, and
        // any other value shows the unknown icon.
        int zustand2 = rk.getAktueller_zustand();

        // Unsicher return fehlermeldung
        if (!ObjectsVectorClass.getBapStatus(rk.getBapid()).equals("ok")) {
            Bitmap mIcon1 =getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 150, 150);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;
        }

        Bitmap mIcon1 = null;

        // Only typ 0 is treated as a plain window; every nonzero typ, including negative values,
        // uses the door variant.
        if (rk.getTyp() == 0) {

            // neues Bild abhaengig vom Zustandswert

            switch (zustand2) {
                case 8:

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.window_red), 150, 150);
                    break;

                case 9:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.window_green), 150, 150);
                    break;

                default:
                    break;

            }

        }
        else {

            // TYP > 0 Doorcontakt

            switch (zustand2) {

                case 8:

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.window_door_red), 150, 150);
                    break;

                case 9:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.window_door_green), 150,
                            150);
                    break;

                default:
                    break;

            }
        }

        // default unknown
        if (mIcon1 == null) {
            mIcon1 =getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);
        }

        // The status check and the overlay work the same way as for switches: a 60x60 warning is
        // drawn in the bottom-right corner of the 150x150 icon.
        if (rk.getStatus().equals("sicher")) {
        	
        	if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;

        }
        else {

            // Zu groß resize
            Bitmap mIcon2 = getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 60, 60);
            Bitmap comboBitmap = null;

            // Bitmap Icon erzeugen
            comboBitmap = Bitmap.createBitmap(mIcon1.getWidth(), mIcon1.getHeight(),
                    Bitmap.Config.ARGB_8888);
            int marginLeft = (mIcon1.getWidth() - mIcon2.getWidth());
            int marginTop = (mIcon1.getHeight() - mIcon2.getHeight());

            Canvas comboImage = new Canvas(comboBitmap);

            Paint myPaint = new Paint();

            comboImage.drawBitmap(mIcon1, 0, 0, myPaint);
            comboImage.drawBitmap(mIcon2, marginLeft, marginTop, myPaint);
            
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	comboBitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }

            return comboBitmap;

        }

    }

    /**
     * Icon for a handle. The typ selects the image family: 0 is the LED set, 9 is the trap set,
     * and anything else is the door set. The state codes 240, 224, 192 and 208 then pick the image
     * within that family. Any other state code shows the unknown icon.
     */
    public static Bitmap getZustandsBild(GRIFFE G) {

        int zustand2 = G.getAktueller_zustand();
        int typ = G.getTyp();
        Bitmap mIcon1 = null;

        // Unsicher return fehlermeldung
        if (!ObjectsVectorClass.getBapStatus(G.getBapid()).equals("ok")) {
            // Unlike the other overloads, this warning is returned at the size it was loaded,
            // without resizing to 150x150.
            Bitmap mIcon2 = ImageLoader.getImage(R.drawable.warningkl);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon2.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon2;
        }

        if (typ == 0) {

            // In the LED and door families, 224 and 192 share the red image and 208 shows yellow.
            // In the trap family, every code except 240 shows trap_full.
            switch (zustand2) {
                case 240:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ledgreen), 150, 150);
                    break;
                case 224:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ledred), 150, 150);
                    break;
                case 192:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ledred), 150, 150);
                    break;
                case 208:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ledyellow), 150, 150);
                    break;
            }

        }

        else if (typ == 9) {

            switch (zustand2) {
                case 240:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.trap_ok), 150, 150);
                    break;
                case 224:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.trap_full), 150, 150);
                    break;
                case 192:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.trap_full), 150, 150);
                    break;
                case 208:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.trap_full), 150, 150);
                    break;
            }

        }
        else {

            switch (zustand2) {
                case 240:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.tuer_gruen), 150, 150);
                    break;
                case 224:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.tuer_rot), 150, 150);
                    break;
                case 192:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.tuer_rot), 150, 150);
                    break;
                case 208:
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.tuer_gelb), 150, 150);
                    break;
            }

        }
        
        if(mIcon1 == null){

            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);

        }

        if (G.getStatus().equals("sicher")) {
        	
        	if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;

        }
        else {

            // Zu groß resize

            Bitmap mIcon2 = getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 60, 60);
            Bitmap comboBitmap = null;

            // Bitmap Icon erzeugen
            comboBitmap = Bitmap.createBitmap(mIcon1.getWidth(), mIcon1.getHeight(),
                    Bitmap.Config.ARGB_8888);
            int marginLeft = (mIcon1.getWidth() - mIcon2.getWidth());
            int marginTop = (mIcon1.getHeight() - mIcon2.getHeight());

            Canvas comboImage = new Canvas(comboBitmap);

            Paint myPaint = new Paint();

            comboImage.drawBitmap(mIcon1, 0, 0, myPaint);
            comboImage.drawBitmap(mIcon2, marginLeft, marginTop, myPaint);
            
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	comboBitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }

            return comboBitmap;

        }

    }

    /**
     * Liefer IconBild für Sensores mit BitmapIcon des Sensores que dargestellt werden soll
     * 
     * @param S Sensor/Objekt welches dargestellt werden soll
     * @return Bitmap Image mit Icon oder Fehlermeldung
     */
    public static Bitmap getZustandsBild(SENSOR S) {

        // Icon for a sensor, chosen by sensor type. Some types also compare a decoded value from
        // getRealBytes or a raw byte against a threshold. The base station check comes first, and
        // the status overlay is applied last. The int zustand is read up front but used only by
        // type 4.
        int zustand = S.getAktuell_byte0().intValue();
        long bap_ID = S.getBapid();
        Bitmap mIcon1 = null;
        Bitmap mIcon2 = null;
        Bitmap comboBitmap = null;

        // Unsicher return fehlermeldung
        if (!ObjectsVectorClass.getBapStatus(bap_ID).equals("ok")) {

            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 150, 150);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;

        }

        switch (S.getTyp()) {

            // Types 0 and 38 switch to the hot image at 0 and above. For example, a value of -0.5
            // shows cold and 0.0 shows hot.
            case 0:

                double w = S.getRealBytes()[0];

                if (w >= 0) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_hot), 150, 150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_cold), 150, 150);
                }
                break;

            case 38:

                double w3 = S.getRealBytes()[0];

                if (w3 >= 0) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_hot), 150, 150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_cold), 150, 150);
                }
                break;

            // Temperatur Sensor
            case 14:
                // Types 14 and 44 use a strict threshold of 80 instead: 80 itself shows cold, and
                // 80.1 shows hot.
                double w1 = S.getRealBytes()[0];

                if (w1 > 80) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_hot), 150, 150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_cold), 150, 150);
                }
                break;

            case 44:// dual Temperatur Sensor

                double w2 = S.getRealBytes()[0];

                if (w2 > 80) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_hot), 150, 150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_cold), 150, 150);
                }
                break;

            case 26:
                // Dualer Universalsensor Standard
                double c = S.getRealBytes()[0];

                // Values above 127 show motion. The same test is used for type 31, so 128 shows
                // motion and 127 does not.
                if (c > 127) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);

                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);
                }

                break;

            case 60:
                // Feuchte
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.humidity_sensor), 150, 150);
                break;


            case 22:
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.psi_sensor), 150, 150);
                break;

            case 31:
                double vx = S.getRealBytes()[0];

                if (vx > 127) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);

                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);
                }

                break;




            // Type 25 compares the boxed raw byte 0, unboxed for the comparison, rather than the
            // decoded real value that types 26 and 31 use.
            case 25:
                // Ugv680
                if (S.getAktuell_byte0() > 127) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);

                }
                break;

            // Only an exact value of 15 in the fourth decoded byte shows motion.
            case 32:
                if (S.getRealBytes()[3] == 15) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);
                }
                break;



            // Types 81 and 62 are drawn as a lamp: exactly 0 shows off, and any other value,
            // including negatives, shows on.
            case 81:
                if (S.getRealBytes()[0] == 0) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150,
                            150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_on), 150,
                            150);
                }
                break;

            case 62:
                if (S.getRealBytes()[0] == 0) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_off), 150,
                            150);
                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.function_lampe_on), 150,
                            150);
                }
                break;

            case 61:
                // Spannungssensor
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.voltage1_sensor), 150, 150);
                break;



            case 76:
                // Lichtabweichungsmelder
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.light_alert_on), 150, 150);
                break;


            case 85:
                // Energiezaehler
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.kwh), 150, 150);
                break;

            case 4:
                // Bewegungsmelder

                if (zustand == 255) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);
                }

                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);
                }

                break;

            // Type 21 reads a different raw byte accessor and shows motion only when it equals 13.
            case 21:
                // Bewegungsmelder
                double b = S.getAktuell_byteX().doubleValue();

                if (b == 13) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);

                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);
                }

                break;

            // Type 35 shows motion when the third raw byte is above 127 or exactly 13. For
            // example, 13 and 200 show motion, while 14 does not.
            case 35:

                double z = S.getAktuell_byte2().doubleValue();

                if ((z > 127) || (z == 13)) {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);

                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);
                }

                break;

            // The cases from 39 to 89 fall through without break, so all five TS1 sensor types
            // share the ts1_sp image.
            case 39:
                // TS1 Akku
            case 40:
                // TS1 Verbrauch
            case 87:
                // TS1 Temperatur
            case 88:
                // TS1 Feuch

            case 89:
                // TS1 CO2 Wert
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_sp), 150, 150);
                break;



            // Type 74 reads the fourth decoded value: above 20 is hot, and 20 or below is cold.
            case 74:
                double sWasser = S.getRealBytes()[3];

                if (sWasser > 20) {

                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_hot), 150, 150);

                }
                else {
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.temp_sensor_cold), 150, 150);
                }

                break;

            case 68:

                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.watts) , 150, 150);

                break;

            // Unlisted types get the generic sensor image. A motion instruction text, compared
            // ignoring case, can replace it with the motion or no-motion image. Other instruction
            // texts keep the generic image.
            default:
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.sensor), 150, 150);
                if (S.getAnweisungBewegung() != null) {
                    if (S.getAnweisungBewegung().equalsIgnoreCase("Bewegung")) {
                        mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung), 150, 150);

                    }
                    else if (S.getAnweisungBewegung().equalsIgnoreCase("KeineBewegung")) {
                        mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.bewegung_aus), 150, 150);

                    }
                }
                break;

        }

        // Every case above assigns mIcon1, so both the plain return and the overlay always have a
        // base icon.
        if (S.getStatus().equals("sicher")) {
        	
        	if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }

            return mIcon1;

        }
        else {

            // Zu groß resize

            mIcon2 = getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 60, 60);

            // Bitmap Icon erzeuge
            comboBitmap = Bitmap.createBitmap(mIcon1.getWidth(), mIcon1.getHeight(),
                    Bitmap.Config.ARGB_8888);
            int marginLeft = (mIcon1.getWidth() - mIcon2.getWidth());
            int marginTop = (mIcon1.getHeight() - mIcon2.getHeight());

            Canvas comboImage = new Canvas(comboBitmap);

            Paint myPaint = new Paint();

            comboImage.drawBitmap(mIcon1, 0, 0, myPaint);
            comboImage.drawBitmap(mIcon2, marginLeft, marginTop, myPaint);
            
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	comboBitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }

            return comboBitmap;

        }

    }


    /**
     * Liefert das Bild fuer ein MultiChannel Sensor
     * 
     * @param S MultiChannel Objekt das dargestellt werden soll
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(MultiChannelSensor S) {

        // Icon for a multi-channel meter, chosen only by its class (electricity, gas, water, or
        // the old-sensor image for anything else). The status overlay follows the same pattern as
        // for switches.
        Bitmap mIcon1 = null;

        Bitmap mIcon2 = null;
        Bitmap comboBitmap = null;

        // Unsicher return fehlermeldung
        if (!ObjectsVectorClass.getBapStatus(S.getBapID()).equals("ok")
                & !(S instanceof SensorCollection)) {

            // A SensorCollection skips this check. With the non-short-circuit &, the status lookup
            // is still performed for it; only its result is ignored.
            mIcon1 =getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 150, 150);
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;

        }

        // Richtiges zuweisen
        // elektro
        if (S instanceof AMR_Electricity)
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.powermeter), 150, 150);
        // Gas
        else if (S instanceof AMR_Gas)
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.gas), 150, 150);
        // Wasser
        else if (S instanceof AMR_Water)
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.wasser), 150, 150);
        // unknow
        else
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.oldsensor), 150, 150);

        if (mIcon1 == null)
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.unknown), 150, 150);

        if (S.getStatus().equals("sicher")) {
        	if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }
            return mIcon1;

        }
        else {

            // Zu groß resize

            mIcon2 = getResizedBitmap(ImageLoader.getImage(R.drawable.warningkl), 60, 60);

            // Bitmap Icon erzeuge
            comboBitmap = Bitmap.createBitmap(mIcon1.getWidth(), mIcon1.getHeight(),
                    Bitmap.Config.ARGB_8888);
            int marginLeft = (mIcon1.getWidth() - mIcon2.getWidth());
            int marginTop = (mIcon1.getHeight() - mIcon2.getHeight());

            Canvas comboImage = new Canvas(comboBitmap);
            Paint myPaint = new Paint();

            comboImage.drawBitmap(mIcon1, 0, 0, myPaint);
            comboImage.drawBitmap(mIcon2, marginLeft, marginTop, myPaint);
            
            if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
            	comboBitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
            }

            return comboBitmap;

        }


    }

    /**
     * Liefert PC ICON
     * 
     * @param PCO PC Objekt
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(PC_OBJEKT PCO) {

        // Icon for a single PC. A running PC is always shown as on. Otherwise its linked function
        // decides: state 112 means off, any other state means standby, and having no function
        // means off.
        Bitmap mIcon1 = null;

        if (PCO.isRunning()) {

            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_object_on32x32), 150, 150);
        }

        else {

            // Offline / SLEEP abfrage oder Funktions Verknuepfung
            FUNKTIONEN F = PCO.getFunktion();

            if (F != null) {

                if (F.getAktueller_zustand() == 112)
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_object_off32x32), 150, 150);
                else
                    mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_objekt_standby_32x32), 150,
                            150);
            }
            else {
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_object_off32x32), 150, 150);
            }
        }
        
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;

    }

    /**
     * PC_Group Icon vorbereiten
     * 
     * @param PCG PC Gruppe
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(PC_GROUP PCG) {

        // Picks a group icon from the counts returned by getAktuelleZustaendePCs, reading indices
        // 0, 1 and 2. When index 0 is 0 or less, index 2 decides between standby and off.
        Bitmap mIcon1;

        int[] informationen = PCG.getAktuelleZustaendePCs();

        if (informationen[0] <= 0) {
            // Keiner an
            if (informationen[2] > 0)
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_group_standby_32x32), 150,
                        150);
            else
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_group_off_32x32), 150, 150);
        }
        else {
            // The all-on image needs index 0 to equal index 1. For example, {3,3,0} shows on,
            // {1,3,0} shows the mixed on_off image, and {0,3,2} shows standby.
            if (informationen[0] == informationen[1])
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_group_on_32x32), 150, 150);
            else
                mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.pc_group_on_off_32x32), 150,
                        150);

        }
        
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;

    }

    /**
     * Timersymbol Zur Darstellung
     * 
     * @param T Timer
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(TIMER T) {

        // Only the timer's active flag is read: true shows timer24_active, and false shows
        // timer24_off.
        boolean active = T.getTimerStatus();
        Bitmap mIcon1 = null;

        if (active) {
            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.timer24_active), 150, 150);
        }
        else {

            mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.timer24_off), 150, 150);
        }
        
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;
    }

    /**
     * Bild fuer eine Mehrfachfunktion
     * 
     * @param MF Mehrfachfunktion
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(MFUNKTIONEN MF) {

        // A multi-function always gets the same image; none of its state is read.
        Bitmap mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.mfunction), 150, 150);

        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;
    }

    /**
     * Bild fuer einen Link
     * 
     * @param L Link
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(LINK L) {

        // Links always get the same image regardless of their target.
        Bitmap mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.link), 150, 150);

        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;
    }

    /**
     * Bild fuer eine TS1 Funktion
     * 
     * @param TS TS1 Funktion
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(TS1_function TS) {

        // TS1 functions reuse the ts1_sp image, the same one shown for the TS1 sensor types and
        // TS1 switch devices.
        Bitmap mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_sp), 150, 150);

        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;
    }

    /**
     * Bild fuer eine TS2 Funktion
     * 
     * @param TS TS2 Funktion
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(TS2_function TS) {

        // TS2 functions share that same ts1_sp image; nothing distinguishes them from TS1
        // functions here.
        Bitmap mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.ts1_sp), 150, 150);

        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;
    }

    /**
     * Bild fuer eine MTB Funktion
     * 
     * @param MTB MTB Funktion
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(MTB_Function MTB) {

        // MTB functions always get a fixed image; the argument is not read.
        Bitmap mIcon1 = getResizedBitmap(ImageLoader.getImage(R.drawable.mtb), 150, 150);

        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;
    }

    /**
     * Liefert das Bild fuer einen virtuellen Sensor
     * 
     * @param vs virtueller Sensor der dargestellt werden soll
     * @return Bitmap mit Icon
     */
    public static Bitmap getZustandsBild(VSENSOR vs) {

        // Icon for a virtual sensor, chosen by its data-type code alone: 0–7 each have their own
        // image, and every other code gets the generic sensor image. No base station check and no
        // status overlay apply.
        Bitmap mIcon1 = null;

        int dataType = vs.getVSensorData();

        switch (dataType) {

            case 0:
                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.virtual_temp_sensor ) , 150, 150);
                break;

            case 1:
                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.virtual_humidity_sensor), 150, 150);
                break;

            case 2:
                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.virtual_lux), 150, 150);
                break;

            case 3:
                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.virtual_voltage_sensor), 150, 150);
                break;

            case 4:
                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.virtual_kwh), 150, 150);
                break;

            case 5:
                mIcon1 =  getResizedBitmap(  ImageLoader.getImage(R.drawable.virtual_percent), 150, 150);
                break;

            case 6:
                mIcon1 =  getResizedBitmap(ImageLoader.getImage(R.drawable.virtual_motion), 150, 150);
                break;

            case 7:
                mIcon1 =  getResizedBitmap(ImageLoader.getImage(R.drawable.virtual_psi), 150, 150);
                break;

            default:
                mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.sensor), 150, 150);
                break;

        }
        
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;

    }


    public static Bitmap getZustandsBild(KAMERAS K) {


        Bitmap mIcon1 = null;

        // Recording together with motion detection has the highest priority and shows red. Motion
        // detection alone shows blue, recording alone shows the rec image, and neither shows the
        // plain camera.
        if (K.isRecording() && K.isDetectMotion()) {
            mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.camera_a_rot), 150, 150);

        }
        else if (K.isDetectMotion()) {
            mIcon1 =  getResizedBitmap( ImageLoader.getImage(R.drawable.camera_a_blau) , 150, 150);

        }
        else if (K.isRecording()) {

            mIcon1 =  getResizedBitmap(ImageLoader.getImage(R.drawable.camera_rec) , 150, 150);

        }
        else {
            mIcon1 = getResizedBitmap( ImageLoader.getImage(R.drawable.camera) , 150, 150);
        }
        
        if(BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM ){
        	mIcon1.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }

        return mIcon1;

    }

}
