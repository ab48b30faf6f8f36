/*
 * Mutable holder for a photo's id, size type, URL and raw image bytes, with no validation.
 */
package com.valrelix.component.facebook;

public class FBPhoto {
	/**
	 * Intended values for mType. The constructor and setType store any byte they are given.
	 */
	public static final byte MINI_DEMENSION   = 1;
	public static final byte NORMAL_DEMENSION = 2;
	
	private String mId = null;
	private byte mType = MINI_DEMENSION;
	private String mUrl = null;
	private byte[] mSrc = null;
	
	public FBPhoto(String id, byte type, String url, byte[] src) {
		mId = id;
		mType = type;
		mUrl = url;
		mSrc = src;
	}
	
	public String getId() {
		return mId;
	}
	
	public byte[] getSrc() {
		return mSrc;
	}
	
	public byte getType() {
		return mType;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public void setId(String id) {
		mId = id;
	}
	
	public void setSrc(byte[] src) {
		mSrc = src;
	}
	
	public void setType(byte type) {
		mType = type;
	}
	
	public void setUrl(String url) {
		mUrl = url;
	}
}
