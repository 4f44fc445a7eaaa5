/*
 * Holds app-wide constants: backend and websocket addresses, storage paths, and string or int keys
 * grouped into nested interfaces, whose fields are implicitly public static final. BASE_HOST,
 * BASE_HOST_ZHENG and both socket addresses pass through local() while the class initializes. The
 * "lixing.server" property is therefore read once, when Constant is first used, and must be set
 * before then to take effect. The three path helpers resolve directories from a Context each time
 * they are called.
 */
package net.dravelor.lixing.common;

import android.content.Context;
import android.os.Environment;

public class Constant {
    //baseUrl
    public static final String BASE_HOST =  local("http://staging.example/api/");
    public static final String BASE_HOST_ZHENG =  local("http://www.portal.example/api/");

    /**
     * Neither share address goes through local(), so the server property never changes them;
     * BASE_SHARE2 differs from BASE_SHARE only in lacking the trailing slash.
     */
    public static final String BASE_SHARE = "http://www.portal.example/";
    public static final String BASE_SHARE2 = "http://www.portal.example";

    public static final String BASE_SOCKET = local("ws://203.0.113.10:9501");
    public static final String BASE_SOCKET_ZHENG = local("ws://203.0.113.20:9501");

    /**
     * A compile-time constant, so any branch on it is fixed when the code is compiled and changing
     * it needs a rebuild.
     */
    public static final boolean isZheng = true;

    /**
     * The one setting that points every backend address at another server: the system property
     * "lixing.server" (e.g. http://127.0.0.1:8099) replaces an address's scheme and host and keeps
     * its path; a websocket address keeps the ws scheme. Unset, the addresses stay as written.
     */
    public static String local(String url) {
        String server = System.getProperty("lixing.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://") + 3;
        int path = url.indexOf('/', host);
        String rest = path < 0 ? "/" : url.substring(path);
        // Trailing slashes on the property are stripped so they do not double up with the "/" that
        // rest always begins with.
        String authority = server.substring(server.indexOf("://") + 3).replaceAll("/+$", "");
        return (url.startsWith("ws") ? "ws://" : "http://") + authority + rest;
    }

    /**
     * Ends in "id=", so callers append the id value directly.
     */
    public static final String MSG_URL = "http://msg.example/index/index/message?id=";
    public static final String LINK_URL = "http://www.portal.example/index/index/xieyi";
    //保存appName
    public static final String AppName = "Reporter.apk";


    /**
     * Evaluated once when the class loads; for example, a storage root of /storage/emulated/0
     * gives /storage/emulated/0/Reporter/, and SaveFilePath appends Reporter.apk to that.
     */
    public static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/Reporter/";
    public static final String SaveFilePath = savePath + AppName;
    public static final String FilePath = "";



    public static final String URL = "";

    public static final String TOKEN_DEFAULT = "YOUR_DEFAULT_TOKEN";

    public interface SpKey{
        String USER_ID = "userId";
        String USER_TOKEN = "userToken";
        String BIND_STATUS = "bindStatus";
        String USER_BIND_DOC = "userBindDoctor";
        String USER_TYPE = "userType";
        String USER_IMG = "userImg";
        String USER_NICK = "userNick";
        String ID = "uId";
        String SEARCH_HISTORY = "search_history";
        String IS_LOGIN = "isLogin";
        String USER_CELL = "userCell";
        String IS_BACK_REG = "isBackReg";
        String IS_FIRST_LOGIN = "isFirstLogin";
        String LEAGUE_NAME = "league_name";
    }

    public interface SpName{
        String USER_INFO = "UserInfo";
        String SEARCH_INFO = "SearchInfo";
        String USER_FIRST = "UserFirst";
    }

