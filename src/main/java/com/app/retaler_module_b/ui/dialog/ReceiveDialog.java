/*
 * Lets the user choose how many coupons to claim, between 1 and a maximum given by the caller. The
 * constructor sets the maximum and the kind of coupon, `initViews` picks the title and hint text
 * for that kind, and the plus and minus buttons change `showNumber` within its limits. Confirm
 * closes the dialog and reports the chosen count through `OnClickReceive`.
 */
package com.app.retaler_module_b.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.retalier_module_b.R;

public class ReceiveDialog extends Dialog implements View.OnClickListener {
    /**
     * The two-argument constructor starts the count at the maximum; the four-argument one leaves
     * it at 1.
     */
    private int showNumber=1;
    private int bigNumber=0;
    private int showType=-1;//0优惠券1秒杀券
    public ReceiveDialog(Context context,int bigNumber) {
        super(context);
        this.bigNumber=bigNumber;
        this.showNumber=bigNumber;
    }

    public ReceiveDialog(Context context, int themeResId,int bigNumber,int showType) {
        super(context, themeResId);
        this.bigNumber=bigNumber;
        this.showType=showType;
    }
    private TextView[] textViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receive);

        initViews();
        initData();
        initEvents();
    }

    private void initViews(){
        textViews = new TextView[] {findViewById(R.id.tv_titile),findViewById(R.id.tv_introduce),findViewById(R.id.tv_reduce)
                ,findViewById(R.id.tv_number),findViewById(R.id.tv_add),findViewById(R.id.tv_cancel),findViewById(R.id.tv_confirm)};
        // Any `showType` other than 1, including the default -1, gets the ordinary coupon wording.
        if(showType==1){
            textViews[0].setText("领取秒杀券");
            textViews[1].setText("可领取多张秒杀券（不超过"+bigNumber+"张）");
        }else {
            textViews[0].setText("领取优惠券");
            textViews[1].setText("可领取多张优惠券（不超过"+bigNumber+"张）");
        }

        textViews[3].setText(""+showNumber);
    }


    private void initData(){
    }

    private void initEvents() {
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reduce) {
            if(showNumber>1){
                showNumber--;
                textViews[3].setText(""+showNumber);
            }
        }else if(id==R.id.tv_add){
            // The count only grows while it is below `bigNumber`: with a maximum of 3, taps give 2
            // then 3 and then stop; with a maximum of 0 or 1 it never grows.
            if(showNumber<bigNumber){
                showNumber++;
                textViews[3].setText(""+showNumber);
            }
        }else if(id==R.id.tv_cancel){
            dismiss();
        }else if(id==R.id.tv_confirm){
            // Closes the dialog before calling back, so the listener receives the final count
            // after the dialog has been told to close.
            dismiss();
            if(onClickReceive!=null){
                onClickReceive.onClickReceive(showNumber);
            }
        }
    }

    public void setOnClickReceive(OnClickReceive onClickReceive) {
        this.onClickReceive = onClickReceive;
    }

    /**
     * Public, so it can also be set directly; it may stay null, in which case confirm only closes
     * the dialog.
     */
    public OnClickReceive onClickReceive;

    public interface OnClickReceive {
        public void onClickReceive(int num);
    }
}
