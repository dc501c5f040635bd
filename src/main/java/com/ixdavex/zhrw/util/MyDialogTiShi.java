/*
 * Creates a loading dialog that shows a message beside an icon running the refresh animation;
 * neither the back key nor an outside touch can close it, so the caller must dismiss it.
 */
package com.ixdavex.zhrw.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.zhrw.yh.R;

public class MyDialogTiShi {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.base_dialog_tishi, null);// 得到加载view
		LinearLayout layMyDialog = (LinearLayout) v.findViewById(R.id.layMyDialog);// 加载布局
		ImageView dialog_refresh = (ImageView) v.findViewById(R.id.dialog_refresh);
		TextView dialog_content= (TextView) v.findViewById(R.id.dialog_content);

		Animation refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh);
		dialog_refresh.startAnimation(refreshAnimation);

		dialog_content.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.MyDialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		loadingDialog.setCanceledOnTouchOutside(false);
		// Only the layMyDialog container found in the inflated view becomes the content, sized to
		// match the dialog's full width and height.
		loadingDialog.setContentView(layMyDialog, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}
}
