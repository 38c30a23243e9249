package com.st.ctb;

import com.st.ctb.db.DatabaseHelper;

public class AppSetting {

	/** 调试开关 */
	public static boolean DEBUG = false;

	public static void initAreaData(BaseActivity mContext) {
		DatabaseHelper dHelper = mContext.getDBHelper();
		if (dHelper.getProvinceDao().queryForAll().isEmpty()) {
			// 初始化市县表
			String insert_441900 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420100,'武汉市',420000)";
			String insert_442000 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420200,'黄石市',420000)";
			String insert_442100 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420300,'十堰市',420000)";
			String insert_441300 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420500,'宜昌市',420000)";
			String insert_441400 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420600,'襄樊市',420000)";
			String insert_441200 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420700,'鄂州市',420000)";
			String insert_441500 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420800,'荆门市',420000)";
			String insert_441600 = "\tinsert into province(city_id, city_name, parent_provinceid) values(420900,'孝感市',420000)";
			String insert_441700 = "\tinsert into province(city_id, city_name, parent_provinceid) values(421000,'荆州市',420000)";
			String insert_441800 = "insert into province(city_id, city_name, parent_provinceid) values(421100,'黄冈市',420000)";
			String insert_441100 = "insert into province(city_id, city_name, parent_provinceid) values(421200,'咸宁市',420000)";
			String insert_441600_2 = "insert into province(city_id, city_name, parent_provinceid) values(421300,'随州市',420000)";
			String insert_441500_2 = "insert into province(city_id, city_name, parent_provinceid) values(422800,'恩施土家族苗族自治州',420000)";
			String insert_ourcity = "insert into province(city_id, city_name, parent_provinceid) values(429000,'省直辖行政单位',420000)";

			// 初始化县市表
			String insert_4420031 = "insert into city(area_id, area_name, partnet_cityid) values(420102,'江岸区',420100)";
			String insert_4420032 = "insert into city(area_id, area_name, partnet_cityid) values(420103,'江汉区',420100)";
			String insert_4420034 = "insert into city(area_id, area_name, partnet_cityid) values(420104,'乔口区',420100)";
			String insert_4420035 = "insert into city(area_id, area_name, partnet_cityid) values(420105,'汉阳区',420100)";
			String insert_4420033 = "insert into city(area_id, area_name, partnet_cityid) values(420106,'武昌区',420100)";
			String insert_4420036 = "insert into city(area_id, area_name, partnet_cityid) values(420107,'青山区',420100)";
			String insert_4420037 = "insert into city(area_id, area_name, partnet_cityid) values(420111,'洪山区',420100)";
			String insert_4420038 = "insert into city(area_id, area_name, partnet_cityid) values(420112,'东西湖区',420100)";
			String insert_4420039 = "insert into city(area_id, area_name, partnet_cityid) values(420113,'汉南区',420100)";
			String insert_4420080 = "insert into city(area_id, area_name, partnet_cityid) values(420114,'蔡甸区',420100)";
			String insert_4420041 = "insert into city(area_id, area_name, partnet_cityid) values(420115,'江夏区',420100)";
			String insert_4420127 = "insert into city(area_id, area_name, partnet_cityid) values(420116,'黄陂区',420100)";
			String insert_4420124 = "insert into city(area_id, area_name, partnet_cityid) values(420117,'新洲区',420100)";

			String insert_4420051 = "insert into city(area_id, area_name, partnet_cityid) values(420202,'黄石港区',420200)";
			String insert_4420052 = "insert into city(area_id, area_name, partnet_cityid) values(420203,'西塞山区',420200)";
			String insert_4420053 = "insert into city(area_id, area_name, partnet_cityid) values(420204,'下陆区',420200)";
			String insert_4420054 = "insert into city(area_id, area_name, partnet_cityid) values(420205,'铁山区',420200)";
			String insert_4420914 = "insert into city(area_id, area_name, partnet_cityid) values(420222,'阳新县',420200)";
			String insert_4420812 = "insert into city(area_id, area_name, partnet_cityid) values(420281,'大冶市',420200)";

			String insert_4420127_3 = "insert into city(area_id, area_name, partnet_cityid) values(420302,'茅箭区',420300)";
			String insert_4420704 = "insert into city(area_id, area_name, partnet_cityid) values(420303,'张湾区',420300)";
			String insert_4420704_2 = "insert into city(area_id, area_name, partnet_cityid) values(420321,'郧　县',420300)";
			String insert_4420704_3  = "insert into city(area_id, area_name, partnet_cityid) values(420322,'郧西县',420300)";
			String insert_4420704_4 = "insert into city(area_id, area_name, partnet_cityid) values(420323,'竹山县',420300)";
			String insert_4420704_5 = "insert into city(area_id, area_name, partnet_cityid) values(420324,'竹溪县',420300)";
			String insert_4420812_3  = "insert into city(area_id, area_name, partnet_cityid) values(420325,'房　县',420300)";
			String insert_420381 = "insert into city(area_id, area_name, partnet_cityid) values(420381,'丹江口市',420300)";

			String insert_441911 = "insert into city(area_id, area_name, partnet_cityid) values(420502,'西陵区',420500)";
			String insert_441912 = "insert into city(area_id, area_name, partnet_cityid) values(420503,'伍家岗区',420500)";
			String insert_441913 = "insert into city(area_id, area_name, partnet_cityid) values(420504,'点军区',420500)";
			String insert_441914 = "insert into city(area_id, area_name, partnet_cityid) values(420505,'猇亭区',420500)";
			String insert_441915 = "insert into city(area_id, area_name, partnet_cityid) values(420506,'夷陵区',420500)";
			String insert_441916 = "insert into city(area_id, area_name, partnet_cityid) values(420525,'远安县',420500)";
			String insert_441917 = "insert into city(area_id, area_name, partnet_cityid) values(420526,'兴山县',420500)";
			String insert_441918 = "insert into city(area_id, area_name, partnet_cityid) values(420527,'秭归县',420500)";
			String insert_441919 = "insert into city(area_id, area_name, partnet_cityid) values(420528,'长阳土家族自治县',420500)";
			String insert_441920 = "insert into city(area_id, area_name, partnet_cityid) values(420529,'五峰土家族自治县',420500)";
			String insert_441921 = "insert into city(area_id, area_name, partnet_cityid) values(420581,'宜都市',420500)";
			String insert_441922 = "insert into city(area_id, area_name, partnet_cityid) values(420582,'当阳市',420500)";
			String insert_441923 = "insert into city(area_id, area_name, partnet_cityid) values(420583,'枝江市',420500)";

			String insert_441908 = "insert into city(area_id, area_name, partnet_cityid) values(420602,'襄城区',420600)";
			String insert_441909 = "insert into city(area_id, area_name, partnet_cityid) values(420606,'樊城区',420600)";
			String insert_441910 = "insert into city(area_id, area_name, partnet_cityid) values(420607,'襄阳区',420600)";
			String insert_441987 = "insert into city(area_id, area_name, partnet_cityid) values(420624,'南漳县',420600)";
			String insert_441988 = "insert into city(area_id, area_name, partnet_cityid) values(420625,'谷城县',420600)";
			String insert_441989 = "insert into city(area_id, area_name, partnet_cityid) values(420626,'保康县',420600)";
			String insert_441990 = "insert into city(area_id, area_name, partnet_cityid) values(420682,'老河口市',420600)";
			String insert_441991 = "insert into city(area_id, area_name, partnet_cityid) values(420683,'枣阳市',420600)";
			String insert_441992 = "insert into city(area_id, area_name, partnet_cityid) values(420684,'宜城市',420600)";

			String insert_441900_2 = "insert into city(area_id, area_name, partnet_cityid) values(420702,'梁子湖区',420700)";
			String insert_441900_3 = "insert into city(area_id, area_name, partnet_cityid) values(420703,'华容区',420700)";
			String insert_441900_4 = "insert into city(area_id, area_name, partnet_cityid) values(420704,'鄂城区',420700)";

			String insert_441801 = "insert into city(area_id, area_name, partnet_cityid) values(420802,'东宝区',420800)";
			String insert_441802 = "insert into city(area_id, area_name, partnet_cityid) values(420804,'掇刀区',420800)";
			String insert_441803 = "insert into city(area_id, area_name, partnet_cityid) values(420821,'京山县',420800)";
			String insert_441804 = "insert into city(area_id, area_name, partnet_cityid) values(420822,'沙洋县',420800)";
			String insert_441805 = "insert into city(area_id, area_name, partnet_cityid) values(420881,'钟祥市',420800)";
			
			String insert_441804_2 = "insert into city(area_id, area_name, partnet_cityid) values(420902,'孝南区',420900)";
			String insert_441804_3 = "insert into city(area_id, area_name, partnet_cityid) values(420921,'孝昌县',420900)";
			String insert_441804_4 = "insert into city(area_id, area_name, partnet_cityid) values(420922,'大悟县',420900)";
			String insert_441804_5 = "insert into city(area_id, area_name, partnet_cityid) values(420923,'云梦县',420900)";
			String insert_441804_6  = "insert into city(area_id, area_name, partnet_cityid) values(420981,'应城市',420900)";
			String insert_441827 = "insert into city(area_id, area_name, partnet_cityid) values(420982,'安陆市',420900)";
			String insert_441802_2 = "insert into city(area_id, area_name, partnet_cityid) values(420984,'汉川市',420900)";

			//在事务中执行sql语句
			dHelper.getWritableDatabase().beginTransaction();
			dHelper.excute(insert_441900);
			dHelper.excute(insert_442000);
			dHelper.excute(insert_442100);
			dHelper.excute(insert_441300);
			dHelper.excute(insert_441400);
			dHelper.excute(insert_441200);
			dHelper.excute(insert_441500);
			dHelper.excute(insert_441600);
			dHelper.excute(insert_441700);
			dHelper.excute(insert_441800);
			dHelper.excute(insert_441100);
			dHelper.excute(insert_441600_2);
			dHelper.excute(insert_441500_2);
			dHelper.excute(insert_ourcity);
			// 添加市县表
			dHelper.excute(insert_4420031);
			dHelper.excute(insert_4420032);
			dHelper.excute(insert_4420034);
			dHelper.excute(insert_4420035);
			dHelper.excute(insert_4420033);
			dHelper.excute(insert_4420036);
			dHelper.excute(insert_4420037);
			dHelper.excute(insert_4420038);
			dHelper.excute(insert_4420039);
			dHelper.excute(insert_4420080);
			dHelper.excute(insert_4420041);
			dHelper.excute(insert_4420127);
			dHelper.excute(insert_4420124);

			dHelper.excute(insert_4420051);
			dHelper.excute(insert_4420052);
			dHelper.excute(insert_4420053);
			dHelper.excute(insert_4420054);
			dHelper.excute(insert_4420914);
			dHelper.excute(insert_4420812);
			
			dHelper.excute(insert_4420127_3);
			dHelper.excute(insert_4420704);
			dHelper.excute(insert_4420704_2);
			dHelper.excute(insert_4420704_3);
			dHelper.excute(insert_4420704_4);
			dHelper.excute(insert_4420704_5);
			dHelper.excute(insert_4420812_3);
			dHelper.excute(insert_420381);
			
			dHelper.excute(insert_441911);
			dHelper.excute(insert_441912);
			dHelper.excute(insert_441913);
			dHelper.excute(insert_441914);
			dHelper.excute(insert_441915);
			dHelper.excute(insert_441916);
			dHelper.excute(insert_441917);
			dHelper.excute(insert_441918);
			dHelper.excute(insert_441919);
			dHelper.excute(insert_441920);
			dHelper.excute(insert_441921);
			dHelper.excute(insert_441922);
			dHelper.excute(insert_441923);
			
			dHelper.excute(insert_441908);
			dHelper.excute(insert_441909);
			dHelper.excute(insert_441910);
			dHelper.excute(insert_441987);
			dHelper.excute(insert_441988);
			dHelper.excute(insert_441989);
			dHelper.excute(insert_441990);
			dHelper.excute(insert_441991);
			dHelper.excute(insert_441992);
			
			dHelper.excute(insert_441900_2);
			dHelper.excute(insert_441900_3);
			dHelper.excute(insert_441900_4);
			
			dHelper.excute(insert_441801);
			dHelper.excute(insert_441802);
			dHelper.excute(insert_441803);
			dHelper.excute(insert_441804);
			dHelper.excute(insert_441805);
			
			dHelper.excute(insert_441804_2);
			dHelper.excute(insert_441804_3);
			dHelper.excute(insert_441804_4);
			dHelper.excute(insert_441804_5);
			dHelper.excute(insert_441804_6);
			dHelper.excute(insert_441827);
			dHelper.excute(insert_441802_2);
			
			dHelper.getWritableDatabase().setTransactionSuccessful();
			dHelper.getWritableDatabase().endTransaction();
		}
	}

	public static final String ACTION_ORDER = "ORDER";
	public static final String ACTION_CAR = "CAR";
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
