/*
 * Carries a sale status and optional vehicle; the vehicle constructor also sets from to
 * "edit_only", otherwise from stays empty.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Vehicle;

public class SelectForSaleEvent {
	public  String status = "";
	public boolean isOwned;
	public boolean forSale;
	public Vehicle vehicle = null;
	public String from = "";

	public SelectForSaleEvent(String status) {
		this.status = status;
	}

	public SelectForSaleEvent(String status, Vehicle vehicle) {
		this.status = status;
		this.vehicle = vehicle;
		this.from = "edit_only";
	}
}
