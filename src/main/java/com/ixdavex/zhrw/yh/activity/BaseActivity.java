/*
 * Base screen for the app: each instance is pushed onto the app's activity stack when created and
 * popped when destroyed, after its HTTP work keyed by this activity is cancelled. On creation it
 * looks up the shared title bar views and sends all their clicks to onClick, where only the two
 * back controls act, by finishing the screen.
 */
package com.ixdavex.zhrw.yh.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.zhrw.util.OkHttpUtil;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Alias for this, used as the key for the stack push, the stack pop and the HTTP cancel.
     */
    public BaseActivity self = this;

    public LinearLayout title_layout;
    public LinearLayout title_back_layout;
    public TextView title_back;
    public TextView title_title;
    public TextView title_title_arrow;
    public LinearLayout title_setting_layout;
    public TextView title_setting;
    public TextView title_changeRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将当前Activity压入栈中
        MainApp.instance.getActivityStack().pushActivity(self);
        initView();
    }

    private void initView(){
        // Every lookup must find its view in the current layout, because each result gets
        // setOnClickListener called on it below.
        title_layout = (LinearLayout) findViewById(R.id.title_layout);
        title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
        title_back = (TextView) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        title_title_arrow = (TextView) findViewById(R.id.title_title_arrow);
        title_setting_layout = (LinearLayout) findViewById(R.id.title_setting_layout);
        title_setting = (TextView) findViewById(R.id.title_setting);
        title_changeRoom = (TextView) findViewById(R.id.title_changeRoom);
        title_back_layout.setOnClickListener(this);
        title_back.setOnClickListener(this);
        title_title.setOnClickListener(this);
        title_title_arrow.setOnClickListener(this);
        title_setting_layout.setOnClickListener(this);
        title_setting.setOnClickListener(this);
        title_changeRoom.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        // Cancelling before the pop and super.onDestroy stops requests tied to this screen while
        // it is still registered.
        OkHttpUtil.getInstance().cancel(self);
        //移除当前Activity出栈
        MainApp.instance.getActivityStack().popActivity(self);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Deliberate fall-through: both back views finish the screen; the other title clicks
            // do nothing here unless a subclass overrides onClick.
            case R.id.title_back_layout:
            case R.id.title_back:
                finish();
                break;
        }
    }
}
