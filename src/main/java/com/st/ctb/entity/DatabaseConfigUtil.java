package com.st.ctb.entity;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static final Class<?>[] classes = new Class[] { Province.class,
			City.class };

	public static void main(String[] args) throws SQLException, IOException {
		// 在项目根目录运行：把上面各类的表配置写到 res/raw/ormlite_config.txt
		writeConfigFile(new File("src/main/res/raw/ormlite_config.txt"), classes);
	}
}
