/*
 * Plain record of one device's hardware and operating system strings.
 */
package com.valrelix.component.facebook;

class Device {
	public String hardware;
	public String os;
}
