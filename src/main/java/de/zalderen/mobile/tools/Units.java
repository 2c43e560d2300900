/*
 * Holds numeric unit codes. Instance int fields give each unit a name and a code, and Integer
 * arrays group the codes by kind of quantity, so a caller can test whether a code belongs to a
 * group or list a group's codes. The group arrays other than ElectricalUnits are static and are
 * read through the class. The named codes and ElectricalUnits belong to an instance, so reading
 * them needs a Units object. There are no methods; every field is final, but final fixes only the
 * array reference, so any caller can still overwrite elements.
 */
package de.zalderen.mobile.tools;

public class Units {
  // Unit codes; the matching names are the instance fields below.
  public static final Integer[] EnergyUnits = {
    (16), 
    (17), 
    (125), 
    (126), 
    (18), 
    (19), 
    (146), 
    (20), 
    (147), 
    (148), 
    (21), 
    (22)
   };
  
  /**
   * Enthalpy codes in the same order as the fields joules_per_kg_dry_air through btus_per_pound.
   * Code 117 is last in the array even though its field name sits outside the dry-air series.
   */
  public static final Integer[] EnthalpyUnits = {
    (23), 
    (149), 
   (150), 
   (24),
   (117)
   
  };
  
/**
 * Two codes, matching g_water_per_kg_dry_air (28) and percentage_relative_humidity (29).
 */
public static final Integer[] HumidityUnits = {
   (28),
   (29)
};

/**
 * Codes follow the fields candelas through foot_candels. Code 179 comes first, so the array is
 * ordered by the field list, not by numeric value.
 */
public static final Integer[] LightUnits = {
  (179),
  (180),
  (34),
  (35),
  (36),
  (37),
  (38)  
};

/**
 * Codes follow milliwatts through tons_refrigeration. Code 157 sits between 50 and 51, so the
 * array is not sorted and a binary search on it would miss values.
 */
public static final Integer[] PowerUnits = {
  (132),
  (47),     
  (48),
  (49),     
  (50),
  (157),
  
  (51),     
  (52) 
};

/**
 * Codes follow pascals through inches_of_mercury. Codes 133 and 134 are interleaved with 53 to 61
 * in that same field order.
 */
public static final Integer[] PressureUnits = {
   (53),
   (133),
   (54),
   (134),
   (55),
   (56),
   (57),
   (58),
   (59),
   (60),
   (61)
   
   
};

/**
 * The first nine codes follow degrees_celsius through delta_deg_kelvin, including the per-hour and
 * per-minute kelvin codes 181 and 182.
 */
public static final Integer[] tempUnits = {
  (62),
  (63),
  (181),
  (182),
  (64),
  (65),
  (66),
  (120),
  (121),
  
  (40),
  (87),
  (88)
};

 /**
  * Data-type codes. Their numbers share the same int space as the unit codes below, so a bare int
  * does not tell which list it came from.
  */
 public final int Binary = (0);
 public final int Double = (4);
 public final int Enumeration = (5);
public final int MeterPerSeconds = (166);
 /**
  * Ten numbered currency codes, 105 to 114, consecutive in field order. Unlike most units below,
  * they are not grouped into an array.
  */
 public final int currency1 = (105);
 public final int currency2 = (106);
 public final int currency3 = (107);
 public final int currency4 = (108);
 public final int currency5 = (109);
 public final int currency6 = (110);
 public final int currency7 = (111);
 public final int currency8 = (112);
 public final int currency9 = (113);
 public final int currency10 = (114);
 