    /**
     * Codes chain up from REQUEST_GUIDE = 10000, each one more than the line before, except that
     * REQUEST_MEDICAL_SORT is 10006 + 2 = 10008 and REQUEST_NEWS_SORT is 10006 + 1 = 10007. The
     * chain ends at REQUEST_BIND = 10031 with every value distinct, and MATCH_SERVICE sits apart
     * at 10100. Inserting a code mid-chain shifts every later value.
     */
    public interface RequestWhat{
        int REQUEST_GUIDE = 1000 * 10;
        int REQUEST_LOGIN = REQUEST_GUIDE + 1;
        int REQUEST_REGISTER = REQUEST_LOGIN + 1;
        int REQUEST_INDEX = REQUEST_REGISTER + 1;
        int REQUEST_SEARCH = REQUEST_INDEX + 1;
        int REQUEST_NEWS_DETAILS = REQUEST_SEARCH + 1;
        int REQUEST_FAVOERITE = REQUEST_NEWS_DETAILS + 1;
        int REQUEST_MEDICAL_SORT = REQUEST_FAVOERITE + 2;
        int REQUEST_NEWS_SORT = REQUEST_FAVOERITE + 1;
        int REQUEST_NEWS_LIST = REQUEST_MEDICAL_SORT + 1;
        int REQUEST_UPLOAD_LIST = REQUEST_NEWS_LIST + 1;
        int REQUEST_SEND_CODE = REQUEST_UPLOAD_LIST + 1;
        int REQUEST_FORGET_PWD = REQUEST_SEND_CODE + 1;
        int REQUEST_ABOUT_US = REQUEST_FORGET_PWD + 1;
        int REQUEST_REPORT_LIST = REQUEST_ABOUT_US + 1;
        int REQUEST_COLLECT_LIST = REQUEST_REPORT_LIST + 1;
        int REQUEST_COLLECT_SELECT = REQUEST_COLLECT_LIST + 1;
        int REQUEST_COLLECT_CANCEL = REQUEST_COLLECT_SELECT + 1;
        int REQUEST_COMMIT = REQUEST_COLLECT_CANCEL + 1;
        int REQUEST_HOME_INDEX = REQUEST_COMMIT + 1;
        int REQUEST_INFO = REQUEST_HOME_INDEX + 1;
        int REQUEST_DOC_BIND = REQUEST_INFO + 1;
        int REQUEST_DOC_MESSAGE = REQUEST_DOC_BIND + 1;
        int REQUEST_MINE_INDEX = REQUEST_DOC_MESSAGE + 1;
        int REQUEST_MINE_MESSAGE = REQUEST_MINE_INDEX + 1;
        int REQUEST_MSG_AUDIT = REQUEST_MINE_MESSAGE + 1;
        int REQUEST_RESTFUL_X = REQUEST_MSG_AUDIT + 1;
        int REQUEST_RESTFUL_Y = REQUEST_RESTFUL_X + 1;
        int REQUEST_COOPER_HOSIPTAL = REQUEST_RESTFUL_Y + 1;
        int REQUEST_COOPER_CONPANY = REQUEST_COOPER_HOSIPTAL + 1;
        int REQUEST_DOC_INFO = REQUEST_COOPER_CONPANY + 1;
        int REQUEST_BIND = REQUEST_DOC_INFO + 1;
        int MATCH_SERVICE = 10100;
    }

    public interface BundleKey{
        String TITLE = "title";
        String URL = "url";
        String TITLE_URL = "titleUrl";
        String DETAIL_ID = "detailId";
        String PARENT_ID = "parentid";
        String CATE_ID = "cateId";
        String NEWS_ID = "newsId";
        String IMG_URL = "imgUrl";
        String CELL = "cell";
        String IS_FAVOR = "isFavor";
        String SORT_BEAN = "sortBean";
        String CONTENT = "content";
        String TASK_ID = "task_id";
        String IS_FINISH_OTHERS = "isFinishOthers";
        String GUIDE = "guide";
        String IMAGE_ARR = "image_arr";

    }

    public interface CacheKey{

    }

    /**
     * PWD and PASSWORD share the value "password". CATE_ID here is "cate_id" while
     * BundleKey.CATE_ID is "cateId", so keys from the two groups are not interchangeable.
     */
    public interface RequestParam{
        String ID = "id";
        String PHONE = "phone";
        String PWD = "password";
        String USER_ID = "userId";
        String TIME = "timeStamp";
        String RANDOM = "randomStr";
        String TOKEN = "token";
        String KEYWORD = "keywords";
        String CATE_ID = "cate_id";
        String PARENT_ID = "parentid";
        String AREA_ID ="area_id";
        String PWD_CON ="check_password";
        String PWD_NEW ="new_password";
        String CODE ="code";
        String TYPE ="type";
        String STATUS ="status";
        String NUMBER ="number";
        String PAGE_NUM ="page";
        String PAGE_SIZE ="pagesize";
        String PASSWORD = "password";
        String ARTICLE_ID = "article_id";
        String C_ID = "c_id";
        String NAME = "name";
        String OLD_PHONE = "old_phone";
        String DETAIL_ID = "detail_id";
        String IS_SELECT = "is_select";
        String SIGN = "signature";
        String SEX = "sex";
        String BIRTH_TIME = "birth_time";
        String CARD = "card";
        String ORDER_ID = "order_id";
        String IS_AGREE = "is_agree";
        String YZ_CODE = "yz_code";
    }

    public interface RequestUrl{
    }

    /**
     * Resolves the app-specific Pictures directory on each call, so the path follows the given
     * Context; the video and download helpers below follow the same pattern.
     */
    public static String getImagePath(Context context){
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getVideoPath(Context context){
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    public static String getDownloadPath(Context context){
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
