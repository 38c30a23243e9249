/*
 * Holds the app's shared constants: a base address, version strings, user-facing error messages,
 * storage names, Handler message codes, key strings and server action names. Nothing here has
 * behavior, and other code reads each public static final field directly. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a changed
 * value reaches those classes only after they are recompiled too.
 */
package com.st.ctb.util;

/**
 * All members are static, so callers read them through the class name without creating an
 * instance.
 */
public class CONST {

	public static final String URL = "http://www.agri-service.example";

	/**
	 * GVER and CVER are two separate version strings, stored as text rather than as numbers.
	 */
	public static final String GVER = "1.0";
	public static final String CVER = "0.5";
	public static final String VIEW_MODE = "2";
	
	/**
	 * User-facing Chinese messages: this one says no network was detected and asks the user to
	 * connect and retry, and the next two report an unstable network and an error parsing server
	 * data.
	 */
	public static final String NETWORK_FAIL = "没有检测到网络，请连接网络后再重试.";
	
	public static final String NETWORK_ERROR = "网络不稳定，请确认您的网络环境.";
	public static final String PARSER_ERROR  = "解析服务器数据出错.";
	
	public static final String PACK = "com.zeus.view";
	
	/**
	 * Storage names share the SP_ prefix, and these values are plain lowercase words, while the
	 * three section keys below use their own constant name as their value.
	 */
	public static final String SP_SETTING = "setting";
	public static final String SP_USER    = "user";
	public static final String SP_INSTALL = "install";
	public static final String SP_APP_INFO= "app_info";
	public static final String SP_CLIENT_VERSION = "client_version";
	
	/* 农资问答本地保存的栏目 */
	public static final String SP_SECTIONS = "SP_SECTIONS";
	public static final String SP_FAVOR_SECTIONS = "SP_FAVOR_SECTIONS";
	public static final String SP_UNFAVOR_SECTIONS = "SP_UNFAVOR_SECTIONS";

	public static final String AREA_ID = "42130004";
	
	/**
	 * Two key strings, "data" and "success", kept here so every lookup spells them the same way.
	 */
	public static final String K_DATA = "data";
	public static final String K_SUCCESS = "success";
	
	// store フォルダ名
	public static final String APP_SD_DIR = "zhny";
	  
	/*Handler Notice*/
	public static final int NOTIFY_ONLINE_QUIZ_SUBMIT = 1 ; // 专家在线提问submit有效时
	
	/**
	 * Handler message codes must stay distinct: NOTIFY_ONLINE_QUIZ_SUBMIT is 1 and this is 2, so a
	 * handler switching on msg.what can tell them apart, and any new code needs a value other than
	 * 1 or 2.
	 */
	public static final int NOTIFY_PHOTO_PUBLISH_MY_LIST_REFRESH = 2;
	
	
	/*URL ACTION*/
	public static final String ACTION_CLIENT_GET_SUB_COLUMNLIST = "Client_getSubColumnList.do";
	/**
	 * Action names hold no host, only a bare name ending in .do. The leading word's case varies,
	 * as with client_getIndexPicNews.do beside Client_getColumnList.do, so copy the exact string
	 * when adding or matching one.
	 */
	public static final String ACTION_CLIENT_GET_LINK_LIST = "Client_getLinkList.do";
	public static final String ACTION_CLIENT_GET_COLUMN_LIST   = "Client_getColumnList.do";
	public static final String ACTION_CLIENT_GET_ALL_COLUMN_LIST = "Client_getAllColumn.do";
	public static final String ACTION_CLIENT_GET_INDEX_PIC_NEWS = "client_getIndexPicNews.do";
	
	public static final String ACTION_CLIENT_GET_ALL_NEWS_LIST = "Client_getAllNewsList.do" ;
	
	public static final String ACTION_CLIENT_PAGE_NEWS_LIST = "Client_pageNewsList.do";  /*分页新闻列表*/ 
	
	public static final String ACTION_CLIENT_VIEW_NEWS = "Client_viewNews.do" ;
    public static final String ACTION_CLIENT_GET_TODAY_AVG_PRICE_BY_CITY = "client_getTodayAvgPriceByCity.do";
	
	/*Catalog*/
    public static final String ACTION_CLIENT_GET_ALL_CATEGORY_LIST = "Client_getAllCatalogList.do"; /*获取所有分类*/
    public static final String ACTION_CLIENT_GET_CATEGORY_LIST  = "Client_getCatalogList.do";
    