 /**
  * Electrical codes are not contiguous. For example, millivolts is 124 while volts is 5 and
  * kilovolts is 6, so ranges of codes cannot be used to test for this group.
  */
 public final int milliamperes = (2);
 public final int amperes = (3);
 public final int amperespermeter = (167);
 public final int amperespersquarem = (168);
 public final int amperesquaremeters = (169);
 public final int farads = (170);
 public final int henrys = (171);
 public final int ohms = (4);
 public final int ohmmeters = (172);
 public final int milliohms = (145);
 public final int kilohms = (122);
 public final int megohms = (123);
 public final int siemens = (173);
 public final int siemenspermeter = (174);
 public final int teslas = (175);
 public final int volts = (5);
 public final int millivolts = (124);
 public final int kilovolts = (6);
 public final int megavolts = (7);
 public final int voltamperes = (8);
 public final int kilovoltamperes = (9);
 public final int megavoltamperes = (10);
 public final int voltamperesreactive = (11);
 public final int kvoltamperesreactive = (12);
 public final int mvoltamperesreactive = (13);
 public final int voltsperdegkelvin = (176);
 public final int voltspermeter = (177);
 public final int degreesphase = (14);
 public final int powerfactor = (15);
 public final int webers = (178);
 /**
  * This array is an instance field built from the int fields above by simple name. Java rejects a
  * forward reference to a field declared later in an initializer, so new entries must be declared
  * above this line. Each new Units object gets its own copy.
  */
 public final Integer[] ElectricalUnits = {
  (milliamperes), (amperes), (amperespermeter), (amperespersquarem), (amperesquaremeters), (farads), (henrys), (ohms), (ohmmeters), (milliohms), (kilohms), (megohms), (siemens), 
  (siemenspermeter), (teslas), (volts), (millivolts), (kilovolts), (megavolts), (voltamperes), (kilovoltamperes), (megavoltamperes), (voltamperesreactive), (kvoltamperesreactive), (mvoltamperesreactive), (voltsperdegkelvin), 
  (voltspermeter), (degreesphase), (powerfactor), (webers)
};

 /**
  * Names for EnergyUnits, in the same order as that array. Adding an energy code means updating
  * both the field and the static array by hand, since nothing links them.
  */
 public final int joules = (16);
 public final int kilojoules = (17);
 public final int kilojoulesperkg = (125);
 public final int megajoules = (126);
 public final int watthours = (18);
 public final int kilowatthours = (19);
 public final int megawatthours = (146);
 public final int btus = (20);
 public final int kilobtus = (147);
 public final int megabtus = (148);
 public final int therms = (21);
 public final int tonhours = (22);
 /**
  * Names for the EnthalpyUnits codes. The three joules-per-kelvin fields that follow, 127, 151 and
  * 152, are not in that array.
  */
 public final int joules_per_kg_dry_air = (23);
 public final int kilo_joules_per_kg_da = (149);
 public final int mega_joules_per_kg_da = (150);
 public final int btus_per_pound_dry_air = (24);
 public final int btus_per_pound = (117);
 public final int joules_per_deg_kelvin = (127);
 public final int kilo_joules_per_deg_k = (151);
 public final int mega_joules_per_deg_k = (152);
 public final int joules_per_kg_deg_k = (128); 
 public final int newtons = (153);
 public final int cycles_per_hour = (25);
 public final int cycles_per_minute = (26);
 public final int hertz = (27);
 public final int kilo_hertz = (129);
 public final int mega_hertz = (130);
 public final int per_hour = (131);
 /**
  * Names for the two HumidityUnits codes.
  */
 public final int g_water_per_kg_dry_air = (28);
 public final int percentage_relative_humidity = (29);
 public final int millimeters = (30);
 public final int centimeters = (118);
 public final int meters = (31);
 public final int inches = (32);
 public final int feets = (33);
 /**
  * Names for LightUnits, from candelas (179) to foot_candels (38).
  */
 public final int candelas = (179);
 public final int candelas_per_square_m = (180);
 public final int watts_per_square_foot = (34);
 public final int watts_per_square_meter = (35);
 public final int lumens = (36);
 public final int luxes = (37);
 public final int foot_candels = (38);
 public final int kilograms = (39);
 public final int pound_mass = (40);
 public final int tons = (41);
 public final int grams_per_second = (154);
 public final int grams_per_minute = (155);
 public final int kg_per_second = (42);
 public final int kg_per_minute = (43);
 public final int kg_per_hour = (44);
 public final int poundsmass_per_second = (119);
 public final int poundsmass_per_minute = (45);
 public final int poundsmass_per_hour = (46);
 public final int tons_per_hour = (156);
 /**
  * Names for PowerUnits. Code 132 is first here and in the array.
  */
 public final int milliwatts = (132);
 public final int watts = (47);
 public final int kilowatts = (48);
 public final int megawatts = (49);
 public final int btus_per_hour = (50);
 public final int kilo_btus_per_hour = (157);
 public final int horsepower = (51);
 public final int tons_refrigeration = (52);
 /**
  * Names for PressureUnits, in array order.
  */
 public final int pascals = (53);
 public final int hectopascals = (133);
 public final int kilopascals = (54);
 public final int millibars = (134);
 public final int bars = (55);
 public final int poundsforce_per_sqinch = (56);
 public final int centimeters_of_water = (57);
 public final int inches_of_water = (58);
 public final int millimeters_of_mercury = (59);
 public final int centimeters_of_mercury = (60);
 
