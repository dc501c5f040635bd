package com.ixdavex.zhrw.yh.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ixdavex.zhrw.yh.activity.YH_LoginActivity;
import com.ixdavex.zhrw.yh.model.Base_CompanyModel;
import com.ixdavex.zhrw.yh.model.Base_CompanyResult;
import com.ixdavex.zhrw.yh.model.Base_UserYHModel;

/**
 * The application: holds the company list and the logged-in user, and the stack of open screens.
 */
public class MainApp extends Application {
    public static MainApp instance;

    private final ActivityStack activityStack = new ActivityStack();
    private Base_CompanyResult companyResult;
    private Base_UserYHModel userYHModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /** The company this build serves: the manifest's CompanyNum meta-data, read at each call. */
    public String getCompanyNumFromMetaData() {
        try {
            return String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("CompanyNum"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setCompanyResult(Base_CompanyResult companyResult) {
        this.companyResult = companyResult;
    }

    /** This build's company in the stored list, or null when the list lacks it. */
    public Base_CompanyModel getCompanyModel() {
        if (companyResult == null || companyResult.getList() == null) {
            return null;
        }
        String companyNum = getCompanyNumFromMetaData();
        for (Base_CompanyModel model : companyResult.getList()) {
            if (companyNum.equals(model.getCompanyNum())) {
                return model;
            }
        }
        return null;
    }

    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setUserYHModel(Base_UserYHModel userYHModel) {
        this.userYHModel = userYHModel;
    }

    public Base_UserYHModel getUserYHModel() {
        return userYHModel;
    }

    /** Closes every open screen; the process itself is left to the system. */
    public void exitApp() {
        activityStack.finishAll();
    }

    /** Closes every open screen and opens the login screen. */
    public void reloginApp() {
        activityStack.finishAll();
        startActivity(new Intent(this, YH_LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Sends the app to the background, as the home key does. */
    public void goHome() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