    /*科技图库*/
    public static final String ACTION_CLIENT_ADD_SAVE_GALLERY = "Client_addSaveGallery.do"; /*发布*/
    public static final String ACTION_CLIENT_PAGE_MY_PUB_GALLERY = "Client_pageMyPubGallery.do"; /*发布列表*/
    public static final String ACTION_CLIENT_PAGE_GALLERY = "Client_pageGallery.do"; /*列表*/
    
    /*价格预警*/
    public static final String ACTION_CLIENT_PAGE_PRICE_ALERT_LIST = "Client_pagePriceAlertList.do"; /*列表*/

    /*版本*/
    public static final String ACTION_CLIENT_IS_HEAD_VERSION = "Client_isHeadVersion.do";
    public static final String ACTION_CLIENT_GET_HEAD_VERSION_DOWNLOAD_URL = "Client_getHeadVersionDownloadURL.do";
    
    /*问答*/
    public static final String ACTION_CLIENT_GET_INDUSTRY_LIST = "Client_getIndustryList.do";
    public static final String ACTION_CLIENT_PAGE_QUESTION_LIST = "Client_pageQuestionList.do"; /*问题列表*/
    /**
     * Paired with ACTION_CLIENT_ADD_SAVE_QUESTION below, whose action string is the same except
     * that it lacks WithPic.
     */
    public static final String ACTION_CLIENT_ADD_SAVE_QUESTION_WITH_PIC = "Client_addSaveQuestionWithPic.do" ; /*发布问题(带图片)*/
    public static final String ACTION_CLIENT_VIEW_QUESTIOIN = "Client_viewQuestion.do" ; /*查看问题详情*/
    public static final String ACTION_CLIENT_ADD_SAVE_QUESTION = "Client_addSaveQuestion.do";
    
    /*专家*/
    public static final String ACTION_CLIENT_PAGE_EXPERT_LIST = "client_pageExpertList.do";
    
    /*供求信息  维修 配件 租赁*/
    public static final String ACTION_CLIENT_ADD_SAVE_SUPPLY_DEMAND = "Client_addSaveSupplyDemand.do"; /*发布供求信息*/
    public static final String ACTION_CLIENT_PAGE_SUPPLY_DEMAND_LIST = "Client_pageSupplydemandList.do"; /*供求信息列表*/
    public static final String ACTION_CLIENT_VIEW_SUPPLY_DEMAND = "Client_viewSupplyDemand.do"; /*供求信息明细*/
    
    /*二手农机*/
    public static final String ACTION_CLIENT_ADD_SAVE_CAR_SUPPLY = "Client_addSaveCarSupply.do"; /*发布二手农机信息*/
    public static final String ACTION_CLIENT_VIEW_CAR_SUPPLY = "Client_viewCarSupply.do"; /*二手农机详情*/
    public static final String ACTION_CLIENT_PAGE_CAR_SUPPLY = "Client_pageCarSupply.do"; /*二手农机列表*/
    
    /*天气预报*/
    public static final String ACTION_CLIENT_GET_WEATHER = "Client_weatherReport.do";
    /*天气预报Fly*/
    public static final String ACTION_CLIENT_GET_WEATHER_REPORT = "Client_getWeatherReport.do";
    
    /*意见反馈*/
    public static final String ACTION_CLIENT_ADD_FEED_BACK = "Client_addSaveFeedBack.do";
    /*最新application信息*/
    public static final String ACTION_CLIENT_GET_APP_INFO = "client_getAppinfo.do";  
    public static final String ACTION_CLIETN_LOGIN = "client_autoLogin.do";
    
    /*设置修改*/
    public static final String ACTION_CLIENT_GET_ALL_AREA = "client_getAllArea.do";/*获取所有三级地区*/
    public static final String ACTION_CLIENT_GET_SUB_AREA = "client_getSubArea.do";/*获取所有地区子节点*/
    public static final String ACTION_CLIENT_GET_ALL_INDUSTRY = "client_getAllIndustry.do"; /*获取所有产业*/
    public static final String ACTION_CLIENT_GET_SUB_INDUSTRY_LIST = "Client_getSubIndustry.do";/*获取所有产业*/
    public static final String ACTION_CLIENT_SETTING_SAVE = "Client_settingSave.do";   /*设置保存*/
    
    /*应用安装统计*/
	public static final String ACTION_CLIENT_INSTALL = "Client_install.do";	
	
	public static final String ACTION_CLIENT_GET_APK_LIST = "Client_getApkList.do"; /*列表*/
	public static final String ACTION_CLIENT_GET_APK_INFO = "Client_getApkInfo.do"; /*详情*/
	public static final String ACTION_CLIENT_ADD_SAVE_NEWS = "Client_addSaveNews.do";
}
