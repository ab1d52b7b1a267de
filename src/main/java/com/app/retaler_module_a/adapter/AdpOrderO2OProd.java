/*
 * Shows a mixed order list where each IDataType item reports its own row kind: 1 is a money line
 * (OrderOfOProdA), 2 a product line (OrderOfOProdB) and 3 an order header (OrderOfOProdC).
 * getxItemViewType returns that kind, onCreatexViewHolder inflates the matching layout and holder
 * class, and onBindxViewHolder passes the item to that holder's FillView, which casts it to its
 * bean class. An item's type() must therefore match its class, or the cast throws
 * ClassCastException. Taps on product lines go to the IClick set through setListener, carrying the
 * product's id.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.order.OrderOfOProdA;
import com.app.retaler_module_a.bean.order.OrderOfOProdB;
import com.app.retaler_module_a.bean.order.OrderOfOProdC;
import com.app.retaler_module_a.ui.weights.xRecyclerView;
import com.app.retalier_core.app.Core;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdpOrderO2OProd extends xRecyclerView.xAdapter<AdpOrderO2OProd.BaseViewHolder> {
    /**
     * Null until setListener is called; product taps are ignored while it is null.
     */
    private IClick mIClick;
    public interface IClick{
        void onItemClick(String result);
    }
    /**
     * Implemented by the list items; the value returned decides both the layout and which bean
     * class FillView casts to.
     */
    public interface IDataType{
        int type();
    }
    private List<IDataType> mListDatas;
    /**
     * These codes are compared with type() in onCreatexViewHolder, so they must equal what the
     * bean classes return.
     */
    private int O2O_DATAITEMA = 1;
    private int O2O_DATAITEMB = 2;
    private int O2O_DATAITEMC = 3;
    private Context mContext;
    public AdpOrderO2OProd(Context context,List<IDataType> mList){
        this.mContext=context;
        this.mListDatas=mList;
    }

    @Override
    public BaseViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        // Nested ternaries map 1, 2 and 3 to their holders; any other type returns null as the
        // holder.
        return viewType == O2O_DATAITEMA ?
                onCreateViewHolder1(parent) :
                viewType == O2O_DATAITEMB ?
                        onCreateViewHolder2(parent) :
                        viewType == O2O_DATAITEMC ?
                                onCreateViewHolder3(parent) :
                                null;
    }

    @Override
    public void onBindxViewHolder(BaseViewHolder holder, int position) {
        // The holder subclass's override does the work; the adapter is passed along but none of
        // the overrides here read it.
        holder.FillView(mListDatas.get(position),this);
    }
    @Override
    public int getxItemCount() {
        return mListDatas.size();
    }

    @Override
    protected int getxItemViewType(int position) {
        return mListDatas.get(position).type();
    }

    /**
     * Inner rather than static, so the subclasses can reach mContext and mIClick; the base
     * FillView does nothing.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder{
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        public void FillView(IDataType mDatas,AdpOrderO2OProd xADP){}

    }

    private BaseViewHolder onCreateViewHolder1(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_ofo_a,parent,false);
        return new ViewHolder1(view);
    }
    class ViewHolder1 extends BaseViewHolder{

        private AppCompatTextView tvJsmoney;
        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            tvJsmoney=itemView.findViewById(R.id.tv_jsmoney);
        }
        @Override
        public void FillView(IDataType mDatas, AdpOrderO2OProd xADP) {
            super.FillView(mDatas, xADP);
            // Safe only when type() 1 is returned by OrderOfOProdA alone.
            OrderOfOProdA orderOfOProdA =(OrderOfOProdA) mDatas;
            tvJsmoney.setText("¥"+orderOfOProdA.getJs_money());
        }
    }



    private BaseViewHolder onCreateViewHolder2(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_ofo_b,parent,false);
        return new ViewHolder2(view);
    }
    class ViewHolder2 extends BaseViewHolder{
        private AppCompatImageView iv_prod_pic;
        private AppCompatTextView tv_goodsname,tv_num,tv_expressno;
        private RelativeLayout layOrderItem;
        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            iv_prod_pic=itemView.findViewById(R.id.iv_prod_pic);
            tv_goodsname=itemView.findViewById(R.id.tv_goodsname);
            tv_num=itemView.findViewById(R.id.tv_num);
            tv_expressno=itemView.findViewById(R.id.tv_expressno);
            layOrderItem=itemView.findViewById(R.id.lay_order_item);
        }
        @Override
        public void FillView(IDataType mDatas, AdpOrderO2OProd xADP) {
            final OrderOfOProdB orderOfOProdB =(OrderOfOProdB) mDatas;
                // getPic() must be non-null because trim() is called; a blank value skips the
                // load, otherwise only the first comma-separated name is requested from
                // Core.getHost() + "api/pic/".
                if(!TextUtils.isEmpty(orderOfOProdB.getPic().trim())){
                    Glide.with(mContext).load(Core.getHost() + "api/pic/"+orderOfOProdB.getPic().split(",")[0]).into(iv_prod_pic);
                }
            // Each bind replaces the click listener, so a recycled row reports the id of the item
            // it now shows; the final local is what the anonymous class captures.
            layOrderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIClick!=null){
                        mIClick.onItemClick(orderOfOProdB.getId());
                    }
                }
            });
            tv_goodsname.setText(orderOfOProdB.getCname());
            // If building this text throws, the exception is swallowed and tv_expressno keeps its
            // previous text, which on a recycled row is the earlier item's code.
            try {
               tv_expressno.setText("物料编号："+ orderOfOProdB.getCode());
            }catch (Exception e){

            }

            tv_num.setText("x"+orderOfOProdB.getNum());
        }
    }

    private BaseViewHolder onCreateViewHolder3(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_ofo_c,parent,false);
        return new ViewHolder3(view);
    }
    class ViewHolder3 extends BaseViewHolder{
        private AppCompatTextView tv_orderdate,tv_ordermoney,tv_orderno,tv_orderfrom;
        public ViewHolder3(@NonNull View itemView) {
            super(itemView);
            tv_orderdate=itemView.findViewById(R.id.tv_orderdate);
            tv_ordermoney=itemView.findViewById(R.id.tv_ordermoney);
            tv_orderno=itemView.findViewById(R.id.tv_orderno);
            tv_orderfrom=itemView.findViewById(R.id.tv_orderfrom);
        }

        @Override
        public void FillView(IDataType mDatas, AdpOrderO2OProd xADP) {
            super.FillView(mDatas, xADP);
            OrderOfOProdC orderOfOProdC =(OrderOfOProdC) mDatas;
            String channel=orderOfOProdC.getChannel();
            // The literal comes first so a null channel does not throw; null or unknown channels
            // fall to the else branch, which clears the text so a recycled row loses its old
            // source.
            if("taobao".equals(channel)){
                tv_orderfrom.setText("订单来源：天猫");
            }else if("360buy".equals(channel)){
                tv_orderfrom.setText("订单来源：京东");
            }else{
                tv_orderfrom.setText("");
            }
            tv_orderdate.setText(orderOfOProdC.getOrder_pt());
            tv_orderno.setText("订单号："+orderOfOProdC.getOrder_no());
            tv_ordermoney.setText("¥"+orderOfOProdC.getOrder_price());
        }
    }

    /**
     * mIClick is read at tap time, so a listener set after binding also applies to rows already on
     * screen.
     */
    public void setListener(IClick mListen){
        this.mIClick=mListen;
    }
}
