/*
 * Carries a title status string; the parameter lands in titleStatus.
 */
package com.norbenor.carmeets.event;

public class SelectTitleStatusEvent {
	public  String titleStatus;

	public SelectTitleStatusEvent(String status) {
		this.titleStatus = status;
	}
}
