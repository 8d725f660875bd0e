/*
 * Holds one measurement: its date, temperature and salt concentration as text, plus the id of the
 * set it belongs to.
 */
package com.peldara.sobo.BDD;

public class MeasureModel {

    private String date;
    private long idSet;
    private String tempSol;
    private String concSalt;

    /**
     * Argument order differs from field order and from the table's columns; Dao.getAllMesure
     * passes date, temperature, concentration, then set id.
     */
    public MeasureModel(String date, String temp, String concSalt, long idSet) {
        this.date = date;
        this.idSet = idSet;
        this.tempSol = temp;
        this.concSalt = concSalt;
    }

    public long getIdSet() {
        return this.idSet;
    }

    public void setIdSet(long idSet) {
        this.idSet = idSet;
    }

    public String getTempSol() {
        return this.tempSol;
    }

		public void setTempSol(String tempSol) {
        this.tempSol = tempSol;
    }

    public String getConcSalt() {
        return this.concSalt;
    }

		public void setConcSalt(String concSalt) {
        this.concSalt = concSalt;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }



}
