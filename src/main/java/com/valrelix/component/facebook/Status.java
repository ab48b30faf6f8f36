/*
 * Plain record of a status post's message, id, time and comment count.
 */
package com.valrelix.component.facebook;

class Status {
	public String message; 
	public String status_id;
	public String time;
	public String comment_count;
}
