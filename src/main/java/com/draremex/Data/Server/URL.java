/*
 * Holds the base hosts and the relative endpoint paths. A request address is a base such as
 * SERVER_ADDRESS followed by one of the paths. Paths that end in "?" take a query string straight
 * after them, for example the output of UrlGenerator.getGetUrl, which ends in sig.
 * USER_RESET_PASSWORD_MOBILE ends in "mobile=", so the phone number is appended directly. Paths
 * that end at the action name, such as login, reg and logout, carry no query marker.
 */
package com.draremex.Data.Server;

/**
 * 服务器连接工具类
 * 内含登录，注册，修改密码 等服务器连接地址
 */
public class URL
{

	private static final String HOST_API_2 = "http://api2.mirror.example";
	private static final String HOST_API_1 = "http://api1.mirror.example";
    private static final String HOST_API_11 = "http://api11.mirror.example";
	/**
	 * SERVER_ADDRESS is bound to HOST_API and WEB_SERVER_ADDRESS to WEB_HOST. Both are
	 * compile-time constants, so Java copies them into every class that reads them, and each of
	 * those classes must be recompiled after a change here.
	 */
	private static final String HOST_API = "http://api.service.example";
	private static final String WEB_HOST = "http://www.service.example";
	private static final String WEB_HOST_W2 ="http://w2.mirror.example";
	private static final String WEB_HOST_W1 = "http://w1.mirror.example";
	/**
	 * This base points at a host on the private network, not at the public hosts above.
	 */
	private static final String HOST_API_LOCAL = "http://192.168.1.142:8080";
    /**
     * 服务器地址
     */
    public final static String SERVER_ADDRESS = HOST_API;
    /**
     * 重置密码连接地址
     */
	public static final String USER_RESET_PASSWORD = "/customerFindPasswordMobile/showFindPassword.do?";
	/**
	 * 重置移动端密码
	 */
	public static final String USER_RESET_PASSWORD_MOBILE = "/customerFindPasswordMobile/showFindPassword.do?mobile=";
     /**
      * 发送sms
      */
    public static final String GET_USER_SMS_CODE = "/sms/CheckPhoneNoValid.do?";
     
    /**
     * 用户登录
     */
    public static final String USER_LOGIN_URL = "/customer/login.do";
    /**
     * 用户注册
     */
    public static final String USER_REG_URL = "/customer/reg.do";
    /**
     * 获取用户基本信息
     */
    public static final String GET_USER_INFO_URL = "/customer/get.do?";
    /**
     * 修改用户基本信息
     */
    public static final String USER_CHANGE_URL = "/customer/completeInfo.do";
    /**
     * 获取指定手机课程观看记录提的的URL
     */
    public static final String GET_GOODS_WATCHLOG_URL="/goods/watchRecord.do?";
    /**
     * 上传到课程观看历史的URL
     */
    public static final String POST_GOODS_WATCHLOG="/goods/synRecord.do?";
    
    /***
     * 获取某个课程的视频观看记录
     */
    public static final String GET_VIDEOES_RECROD="/goods/watchRecordSingle.do";
    
    /**
     * 链接地址
     */
    public static final String WEB_SERVER_ADDRESS =WEB_HOST;

    /**
     * 获取直播列表
     */
    public static final String GET_LIVES_URL = "/live/gets.do?";
    
    /**
     * 获取分类
     */
    public static final String GET_CATEGORY = "/category/get.do?";
    /**
     * 获取所有的课程信息
     */
    public static final String GET_GOODS_URL =  "/goods/gets.do?";
    /**
     * 获取某课程下面的所有模块
     */
    public static final String GET_SUBJECT_MODULES_URL= "/goods/getModules.do?";
    
    /**
     * 获取某模块下面的所有视频
     */
    public static final String GET_MODULE_VIDEOS_URL="/goods/getVideos.do?";
 
    
    /**
     *操作预约直播  
     */
    public final static String OPERATE_LIVE = "/live/orderLive.do";
    
    /***
     * 用户注销
     */
    public final static String USER_LOGOUT_URL="/customer/logout.do";
    /***
     * 用户消息推送通道ID上传接口
     */
    public final static String POST_USER_PUSH_INFO_URL = "/customer/pushInfo.do";
    /**
     * 获取直播详细信息
     */
	public static final String GET_LIVE_BY_ID = "/live/getLiveById.do?";
	/*
	 * 根据课程的ID得到该课程下所有视频信息
	 */
	public static final String GET_VIDEOES="/goods/getVideoById.do?";
    /**
     * 获取广告信息
     **/
    public static final String GET_ADS = "/ad/getList.do?";
	/*
	 * 获取练习题的科目
	 */
	public static final String GET_EXAM_SUBJECT="/exam/getSubjects.do?";
	/***
	 * 根据科目ID获取对应的练习
	 */
	public static final String GET_EXAM_EXAMPLE="/exam/getsBySubjectId.do?";
	/**
	 *  错题与收藏集合更新
	 */
	public static final String CHECK_EXAMPLE_UPDATE="/exam/checkUpdating.do?";
}
