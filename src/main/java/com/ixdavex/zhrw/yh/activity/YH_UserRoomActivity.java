/*
 * Shows the members of one room, identified by the roomTitle and roomID intent extras, and lets
 * the user add, rename or delete members through MyDialog prompts. Every server call goes through
 * ServicePost with the shared handler. Each successful add, delete or edit reloads the whole list
 * through postParam. The same handler also receives messages whose `what` is a row view id and
 * whose `obj` is a Base_UserRoomModel; these open the edit dialog or the delete confirmation.
 * Server replies carry a status in `arg1` and the response text in `obj`.
 */
package com.ixdavex.zhrw.yh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ixdavex.zhrw.util.MyDialog;
import com.ixdavex.zhrw.util.TelUtil;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.adapter.UserListAdapter;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.BaseResult;
import com.ixdavex.zhrw.yh.model.Base_UserRoomModel;
import com.ixdavex.zhrw.yh.model.Base_UserRoomResult;

import java.util.List;

public class YH_UserRoomActivity extends BaseActivity implements View.OnClickListener
{
	private ListView lv_userList;

	// adapter
	private UserListAdapter adapter;

	private String roomTitle;

	private String roomID;

	private final int MSG_GetUser = 1;

	private final int MSG_AddUser = 2;

	private final int MSG_DelUser = 3;

