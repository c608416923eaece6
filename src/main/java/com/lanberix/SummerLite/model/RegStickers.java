package com.lanberix.SummerLite.model;

/**
 * One row of the stickers tables; the field names are the column names. file is the asset path.
 */
public class RegStickers {

	String pack_id;
	String pack_name;
	String assetType;
	String file;

	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}

	public void setPack_name(String pack_name) {
		this.pack_name = pack_name;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
