/*
 * ORMLite-mapped row of the City table, keyed by area_id, with area_name and a partnet_cityid
 * link.
 */
package com.st.ctb.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public String area_id;

	@DatabaseField
	public String area_name;

	@DatabaseField
	public String partnet_cityid;

}
