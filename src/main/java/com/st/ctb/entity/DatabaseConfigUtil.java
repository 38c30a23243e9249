/*
 * Runs as a standalone Java main at build time and writes ormlite_config.txt, the table
 * configuration file that DatabaseHelper loads as a raw resource.
 */
package com.st.ctb.entity;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static final Class<?>[] classes = new Class[] { Province.class,
			City.class };

	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("ormlite_config.txt");
	}
}
