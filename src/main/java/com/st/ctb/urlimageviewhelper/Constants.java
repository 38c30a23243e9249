/*
 * Shared constants for image loading and paging: a base URL, a logging switch and tag, a platform
 * version number, and page size and first-page defaults.
 */
package com.st.ctb.urlimageviewhelper;

public interface Constants {

    public static final String  BASEURL        = "http://www.imagehost.example/Manage/";

    public static final boolean LOG_ENABLED    = false;

    public static final String  LOGTAG         = "UrlImageViewHelper";

    public static final int     HONEYCOMB      = 0x0B;

    public static final int     PERPAGECOUNT   = 10;                             /* 默认每页显示10个 */

    public static final int     FIRSTPAGE      = 1;                              /* 分页请求默认请求第一页数据 */
}
