/*
 * Assembles a non-cancelable custom dialog from the base_dialog layout, in a mode chosen by an int
 * type: a message, two text inputs, or a QR code image made from a URL. Callers set texts, the
 * mode and button listeners on Builder and call create(). Afterwards they can read typed values
 * through getUserName() and getRealName(), which use views looked up during create(). Button
 * clicks are passed to DialogInterface.OnClickListener callbacks with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; nothing in this class dismisses the dialog.
 */
package com.ixdavex.zhrw.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.zhrw.yh.R;

public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		/**
		 * create() handles 3 the same way as 0; any other value leaves both areas at the
		 * visibility the layout gives them.
		 */
		private int type;//0 提示框  1输入框  2二维码
		private String okText;
		private String noText;
		private String appURL;
		private String userName;
		private LinearLayout dialog_text_layout;
		private LinearLayout dialog_edit_layout;
		private TextView dialog_text;
		private EditText dialog_userName;
		private EditText dialog_realName;
		private ImageView iv_erweima;
		private OnClickListener okClickListener, noClickListener;

		public Builder(Context context, int type) {
			this.context = context;
			this.type=type;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		/**
		 * Works only after create(), since dialog_userName stays null until then; when setUserName
		 * was used, this returns that preset text, because the field is disabled.
		 */
		public String getUserName() {
			return dialog_userName.getText().toString();
		}

		public String getRealName() {
			return dialog_realName.getText().toString();
		}


		public void setAppUrl(String appURL) {
			this.appURL = appURL;
		}

		/**
		 * A null okText hides the button in create(); a text with a null listener shows a button
		 * that does nothing when tapped.
		 */
		public void setOKButton(String okText,
				android.content.DialogInterface.OnClickListener listener) {
			this.okText = okText;
			this.okClickListener = listener;
		}

		public void setNOButton(String noText,
				android.content.DialogInterface.OnClickListener listener) {
			this.noText = noText;
			this.noClickListener = listener;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context, R.style.MyDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.base_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			dialog_text_layout = (LinearLayout) layout.findViewById(R.id.dialog_text_layout);
			dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
			dialog_text.setText(message);

			dialog_edit_layout= (LinearLayout) layout.findViewById(R.id.dialog_edit_layout);
			dialog_userName=(EditText)layout.findViewById(R.id.dialog_userName);
			dialog_realName=(EditText)layout.findViewById(R.id.dialog_realName);
			iv_erweima=(ImageView)layout.findViewById(R.id.iv_erweima);

			// Type 2 only hides the message area and shows the image; the edit area keeps whatever
			// visibility the layout gives it.
			if(type==0){
				dialog_text_layout.setVisibility(View.VISIBLE);
				dialog_edit_layout.setVisibility(View.GONE);
			}else if(type==1){
				dialog_text_layout.setVisibility(View.GONE);
				dialog_edit_layout.setVisibility(View.VISIBLE);
			}else if(type==2){
				dialog_text_layout.setVisibility(View.GONE);
				iv_erweima.setVisibility(View.VISIBLE);
				iv_erweima.setImageBitmap(getAppUrlQRCode(appURL));
			}else if(type==3){
				dialog_text_layout.setVisibility(View.VISIBLE);
				dialog_edit_layout.setVisibility(View.GONE);
			}

			// A preset user name is shown disabled, so it can be read back but not edited; this
			// happens in every mode, not only type 1.
			if(userName!=null){
				dialog_userName.setEnabled(false);
				dialog_userName.setText(userName);
			}

			if (okText != null) {
				((TextView)layout.findViewById(R.id.dialog_OK)).setText(okText);
				if (okClickListener != null) {
					((TextView)layout.findViewById(R.id.dialog_OK))
							.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								okClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
				}
			} else {
				layout.findViewById(R.id.dialog_OK).setVisibility(View.GONE);
			}
			if (noText != null) {
				((TextView)layout.findViewById(R.id.dialog_NO)).setText(noText);
				if (noClickListener != null) {
					((TextView)layout.findViewById(R.id.dialog_NO))
							.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								noClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
				}
			} else {
				layout.findViewById(R.id.dialog_NO).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Any exception from the encoder is swallowed and null is returned, so the image view gets
		 * a null bitmap rather than create() failing.
		 */
		private Bitmap getAppUrlQRCode(String appUrl) {
			Bitmap ewmBitmap=null;
			try {
				ewmBitmap = EncodingHandler.createQRCode(appUrl, 800);
			} catch (Exception e) {
			}

			return ewmBitmap;
		}


	}
}
