/*
 * Builds a non-cancelable dialog for picking a room temperature setpoint from base_dialog_setsw,
 * with a title message, a value label, and plus and minus buttons. The Builder's setSW field is
 * shared state: setSW() gives its starting value, and the two image buttons change it in 0.5 steps
 * and redraw the label. getSetSW() parses the label back, so it only works after create(). OK and
 * cancel clicks are passed to DialogInterface listeners along with the dialog, and dismissing is
 * left to those listeners.
 */
package com.ixdavex.zhrw.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;

public class MyDialog_setSW extends Dialog {

	public MyDialog_setSW(Context context) {
		super(context);
	}

	public MyDialog_setSW(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		/**
		 * Current setpoint. It is 0 when setSW() is never called; minus then only shows the toast,
		 * because 0 is not above 12, while plus steps to 0.5.
		 */
		private float setSW;

		private String okText;
		private String noText;

		private TextView dialog_setSW_title;
		private TextView dialog_tv_setSW;

		private ImageView iv_jia;
		private ImageView iv_jian;
		private OnClickListener okClickListener, noClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setSW(float setSW) {
			this.setSW = setSW;
		}

		/**
		 * The label holds Float's string form, such as 22.5, which parses back to the same value.
		 */
		public float getSetSW() {
			return Float.parseFloat(dialog_tv_setSW.getText().toString());
		}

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

		public MyDialog_setSW create() {
			final MyDialog_setSW dialog = new MyDialog_setSW(context, R.style.MyDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.base_dialog_setsw, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog_setSW_title=((TextView) layout.findViewById(R.id.dialog_setSW_title));
			dialog_setSW_title.setText(message);
			dialog_tv_setSW = (TextView) layout.findViewById(R.id.dialog_tv_setSW);
			dialog_tv_setSW.setText(setSW+"");

			iv_jia= (ImageView) layout.findViewById(R.id.iv_jia);
			iv_jian= (ImageView) layout.findViewById(R.id.iv_jian);

			iv_jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check runs before the step, so from 29.5 one press gives 30.0 and the
					// next press only shows the 30℃ toast.
					if(setSW<30){
						setSW= (float) (setSW+0.5);
						dialog_tv_setSW.setText(setSW+"");
					}else{
						MainApp.instance.showToast("设置室温不能高于30℃");
					}
				}
			});
			iv_jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This mirrors the plus button: from 12.5 one press gives 12.0, and after that
					// presses only show the 12℃ toast.
					if(setSW>12){
						setSW= (float) (setSW-0.5);
						dialog_tv_setSW.setText(setSW+"");
					}else{
						MainApp.instance.showToast("设置室温不能低于12℃");
					}
				}
			});

			// A null okText hides this button; a text without a listener leaves a button with no
			// click action.
			if (okText != null) {
			((TextView)layout.findViewById(R.id.dialog_tv_OK)).setText(okText);
			if (okClickListener != null) {
				((TextView) layout.findViewById(R.id.dialog_tv_OK))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								okClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			} else {
				layout.findViewById(R.id.dialog_tv_OK).setVisibility(View.GONE);
			}
			if (noText != null) {
				((TextView)layout.findViewById(R.id.dialog_tv_NO)).setText(noText);
				if (noClickListener != null) {
					((TextView) layout.findViewById(R.id.dialog_tv_NO))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									noClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_tv_NO).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
