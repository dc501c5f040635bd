/*
 * Builds a temperature setpoint dialog from the item_roomdata_temp layout, where text views act as
 * minus, plus, OK and cancel buttons around a value label. The Builder's setSW field is shared
 * state: setSW() seeds it, the plus and minus views move it in 0.5 steps between 12 and 30 and
 * rewrite the label, and getSetSW() parses the label back after create(). OK and cancel pass the
 * dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE to their listeners. Unlike the other builders
 * here, it sets no button texts and never hides a button.
 */
package com.ixdavex.zhrw.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;

public class SetSwDialog_New extends Dialog{
    public SetSwDialog_New(Context context) {
        super(context);
    }

    public SetSwDialog_New(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private Context context;
        private float setSW;
        private TextView tv_setsw_jia;
        private TextView tv_setsw_jian;

        private TextView tv_setsw_qd;
        private TextView tv_setsw_qx;

        private TextView tv_setsw_sw;
        private android.content.DialogInterface.OnClickListener okClickListener, noClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setSW(float setSW) {
            this.setSW = setSW;
        }

        /**
         * Reads the label rather than the field, so it must be called after create() has found
         * tv_setsw_sw; the label always holds a float string such as 21.5.
         */
        public float getSetSW() {
            return Float.parseFloat(tv_setsw_sw.getText().toString());
        }

        public void setOKButton(
                android.content.DialogInterface.OnClickListener listener) {
            this.okClickListener = listener;
        }

        public void setNOButton(
                android.content.DialogInterface.OnClickListener listener) {
            this.noClickListener = listener;
        }

        public SetSwDialog_New create() {
            final SetSwDialog_New dialog = new SetSwDialog_New(context, R.style.MyDialog);
            // An outside touch cannot close the dialog, but setCancelable is never called, so
            // Dialog's default lets the back key cancel it without calling either listener.
            dialog.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.item_roomdata_temp, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_setsw_jian= (TextView) layout.findViewById(R.id.tv_setTemp_minus);
            tv_setsw_jia= (TextView) layout.findViewById(R.id.tv_setTemp_plus);

            tv_setsw_sw= (TextView) layout.findViewById(R.id.tv_setTemp);
            tv_setsw_sw.setText(setSW+"");

            tv_setsw_qd= (TextView) layout.findViewById(R.id.tv_setTemp_ok);
            tv_setsw_qx=(TextView) layout.findViewById(R.id.tv_setTemp_no);

            tv_setsw_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From 29.5 one press gives 30.0; at 30.0 or above, a press only shows the
                    // toast.
                    if(setSW<30){
                        setSW= (float) (setSW+0.5);
                        tv_setsw_sw.setText(setSW+"");
                    }else{
                        MainApp.instance.showToast("设置室温不能高于30℃");
                    }
                }
            });
            tv_setsw_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From 12.5 one press gives 12.0; at 12.0 or below, a press only shows the
                    // toast.
                    if(setSW>12){
                        setSW= (float) (setSW-0.5);
                        tv_setsw_sw.setText(setSW+"");
                    }else{
                        MainApp.instance.showToast("设置室温不能低于12℃");
                    }
                }
            });

            // Without a listener the OK view gets no click handler, so tapping it does nothing and
            // the dialog stays open; cancel behaves the same way below.
            if(okClickListener!=null){
                tv_setsw_qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if(noClickListener!=null){
                tv_setsw_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }


    }
}
