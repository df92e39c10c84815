/*
 * Static session store for the logged-in user. Name, password and uid are kept through
 * LocalPreferencesDataCenter. The user record and categories live in a DraremexLocalDataManager
 * chosen by the uid currently in preferences. Categories are also cached in a static list that is
 * rebuilt lazily from that database.
 */
package com.draremex.app.Main.Data;

import android.content.Context;

import com.draremex.Data.Greenrobot.DraremexDao.Category;
import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.User;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.Data.Video.CategoryData;

import java.util.ArrayList;

public class DataCenter {
    /**
     * Written by setUid and reset by clearData; getUid reads preferences instead of this field.
     */
    private static int uid = -1;
    private static ArrayList<CategoryData> categoryDatas = null;
    /**
     * Held only in memory, so it returns to false whenever the process restarts.
     */
    private static boolean useIn3GTemp = false;

	public static boolean DayTheme = true ;
	public static boolean ExamClick = false ;

    public static boolean isUseIn3GTemp() {
        return useIn3GTemp;
    }

    public static void setUserIn3GTemp(boolean useIn3G) {
        useIn3GTemp = useIn3G;
    }


    public static String[] getUserInfo(Context context) {
        return LocalPreferencesDataCenter.getUserNameAndPassword(context);
    }

    public static String getUsername(Context context) {
        return LocalPreferencesDataCenter.getUserNameAndPassword(context)[0];
    }


    public static boolean saveUserInfo(Context context, String name, String password, int uid) {
        return LocalPreferencesDataCenter.saveUserInfo(context, name, password, uid);
    }


    public static User getUser(Context context) {
        DraremexLocalDataManager manager = DraremexLocalDataManager.getInstance(context, getUid(context));
        return manager.getUser();
    }

    /**
     * The uid argument is ignored. Stored credentials are overwritten with null names and uid -1,
     * the in-memory uid and category cache are cleared, and the result is always true.
     */
    public static boolean logout(Context context, int uid) {
        DataCenter.saveUserInfo(context, null, null, -1);
        DataCenter.clearData();
        return true;
    }

    /**
     * Replaces every stored user with one built from userData, then replaces all categories. The
     * return value is insertCategory's result. The static category cache is not touched, so
     * callers set it separately.
     */
    public static boolean saveUser(Context context, UserData userData) {
        DraremexLocalDataManager manager = DraremexLocalDataManager.getInstance(context, getUid(context));
        User user = new User(userData.getUid(), userData.getEmail(), userData.getHeadImageUrl(),
                userData.getVip(), userData.getSk(), userData.getNickName(),
                userData.getCategoryIds());

        manager.removeAllUser();
        manager.insertUser(user);

        ArrayList<Category> categorys = new ArrayList<Category>();
        for (int i = 0; i < userData.getCategories().size(); i++) {
            CategoryData cd = userData.getCategories().get(i);
            Category category = new Category(cd.getId(), cd.getName());
            categorys.add(category);
        }
        manager.removeAllCategories();

        return manager.insertCategory(categorys);
    }

    public static boolean clearData() {
        uid = -1;
        categoryDatas = null;
        return true;
    }

    public static void setUid(int u) {
        uid = u;
    }

    public static int getUid(Context context) {
        return LocalPreferencesDataCenter.getUid(context);
    }

    /**
     * Throws when no uid is stored. A null or empty cache triggers a database read, so an account
     * with no categories re-reads on every call. For example, after clearData the list is rebuilt
     * from getCategories via CategoryData.fromCategory.
     */
    public static ArrayList<CategoryData> getCategoryDatas(Context context) throws UserIdNotSetException {

        if (getUid(context) == -1)
            throw new UserIdNotSetException("User id not set yet");

        if (categoryDatas == null || categoryDatas.size() == 0) {
            DraremexLocalDataManager manager = DraremexLocalDataManager.getInstance(context, getUid(context));

            ArrayList<Category> categories = (ArrayList<Category>) manager.getCategories();

            categoryDatas = new ArrayList<CategoryData>();

            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                CategoryData categoryData = CategoryData.fromCategory(category);
                categoryDatas.add(categoryData);
            }
        }

        return categoryDatas;
    }

    /**
     * Stores the list as given; passing null or an empty list makes the next getCategoryDatas
     * reload from the database.
     */
    public static void setCategoryDatas(ArrayList<CategoryData> categoryDatas) {
        DataCenter.categoryDatas = categoryDatas;
    }
}