 public final int inches_of_mercury = (61);
 /**
  * Temperature names matching the first nine tempUnits codes. The per-hour and per-minute Celsius
  * and Fahrenheit rates further down, 91 to 94, are not in tempUnits.
  */
 public final int degrees_celsius = (62);
 public final int degrees_kelvin = (63);
 public final int degrees_kelvin_per_hour = (181);
 public final int degrees_kelvin_per_minute = (182);
 public final int degrees_Fahrenheit = (64);
 public final int degree_days_celsius = (65);
 public final int degree_days_fahrenheit = (66);
 public final int delta_deg_fahrenheit = (120);
 public final int delta_deg_kelvin = (121);
 /**
  * Time, speed, volume, flow and the remaining units below have names only and belong to no group
  * array, so membership tests must compare against individual fields.
  */
 public final int years = (67);
 public final int months = (68);
 public final int weeks = (69);
 public final int days = (70);
 public final int hours = (71);
 public final int minutes = (72);
 public final int seconds = (73);
 public final int hundreths_seconds = (158);
 public final int milliseconds = (159);
 public final int newton_meters = (160);
 public final int millimeters_per_second = (161);
 public final int millimeters_per_minute = (162);
 public final int meters_per_second = (74);
 public final int meters_per_minute = (163);
 public final int meters_per_hour = (164);
 public final int kilometers_per_hour = (75);
 public final int feet_per_second = (76);
 public final int feet_per_minute = (77);
 public final int miles_per_hour = (78);
 public final int cubic_feet = (79);
 public final int cubic_meters = (80);
 public final int imperial_gallons = (81);
 public final int liters = (82);
 public final int us_gallons = (83);
 public final int cubic_feet_per_second = (142);
 public final int cubic_feet_per_minute = (84);
 public final int cubic_meters_per_second = (85);
 public final int cubic_meters_per_minute = (165);
 public final int cubic_meters_per_hour = (135);
 public final int imper_gallons_per_minute = (86);
 public final int liters_per_second = (87);
 public final int liters_per_minute = (88);
 public final int liters_per_hour = (136);
 public final int us_gallons_per_minute = (89);
 public final int degrees_angular = (90);
 public final int deg_celsius_per_hour = (91);
 public final int deg_celsius_per_minute = (92);
 public final int deg_fahrenheit_per_hour = (93);
 public final int deg_fahrenheit_per_minute = (94);
 public final int joule_seconds = (183);
 public final int kg_per_cubic_meter = (186);
 public final int kw_per_h_per_square_meter = (137);
 public final int kw_per_h_per_square_foot = (138);
 public final int megajoules_per_sq_m = (139);
  public final int megajoules_per_sq_f = (140);
  /**
   * Among these, codes range from 95 up to 189. The highest value in the class, 189, is
   * watts_per_meter_per_kelvin.
   */
  public final int no_units = (95);
  public final int newton_seconds = (187);
  public final int newtons_per_meter = (188);
  public final int parts_per_million = (96);
  public final int parts_per_billion = (97);
  public final int percent = (98);
  public final int percentage_obscuration_per_foot = (143);
  public final int percentage_obscuration_per_meter = (144);
  public final int percent_per_second = (99);
  public final int per_minute = (100);
  public final int per_second = (101);
  public final int psi_per_deg_fahrenheit = (102);
  public final int radians = (103);
  public final int radians_per_second = (184);
  public final int revolutions_per_minute = (104);
   
  public final int square_metersnewton = (185);
  public final int watts_per_meter_per_kelvin = (189);
  public final int watts_per_sqm_per_kelvin = (141);
}
