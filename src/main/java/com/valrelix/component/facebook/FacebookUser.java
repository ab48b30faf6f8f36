/*
 * Plain bean for a Facebook user's profile fields, app-user flag, list of devices and latest
 * status.
 */
package com.valrelix.component.facebook;

import java.util.ArrayList;

public class FacebookUser {

	private String uid; 
	private String username; 
	private String name; 
	private String sex;
	private String picSquare;
	private String onlineStatus;
	private boolean isAppUser;
	
	/**
	 * Holds Device records of hardware and OS. It is null until setDevicesList is called.
	 */
	private ArrayList<Device> devicesList;
	
	/**
	 * Public and assigned directly, unlike the other fields. getMessage reads it.
	 */
	public Status status;
	
	public ArrayList<Device> getDevicesList() {
		return devicesList;
	}
	public boolean getIsAppUser() {
		return isAppUser;
	}
	/**
	 * Returns the status message, or an empty string when either the status or its message is
	 * null, so callers never get null.
	 */
	public String getMessage() {
		if (status != null && status.message != null) {
			return status.message;
		}
		return "";
	}
	public String getName() {
		return name;
	}
	public String getOnlineStatus() {
		return onlineStatus;
	}
	public String getPicSquare() {
		return picSquare;
	}
	public String getSex() {
		return sex;
	}
	public String getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public void setDevicesList(ArrayList<Device> devicesList) {
		this.devicesList = devicesList;
	}
	public void setIsAppUser(boolean isAppUser) {
		this.isAppUser = isAppUser;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
	public void setPicSquare(String picSquare) {
		this.picSquare = picSquare;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
