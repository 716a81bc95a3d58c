/*
 * Protocol object for a server ping. Its constructor sets the site-status request path and marks
 * the exchange as JSON, and its public resp_ fields hold the station values as strings, with
 * modules as an array.
 */
package com.fennovik.common.protocol.ping;

import com.fennovik.common.protocol.AProtocol;

public class PINGProtocol extends AProtocol{
	public static final short ping = 0x0001;
	public PINGProtocol(String name) {
		super(name, false);
		// PINGServices appends host and type segments after this base path.
		subFunUrl = "/api/system/sitestatus/";
		isJson = true;
	}

	public String resp_station_ip;
	public String resp_station_name;
	public String resp_station_port;
	public String resp_station_https_port;
	public String resp_station_weight;
	public String resp_station_carrieroperator;
	public String resp_station_load;
	public String resp_curr_ip_operator;

	public String[] resp_station_moduleList;
}
