/*
 * Serializable record of one state entry for an object: its id, a state string, a long timestamp,
 * four Double values and an int value with a fixed default. Instances sort by object id alone
 * through compareTo. toString shows only the lfdnr, id, state and timestamp.
 */
package de.zalderen.mobile;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Stellt die Datenstruktur des LetzteAktionObjektes bereit Ein LetzteAktionObjekt ist immer einem
 * Datenpunkt zugeordnet
 *
 */
public class HISTORY implements Serializable, Comparable<HISTORY> {
    private static final long serialVersionUID = 1L;
    private Integer lfdnr = 0;
    private Long objekt_id = 0L;
    private String zustand = "";
    private Long datum_uhrzeit = 0L;
    private Double Value_1 = 0d;
    private Double Value_2 = 0d;
    private Double Value_3 = 0d;
    private Double Value_4 = 0d;
    /**
     * Keeps this default unless the four-argument constructor or setAussageWert assigns it.
     */
    private Integer aussageWert = -20100329;

    public HISTORY() {
    }

    public HISTORY(long objekt_id, String zustand, long datum_uhrzeit) {
        super();
        this.objekt_id = objekt_id;
        this.zustand = zustand;
        this.datum_uhrzeit = datum_uhrzeit;
    }

    public HISTORY(long objekt_id, String zustand, long datum_uhrzeit, int aussageWert) {
        super();
        this.objekt_id = objekt_id;
        this.zustand = zustand;
        this.datum_uhrzeit = datum_uhrzeit;
        this.aussageWert = aussageWert;
    }

    public Double getValue_1() {
        return Value_1;
    }

    public void setValue_1(Double value_1) {
        Value_1 = value_1;
    }

    public Double getValue_2() {
        return Value_2;
    }

    public void setValue_2(Double value_2) {
        Value_2 = value_2;
    }

    public Double getValue_3() {
        return Value_3;
    }

    public void setValue_3(Double value_3) {
        Value_3 = value_3;
    }

    public Double getValue_4() {
        return Value_4;
    }

    public void setValue_4(Double value_4) {
        Value_4 = value_4;
    }

    /**
     * Unboxes the Long field, so after setObjekt_id(null) this getter throws NullPointerException;
     * the same holds for getDatum_uhrzeit.
     */
    public long getObjekt_id() {
        return objekt_id;
    }

    public void setObjekt_id(Long objekt_id) {
        this.objekt_id = objekt_id;
    }

    public String getZustand() {
        return (zustand == null ? "" : zustand);
    }

    public void setZustand(String zustand) {
        this.zustand = zustand;
    }

    public long getDatum_uhrzeit() {
        return datum_uhrzeit;
    }

    public void setDatum_uhrzeit(Long datum_uhrzeit) {
        this.datum_uhrzeit = datum_uhrzeit;
    }

    @Override
    public String toString() {
        // MessageFormat formats the numbers with locale grouping, so an objekt_id of 1234567
        // prints as 1,234,567 in an English locale.
        return MessageFormat.format("history: {0} {1} {2} {3}", lfdnr, objekt_id, zustand, datum_uhrzeit);
    }

    public Integer getLfdnr() {
        return lfdnr;
    }

    public void setLfdnr(Integer lfdnr) {
        this.lfdnr = lfdnr;
    }

    public int getAussageWert() {
        return aussageWert;
    }

    public void setAussageWert(int aussageWert) {
        this.aussageWert = aussageWert;
    }

    @Override
    public int compareTo(HISTORY another) {
        // Only objekt_id decides order: ids 3 and 7 give a negative result, and two entries for
        // the same id compare as 0 regardless of state or timestamp.
        return Long.valueOf(this.getObjekt_id()).compareTo(Long.valueOf(another.getObjekt_id()));
    }
}