	private final int MSG_EditUser = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_yh_userroom);
		// The layout is set first so that it exists when BaseActivity's onCreate runs and when
		// initView looks up its views.
		super.onCreate(savedInstanceState);
		initView();
		// initView must run before this, because the request needs roomID from the intent and the
		// reply fills the adapter.
		postParam();
	}

	private void initView()
	{
		title_setting.setVisibility(View.VISIBLE);
		title_setting.setBackgroundResource(R.drawable.ic_add);
		title_setting.setOnClickListener(this);
		roomTitle = this.getIntent().getStringExtra("roomTitle");
		roomID = this.getIntent().getStringExtra("roomID");
		title_title.setText(roomTitle);
		lv_userList = (ListView) findViewById(R.id.lv_userlist);
		// The adapter is given the handler; the handler's view-id cases cast `obj` to
		// Base_UserRoomModel, so those messages must carry one.
		adapter = new UserListAdapter(this, handler);
		lv_userList.setAdapter(adapter);
	}

	/**
	 * Reloads the full member list; every successful change calls this again instead of updating
	 * the adapter item by item.
	 */
	private void postParam()
	{
		ServicePost.getUserRoomList(handler, MSG_GetUser, self, roomID);
	}

	private void delUserDialog(final Base_UserRoomModel model)
	{
		// Only the OK button reaches delUser; cancel just closes the prompt.
		MyDialog.Builder builder = new MyDialog.Builder(this, 0);
		builder.setTitle("提示");
		builder.setMessage("是否删除用户？");
		builder.setOKButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				delUser(model);
			}
		});
		builder.setNOButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void delUser(Base_UserRoomModel model)
	{
		// An owner (getIsOwner 1) is refused locally, 0 sends the delete request, and any other
		// value does nothing.
		if (model.getIsOwner() == 1)
		{
			MainApp.instance.showToast("房主信息不能删除");
		}
		else if (model.getIsOwner() == 0)
		{
			ServicePost.delUserRoom(handler, MSG_DelUser, self, roomID, model.getUserName());
		}
	}

	@SuppressWarnings("deprecation")
	private void editUser(final Base_UserRoomModel model)
	{
		final MyDialog.Builder builder = new MyDialog.Builder(this, 1);
		// The phone number is taken from the model and sent unchanged; only the names come from
		// the dialog.
		final String tel = model.getTel();
		builder.setTitle("修改用户姓名");
		builder.setMessage("");
		// The field is prefilled, but userName is read back on OK, so whatever the field holds at
		// that moment is what gets sent.
		builder.setUserName(model.getUserName());
		builder.setOKButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String userName = builder.getUserName();
				String realName = builder.getRealName();
				// On an empty name the code skips dismiss, so the dialog stays open for
				// correction.
				if (realName.equals(""))
					MainApp.instance.showToast("请输入姓名");
				else
				{
					dialog.dismiss();
					ServicePost.changeUserRoom(handler, MSG_EditUser, self, roomID, tel, userName, realName);
				}
			}
		});
		builder.setNOButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@SuppressWarnings("deprecation")
	private void addUser()
	{
		final MyDialog.Builder builder = new MyDialog.Builder(this, 1);
		builder.setTitle("添加用户");
		builder.setMessage("");
		builder.setOKButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String userName = builder.getUserName();
				String realName = builder.getRealName();
				// The user name must pass TelUtil.isTel, so members are added by phone number.
				// Checks stop at the first failure, and dismiss is only called once both checks
				// pass.
				if (!TelUtil.isTel(userName))
					MainApp.instance.showToast("请输入正确的手机号");
				else if (realName.equals(""))
					MainApp.instance.showToast("请输入姓名");
				else
				{
					ServicePost.addUserRoom(handler, MSG_AddUser, self, roomID, userName, realName);
					dialog.dismiss();
				}
			}
		});
		builder.setNOButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v)
	{
		// super.onClick runs for every click before this class handles the add button.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.title_setting:
			addUser();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the Callback form; returning false lets Handler's own handleMessage run afterwards,
	 * which does nothing here because it is not overridden.
	 */
	Handler handler = new Handler(new android.os.Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_GetUser:
				if (msg.arg1 == 200)
				{
					Base_UserRoomResult roomUserResult = ServiceJson.toZHRW_RoomUserListModel(msg.obj.toString());
					if (roomUserResult.getErrorNum() == 0)
					{
						List<Base_UserRoomModel> list = roomUserResult.getList();
						// For a null or empty list the code only shows a toast; the adapter keeps
						// whatever rows it already displays.
						if ((list != null) && (list.size() > 0))
							adapter.setList(list);
						else
							MainApp.instance.showToast("没有用户");
					}
					else
						MainApp.instance.showToast("获取数据失败，请重试");
				}
				else if (msg.arg1 == 404)
				{
					MainApp.instance.showToast("访问超时");
				}
				else if (msg.arg1 == 408)
				{
					MainApp.instance.showToast("访问超时");
				}
				else
				{
					MainApp.instance.showToast("获取失败");
				}
				break;
			case MSG_AddUser:
				if (msg.arg1 == 200)
				{
					BaseResult result = ServiceJson.toBaseResult(msg.obj.toString());
					if (result.getErrorNum() == 0)
					{
						// The reload is requested before the toast, so the list refreshes in the
						// background while the success message shows.
						postParam();
						MainApp.instance.showToast("用户添加成功");
					}
					else if (result.getErrorNum() == 1)
						MainApp.instance.showToast("此用户已存在");
					else
						MainApp.instance.showToast("添加用户失败，请重试");
				}
				else if (msg.arg1 == 404)
				{
					MainApp.instance.showToast("访问超时");
				}
				else if (msg.arg1 == 408)
				{
					MainApp.instance.showToast("访问超时");
				}
				else
				{
					MainApp.instance.showToast("获取失败");
				}
				break;
			case MSG_DelUser:
				if (msg.arg1 == 200)
				{
					BaseResult result = ServiceJson.toBaseResult(msg.obj.toString());
					if (result.getErrorNum() == 0)
					{
						MainApp.instance.showToast("删除用户成功");
						postParam();
					}
					else
						MainApp.instance.showToast("删除用户失败，请重试");
				}
				else if (msg.arg1 == 404)
				{
					MainApp.instance.showToast("无效的访问");
				}
				else if (msg.arg1 == 408)
				{
					MainApp.instance.showToast("访问超时");
				}
				else
				{
					MainApp.instance.showToast("获取失败");
				}
				break;
			case MSG_EditUser:
				if (msg.arg1 == 200)
				{
					BaseResult result = ServiceJson.toBaseResult(msg.obj.toString());
					if (result.getErrorNum() == 0)
					{
						MainApp.instance.showToast("修改用户信息成功");
						postParam();
					}
					else
						MainApp.instance.showToast("修改用户信息失败，请重试");
				}
				else if (msg.arg1 == 404)
				{
					MainApp.instance.showToast("无效的访问");
				}
				else if (msg.arg1 == 408)
				{
					MainApp.instance.showToast("访问超时");
				}
				else
				{
					MainApp.instance.showToast("获取失败");
				}
				break;
			// These are row actions: `what` is the id of the tapped view and `obj` is that row's
			// model, and the layout id and the icon id lead to the same dialog.
			case R.id.ll_userEdit:
			case R.id.iv_userEdit:
				Base_UserRoomModel editModel = (Base_UserRoomModel) msg.obj;
				editUser(editModel);
				break;
			case R.id.ll_userDelete:
			case R.id.iv_userDelete:
				Base_UserRoomModel delModel = (Base_UserRoomModel) msg.obj;
				delUserDialog(delModel);
				break;
			default:
				break;
			}
			return false;
		}
	});
}
