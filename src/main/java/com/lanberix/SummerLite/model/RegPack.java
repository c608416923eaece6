package com.lanberix.SummerLite.model;

/**
 * One row of the packs tables; the field names are the column names.
 */
public class RegPack {

	String packID;
	String packname;
	String packVersion;
	String favorite;

	public String getPackID() {
		return packID;
	}

	public void setPackID(String packID) {
		this.packID = packID;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public String getPackVersion() {
		return packVersion;
	}

	public void setPackVersion(String packVersion) {
		this.packVersion = packVersion;
	}

	public String getFavorite() {
		return favorite;
	}
}
