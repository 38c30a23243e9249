/*
 * Seeds the province and city tables with a fixed list of rows the first time initAreaData finds
 * the province table empty, and holds static string constants for other classes. initAreaData
 * builds each INSERT statement as a string, then runs them all through the helper's excute inside
 * one transaction on the writable database. It writes 14 rows into province first and then 64 rows
 * into city, and each city row points back to a province row through partnet_cityid. Once the
 * province table holds any row, later calls write nothing.
 */
package com.st.ctb;

import com.st.ctb.db.DatabaseHelper;

/**
 * Every member is static, so callers use the class directly and it holds no per-instance state.
 */
public class AppSetting {

	/** 调试开关 */
	public static boolean DEBUG = false;

	/**
	 * The only guard is whether province is empty: queryForAll loads every province row just to
	 * test isEmpty. If province already has rows while city is empty, city stays empty, because
	 * the city inserts sit inside the same branch. The caller must supply an activity whose
	 * getDBHelper returns a usable helper.
	 */
	public static void initAreaData(BaseActivity mContext) {
		DatabaseHelper dHelper = mContext.getDBHelper();
		if (dHelper.getProvinceDao().queryForAll().isEmpty()) {
			// 初始化市县表
			String insert_420100 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420100,'武汉市',420000)";
			String insert_420200 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420200,'黄石市',420000)";
			String insert_420300 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420300,'十堰市',420000)";
			String insert_420500 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420500,'宜昌市',420000)";
			String insert_420600 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420600,'襄樊市',420000)";
			String insert_420700 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420700,'鄂州市',420000)";
			String insert_420800 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420800,'荆门市',420000)";
			String insert_420900 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420900,'孝感市',420000)";
			String insert_421000 = "\tinsert into province(city_id, city_name, parent_provinceid) values(421000,'荆州市',420000)";
			String insert_421100 = "insert into province(city_id, city_name, parent_provinceid) values(421100,'黄冈市',420000)";
			String insert_421200 = "insert into province(city_id, city_name, parent_provinceid) values(421200,'咸宁市',420000)";
			String insert_421300 = "insert into province(city_id, city_name, parent_provinceid) values(421300,'随州市',420000)";
			String insert_422800 = "insert into province(city_id, city_name, parent_provinceid) values(422800,'恩施土家族苗族自治州',420000)";
			// This is the last province row. Province ids 421000 through 429000 get no city rows
			// in this method, so lookups of their children find none.
			String insert_429000 = "insert into province(city_id, city_name, parent_provinceid) values(429000,'省直辖行政单位',420000)";

			// 初始化县市表
			String insert_420102 = "insert into city(area_id, area_name, partnet_cityid) values(420102,'江岸区',420100)";
			String insert_420103 = "insert into city(area_id, area_name, partnet_cityid) values(420103,'江汉区',420100)";
			String insert_420104 = "insert into city(area_id, area_name, partnet_cityid) values(420104,'乔口区',420100)";
			String insert_420105 = "insert into city(area_id, area_name, partnet_cityid) values(420105,'汉阳区',420100)";
			String insert_420106 = "insert into city(area_id, area_name, partnet_cityid) values(420106,'武昌区',420100)";
			String insert_420107 = "insert into city(area_id, area_name, partnet_cityid) values(420107,'青山区',420100)";
			String insert_420111 = "insert into city(area_id, area_name, partnet_cityid) values(420111,'洪山区',420100)";
			String insert_420112 = "insert into city(area_id, area_name, partnet_cityid) values(420112,'东西湖区',420100)";
			String insert_420113 = "insert into city(area_id, area_name, partnet_cityid) values(420113,'汉南区',420100)";
			String insert_420114 = "insert into city(area_id, area_name, partnet_cityid) values(420114,'蔡甸区',420100)";
			String insert_420115 = "insert into city(area_id, area_name, partnet_cityid) values(420115,'江夏区',420100)";
			String insert_420116 = "insert into city(area_id, area_name, partnet_cityid) values(420116,'黄陂区',420100)";
			String insert_420117 = "insert into city(area_id, area_name, partnet_cityid) values(420117,'新洲区',420100)";

			// Six rows with partnet_cityid 420200, the second province row.
			String insert_420202 = "insert into city(area_id, area_name, partnet_cityid) values(420202,'黄石港区',420200)";
			String insert_420203 = "insert into city(area_id, area_name, partnet_cityid) values(420203,'西塞山区',420200)";
			String insert_420204 = "insert into city(area_id, area_name, partnet_cityid) values(420204,'下陆区',420200)";
			String insert_420205 = "insert into city(area_id, area_name, partnet_cityid) values(420205,'铁山区',420200)";
			String insert_420222 = "insert into city(area_id, area_name, partnet_cityid) values(420222,'阳新县',420200)";
			String insert_420281 = "insert into city(area_id, area_name, partnet_cityid) values(420281,'大冶市',420200)";

			// Eight rows with partnet_cityid 420300.
			String insert_420302 = "insert into city(area_id, area_name, partnet_cityid) values(420302,'茅箭区',420300)";
			String insert_420303 = "insert into city(area_id, area_name, partnet_cityid) values(420303,'张湾区',420300)";
			String insert_420321 = "insert into city(area_id, area_name, partnet_cityid) values(420321,'郧　县',420300)";
			String insert_420322  = "insert into city(area_id, area_name, partnet_cityid) values(420322,'郧西县',420300)";
			String insert_420323 = "insert into city(area_id, area_name, partnet_cityid) values(420323,'竹山县',420300)";
			String insert_420324 = "insert into city(area_id, area_name, partnet_cityid) values(420324,'竹溪县',420300)";
			String insert_420325  = "insert into city(area_id, area_name, partnet_cityid) values(420325,'房　县',420300)";
			String insert_420381 = "insert into city(area_id, area_name, partnet_cityid) values(420381,'丹江口市',420300)";

			// Thirteen rows with partnet_cityid 420500. No province row uses 420400, so the ids
			// jump from 420300 to 420500.
			String insert_420502 = "insert into city(area_id, area_name, partnet_cityid) values(420502,'西陵区',420500)";
			String insert_420503 = "insert into city(area_id, area_name, partnet_cityid) values(420503,'伍家岗区',420500)";
			String insert_420504 = "insert into city(area_id, area_name, partnet_cityid) values(420504,'点军区',420500)";
			String insert_420505 = "insert into city(area_id, area_name, partnet_cityid) values(420505,'猇亭区',420500)";
			String insert_420506 = "insert into city(area_id, area_name, partnet_cityid) values(420506,'夷陵区',420500)";
			String insert_420525 = "insert into city(area_id, area_name, partnet_cityid) values(420525,'远安县',420500)";
			String insert_420526 = "insert into city(area_id, area_name, partnet_cityid) values(420526,'兴山县',420500)";
			String insert_420527 = "insert into city(area_id, area_name, partnet_cityid) values(420527,'秭归县',420500)";
			String insert_420528 = "insert into city(area_id, area_name, partnet_cityid) values(420528,'长阳土家族自治县',420500)";
			String insert_420529 = "insert into city(area_id, area_name, partnet_cityid) values(420529,'五峰土家族自治县',420500)";
			String insert_420581 = "insert into city(area_id, area_name, partnet_cityid) values(420581,'宜都市',420500)";
			String insert_420582 = "insert into city(area_id, area_name, partnet_cityid) values(420582,'当阳市',420500)";
			String insert_420583 = "insert into city(area_id, area_name, partnet_cityid) values(420583,'枝江市',420500)";

			// Nine rows with partnet_cityid 420600.
			String insert_420602 = "insert into city(area_id, area_name, partnet_cityid) values(420602,'襄城区',420600)";
			String insert_420606 = "insert into city(area_id, area_name, partnet_cityid) values(420606,'樊城区',420600)";
			String insert_420607 = "insert into city(area_id, area_name, partnet_cityid) values(420607,'襄阳区',420600)";
			String insert_420624 = "insert into city(area_id, area_name, partnet_cityid) values(420624,'南漳县',420600)";
			String insert_420625 = "insert into city(area_id, area_name, partnet_cityid) values(420625,'谷城县',420600)";
			String insert_420626 = "insert into city(area_id, area_name, partnet_cityid) values(420626,'保康县',420600)";
			String insert_420682 = "insert into city(area_id, area_name, partnet_cityid) values(420682,'老河口市',420600)";
			String insert_420683 = "insert into city(area_id, area_name, partnet_cityid) values(420683,'枣阳市',420600)";
			String insert_420684 = "insert into city(area_id, area_name, partnet_cityid) values(420684,'宜城市',420600)";

			// Three rows with partnet_cityid 420700.
			String insert_420702 = "insert into city(area_id, area_name, partnet_cityid) values(420702,'梁子湖区',420700)";
			String insert_420703 = "insert into city(area_id, area_name, partnet_cityid) values(420703,'华容区',420700)";
			String insert_420704 = "insert into city(area_id, area_name, partnet_cityid) values(420704,'鄂城区',420700)";

			// Five rows with partnet_cityid 420800.
			String insert_420802 = "insert into city(area_id, area_name, partnet_cityid) values(420802,'东宝区',420800)";
			String insert_420804 = "insert into city(area_id, area_name, partnet_cityid) values(420804,'掇刀区',420800)";
			String insert_420821 = "insert into city(area_id, area_name, partnet_cityid) values(420821,'京山县',420800)";
			String insert_420822 = "insert into city(area_id, area_name, partnet_cityid) values(420822,'沙洋县',420800)";
			String insert_420881 = "insert into city(area_id, area_name, partnet_cityid) values(420881,'钟祥市',420800)";
			
			// Seven rows with partnet_cityid 420900. The blocks add up to 13+6+8+13+9+3+5+7 = 64
			// city rows.
			String insert_420902 = "insert into city(area_id, area_name, partnet_cityid) values(420902,'孝南区',420900)";
			String insert_420921 = "insert into city(area_id, area_name, partnet_cityid) values(420921,'孝昌县',420900)";
			String insert_420922 = "insert into city(area_id, area_name, partnet_cityid) values(420922,'大悟县',420900)";
			String insert_420923 = "insert into city(area_id, area_name, partnet_cityid) values(420923,'云梦县',420900)";
			String insert_420981  = "insert into city(area_id, area_name, partnet_cityid) values(420981,'应城市',420900)";
			String insert_420982 = "insert into city(area_id, area_name, partnet_cityid) values(420982,'安陆市',420900)";
			String insert_420984 = "insert into city(area_id, area_name, partnet_cityid) values(420984,'汉川市',420900)";

			//在事务中执行sql语句
			dHelper.getWritableDatabase().beginTransaction();
			// Province rows are executed before any city row, so every partnet_cityid written
			// later already names an inserted province row.
			dHelper.excute(insert_420100);
			dHelper.excute(insert_420200);
			dHelper.excute(insert_420300);
			dHelper.excute(insert_420500);
			dHelper.excute(insert_420600);
			dHelper.excute(insert_420700);
			dHelper.excute(insert_420800);
			dHelper.excute(insert_420900);
			dHelper.excute(insert_421000);
			dHelper.excute(insert_421100);
			dHelper.excute(insert_421200);
			dHelper.excute(insert_421300);
			dHelper.excute(insert_422800);
			dHelper.excute(insert_429000);
			// 添加市县表
			dHelper.excute(insert_420102);
			dHelper.excute(insert_420103);
			dHelper.excute(insert_420104);
			dHelper.excute(insert_420105);
			dHelper.excute(insert_420106);
			dHelper.excute(insert_420107);
			dHelper.excute(insert_420111);
			dHelper.excute(insert_420112);
			dHelper.excute(insert_420113);
			dHelper.excute(insert_420114);
			dHelper.excute(insert_420115);
			dHelper.excute(insert_420116);
			dHelper.excute(insert_420117);

			// Block for partnet_cityid 420200 (6 rows).
			dHelper.excute(insert_420202);
			dHelper.excute(insert_420203);
			dHelper.excute(insert_420204);
			dHelper.excute(insert_420205);
			dHelper.excute(insert_420222);
			dHelper.excute(insert_420281);
			
			// Block for partnet_cityid 420300 (8 rows).
			dHelper.excute(insert_420302);
			dHelper.excute(insert_420303);
			dHelper.excute(insert_420321);
			dHelper.excute(insert_420322);
			dHelper.excute(insert_420323);
			dHelper.excute(insert_420324);
			dHelper.excute(insert_420325);
			dHelper.excute(insert_420381);
			
			// Block for partnet_cityid 420500 (13 rows).
			dHelper.excute(insert_420502);
			dHelper.excute(insert_420503);
			dHelper.excute(insert_420504);
			dHelper.excute(insert_420505);
			dHelper.excute(insert_420506);
			dHelper.excute(insert_420525);
			dHelper.excute(insert_420526);
			dHelper.excute(insert_420527);
			dHelper.excute(insert_420528);
			dHelper.excute(insert_420529);
			dHelper.excute(insert_420581);
			dHelper.excute(insert_420582);
			dHelper.excute(insert_420583);
			
			// Block for partnet_cityid 420600 (9 rows).
			dHelper.excute(insert_420602);
			dHelper.excute(insert_420606);
			dHelper.excute(insert_420607);
			dHelper.excute(insert_420624);
			dHelper.excute(insert_420625);
			dHelper.excute(insert_420626);
			dHelper.excute(insert_420682);
			dHelper.excute(insert_420683);
			dHelper.excute(insert_420684);
			
			// Block for partnet_cityid 420700 (3 rows).
			dHelper.excute(insert_420702);
			dHelper.excute(insert_420703);
			dHelper.excute(insert_420704);
			
			// Block for partnet_cityid 420800 (5 rows).
			dHelper.excute(insert_420802);
			dHelper.excute(insert_420804);
			dHelper.excute(insert_420821);
			dHelper.excute(insert_420822);
			dHelper.excute(insert_420881);
			
			// Block for partnet_cityid 420900 (7 rows), the last city block.
			dHelper.excute(insert_420902);
			dHelper.excute(insert_420921);
			dHelper.excute(insert_420922);
			dHelper.excute(insert_420923);
			dHelper.excute(insert_420981);
			dHelper.excute(insert_420982);
			dHelper.excute(insert_420984);
			
			// With SQLiteDatabase, endTransaction commits only when setTransactionSuccessful was
			// called first in the same transaction. Without this line, endTransaction would roll
			// back all 78 inserts and the next call would find province empty again.
			dHelper.getWritableDatabase().setTransactionSuccessful();
			dHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * Action name strings published for other classes; nothing in this class reads them.
	 */
	public static final String ACTION_ORDER = "ORDER";
	public static final String ACTION_CAR = "CAR";
	/**
	 * Parameter key strings published for other classes, each equal to the lower-case key it
	 * names, e.g. PARAMETER_PAGE is "page" and PARAMETER_ROWS is "rows".
	 */
	public static final String PARAMETER_USERID = "userid";
	public static final String PARAMETER_IMEI = "imei";
	public static final String PARAMETER_ID = "id";
	public static final String PARAMETER_APPID = "appid";
	public static final String PARAMETER_KEY = "key";
	public static final String PARAMETER_PAGE = "page";
	public static final String PARAMETER_ROWS = "rows";

	/** 此处替换成自己的appid */
	public static final String APPID = "YOUR_APP_ID";

}
