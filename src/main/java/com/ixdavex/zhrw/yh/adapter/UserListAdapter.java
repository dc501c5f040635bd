package com.ixdavex.zhrw.yh.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.model.Base_UserRoomModel;

/**
 * A room's users. A tap on a row's edit or delete control sends the handler a Message whose what
 * is that control's id and whose obj is the row's user.
 */
public class UserListAdapter extends ListBaseAdapter<Base_UserRoomModel> {
    private final Handler handler;

    public UserListAdapter(Context context, Handler handler) {
        super(context, R.layout.item_userlist);
        this.handler = handler;
    }

    @Override
    protected void bind(View row, final Base_UserRoomModel user) {
        setText(row, R.id.tv_user_realname, user.getRealName());
        setText(row, R.id.tv_user_tel, user.getTel());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message.obtain(handler, v.getId(), user).sendToTarget();
            }
        };
        for (int id : new int[]{R.id.ll_userEdit, R.id.iv_userEdit, R.id.ll_userDelete, R.id.iv_userDelete}) {
            row.findViewById(id).setOnClickListener(listener);
        }
    }
}
