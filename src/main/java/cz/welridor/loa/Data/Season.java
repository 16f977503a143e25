/*
 * Season record with an id and a countin value that League checks to decide membership.
 */
package cz.welridor.loa.Data;

import java.io.Serializable;

public class Season implements Serializable
{
	private static final long serialVersionUID = -7623742315558087431L;

	String id = "";
	String countin = "";
	
	public String getId(){
		return id;
	}

	public String getCountin(){
		return countin;
	}
}
