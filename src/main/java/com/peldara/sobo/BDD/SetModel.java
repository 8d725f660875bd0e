/*
 * Carries one measurement set between the database layer and Android components: zone name, date,
 * position, software version, unit code and salt type. It implements Parcelable so it can travel
 * in Intents or Bundles, and writeToParcel and the Parcel constructor must keep the same field
 * order. Static helpers turn the stored unit code into display labels for temperature and salt.
 */
package com.peldara.sobo.BDD;

import android.os.Parcel;
import android.os.Parcelable;

public class SetModel implements Parcelable{


	private long id;
	private String nameZone;
	private String date;
	private String versionLog;
	private float latitude;
	private float longitude;
	private String uniteMesure;
	private String saltType;

	public static final String TEMPERATURE_UNIT_CELCIUS = "°C";
	public static final String TEMPERATURE_UNIT_FAHRENHEIT = "°F";
	public static final String SALT_UNIT_G_M2 = "g/m²";
	public static final String SALT_UNIT_LBS_LMI = "lbs/lmi";

	public SetModel(){
	}
	
	/**
	 * Leaves id at 0, which suits a set not yet stored; Dao.addSet does not write the id, and
	 * SQLite assigns one on insert.
	 */
	public SetModel(String nameZone, String date, float latitude, float longtitude, String vSoft, String unity, String saltType) {
		this.nameZone = nameZone;
		this.date = date;
		this.latitude = latitude;
		this.longitude = longtitude;
		this.versionLog = vSoft;
		this.uniteMesure = unity;
		this.saltType = saltType;
	}
	
	public SetModel(long id, String nameZone, String date, float latitude, float longtitude, String vSoft, String unity, String saltType) {
		this.id = id;
		this.nameZone = nameZone;
		this.date = date;
		this.latitude = latitude;
		this.longitude = longtitude;
		this.versionLog = vSoft;
		this.uniteMesure = unity;
		this.saltType = saltType;
	}

	/**
	 * Maps unit code "1" to °C and "2" to °F; any other number gives an empty string. A null or
	 * non-numeric code throws NumberFormatException from Integer.parseInt.
	 */
	public static String getTemperatureUnit(String uniteMesure) {
		switch (Integer.parseInt(uniteMesure)) {
			case 1:
				return TEMPERATURE_UNIT_CELCIUS;
			case 2:
				return TEMPERATURE_UNIT_FAHRENHEIT;
			default:
				return "";
		}
	}

	/**
	 * Uses the same code as getTemperatureUnit, so one stored value chooses both labels: "1" gives
	 * g/m² and "2" gives lbs/lmi.
	 */
	public static String getSaltUnit(String uniteMesure) {
		switch (Integer.parseInt(uniteMesure)) {
			case 1:
				return SALT_UNIT_G_M2;
			case 2:
				return SALT_UNIT_LBS_LMI;
			default:
				return "";
		}
	}
	
	/**
	 * Android looks up this static field by name to rebuild SetModel objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<SetModel> CREATOR = new Parcelable.Creator<SetModel>() {

		@Override
		public SetModel createFromParcel(Parcel source) {
			return new SetModel(source);
		}

		@Override
		public SetModel[] newArray(int size) {
			return new SetModel[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes: id, nameZone, date, latitude, longitude,
	 * versionLog, uniteMesure, saltType. Changing one side without the other misreads the fields
	 * after the change.
	 */
	public SetModel(Parcel in){
		this.id = in.readLong();
		this.nameZone = (String) in.readValue(String.class.getClassLoader());
		this.date = (String) in.readValue(String.class.getClassLoader());
		this.latitude = in.readFloat();
		this.longitude = in.readFloat();
		this.versionLog = (String) in.readValue(String.class.getClassLoader());
		this.uniteMesure = (String)in.readValue(String.class.getClassLoader());
    	this.saltType = (String)in.readValue(String.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings go through writeValue, which also records null, so null fields come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeValue(this.nameZone);
		dest.writeValue(this.date);
		dest.writeFloat(this.latitude);
		dest.writeFloat(this.longitude);
		dest.writeValue(this.versionLog);
		dest.writeValue(this.uniteMesure);
		dest.writeValue(this.saltType);
	}

	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getNameZone() {
		return nameZone;
	}
	public void setNameZone(String idZone) {
		this.nameZone = idZone;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public String getVersionLog() {
		return versionLog;
	}
	public void setVersionLog(String versionLog) {
		this.versionLog = versionLog;
	}
	public String getUniteMesure() {
		return uniteMesure;
	}
	public void setUniteMesure(String uniteMesure) {
		this.uniteMesure = uniteMesure;
	}

	public String getSaltType() {
		return this.saltType;
	}

	public void setSaltType(String saltType) {
		this.saltType = saltType;
	}
	

}
