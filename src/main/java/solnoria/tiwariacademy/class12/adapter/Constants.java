/*
 * Gathers fixed strings used across the app: key names, an ads switch and API endpoints, each
 * endpoint built by appending a path name to BASE_URL, so changing BASE_URL moves all of them.
 */
package solnoria.tiwariacademy.class12.adapter;

public class Constants {

    public static final String JF_CONTACT_NUMBER = "mobile";

    public static final boolean SHOW_ADVERTISEMENT = true;

    public static final String CODEID = "codeid";
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "name";
    public static final String LAST_NAME = "lastname";
    public static final String FRIST_NAME = "firstname";
    public static final String USER_GROUP = "user_group";


    public static final String USER_IMAEG_URL = "user_group";

    public static final String USER_EMAIL = "email";

    public static final String BASE_URL = "https://www.edu-app.example/appcrm/api/";

    /**
     * Each is a constant string expression, so callers get the joined value inlined;
     * VideoExcersice appends "/" plus an exercise id to VIDEO_LIST.
     */
    public static final String SLIDER = BASE_URL + "slider";
    public static final String INSERTTOKEN = BASE_URL + "insert_token";
    public static final String SUBJECT_LIST = BASE_URL + "getSubjectDetails";
    public static final String EXERCISE_LIST = BASE_URL + "getExerciseDetails";
    public static final String CHAPTER_LIST = BASE_URL + "getChapterDetails";
    public static final String VIDEO_LIST = BASE_URL + "getVideoDetails";
    public static final String Contact_LIST = BASE_URL + "contact";
    public static final String NOTIFOCATION = BASE_URL + "notification_list";
    public static final String TOTALNOTIFICATION = BASE_URL + "total_notification";
    public static final String READNOTIFOCATION = BASE_URL + "read_notification";

    /**
     * Each array starts with five -1 entries; the arrays are static but their elements can be
     * changed, so any code can overwrite an entry and every reader sees the change.
     */
    public static int[] vibrantColors = {-1, -1, -1, -1, -1};
    public static int[] mutedColors = {-1, -1, -1, -1, -1};
}
