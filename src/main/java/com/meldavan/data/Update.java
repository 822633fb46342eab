/*
 * Holds one record with an id, a package name, four id strings and a status, and can be passed
 * between Android components as a Parcelable. The annotation on id tells Gson which JSON field
 * fills it. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, which is not the order of the full constructor's arguments.
 */
package com.meldavan.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Update implements Parcelable {

	@SerializedName("unknown")
	private Long id;

	private String pkname;
	private String devid_sa;
	private String devid_ap;
	private String appid_sa;
	private String appid_ap;
	private Long status;

	public Update() {

	}

	public Update(Long id) {
		this.id = id;
	}

	/**
	 * Arguments come as devid_sa, appid_sa, devid_ap, appid_ap, which differs from the parcel
	 * order, so callers must follow this list.
	 */
	public Update(Long id, String pkname, String devid_sa, String appid_sa,
			String devid_ap, String appid_ap, Long status

	) {
		this.id = id;
		this.pkname = pkname;
		this.devid_sa = devid_sa;
		this.appid_sa = appid_sa;
		this.devid_ap = devid_ap;
		this.appid_ap = appid_ap;
		this.status = status;

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPkname() {
		return pkname;
	}

	public void setPkname(String pkname) {
		this.pkname = pkname;
	}

	public void setDevid_sa(String devid_sa) {
		this.devid_sa = devid_sa;
	}

	public String getDevid_sa() {
		return devid_sa;
	}

	public void setAppid_sa(String appid_sa) {
		this.appid_sa = appid_sa;
	}

	public String getAppid_sa() {
		return appid_sa;
	}

	public void setDevid_ap(String devid_ap) {
		this.devid_ap = devid_ap;
	}

	public String getDevid_ap() {
		return devid_ap;
	}

	public void setAppid_ap(String appid_ap) {
		this.appid_ap = appid_ap;
	}

	public String getAppid_ap() {
		return appid_ap;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		try {

			// id and status are written as values, so a null one is kept as null.
			dest.writeValue(id);
			// Strings go in the order the Parcel constructor reads them: pkname, devid_sa,
			// devid_ap, appid_sa, appid_ap; changing one side without the other shifts every later
			// field.
			dest.writeString(pkname);
			dest.writeString(devid_sa);
			dest.writeString(devid_ap);
			dest.writeString(appid_sa);
			dest.writeString(appid_ap);
			dest.writeValue(status);

		} catch (NullPointerException exception) {
			exception.printStackTrace();
		}
	}

	private Update(Parcel in) {
		try {
			// readValue takes a class loader to rebuild the boxed Long; a value written as null
			// comes back as null.
			id = (Long) in.readValue(Long.class.getClassLoader());
			pkname = in.readString();
			devid_sa = in.readString();
			devid_ap = in.readString();
			appid_sa = in.readString();
			appid_ap = in.readString();
			status = (Long) in.readValue(Long.class.getClassLoader());
		} catch (NullPointerException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Android looks up this static CREATOR field to rebuild an Update from a Parcel; newArray
	 * supplies a typed array of the requested size.
	 */
	public static final Parcelable.Creator<Update> CREATOR = new Parcelable.Creator<Update>() {

		@Override
		public Update createFromParcel(Parcel source) {
			return new Update(source);
		}

		@Override
		public Update[] newArray(int size) {
			return new Update[size];
		}

	};

	@Override
	public String toString() {
		return "Update [id=" + id + ", pkname=" + pkname + ", devid_sa="
				+ devid_sa + ", appid_sa=" + appid_sa + ", devid_ap="
				+ devid_ap + ", appid_ap=" + appid_ap + ", status=" + status
				+ "]";
	}

}
