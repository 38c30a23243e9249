/*
 * ORMLite-mapped row of the Province table, keyed by city_id, with city_name and a
 * parent_provinceid link.
 */
package com.st.ctb.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public String city_id;

	@DatabaseField
	public String city_name;

	@DatabaseField
	public String parent_provinceid;

}
