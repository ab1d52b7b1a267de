/*
 * Drives a RecyclerView shopping cart built from one flat list that mixes shop header rows (type
 * 1, CartShopData) with goods rows (type 2, CartShopItemData). A goods row belongs to the shop
 * whose getShopid() equals the goods row's getReseller_id(). Each row's type() picks the view
 * holder, and binding hands the row plus this adapter to FillView. Check-icon clicks change the
 * shared row objects in place and call setChecked, which syncs shop and goods flags, recomputes
 * the all-selected state and refreshes the whole list. Quantity changes, deletions and clicks are
 * reported through the IAllCheck listener, which the click handlers call without a null check, so
 * it must be set before any row is clicked.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.shopcart.CartShopData;
import com.app.retaler_module_a.bean.shopcart.CartShopItemData;
import com.app.retaler_module_a.ui.weights.dialog.OptionDlg;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.util.toast.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdpShopcart extends RecyclerView
        .Adapter<AdpShopcart.BaseViewHolder> {


    /**
     * Used to inflate rows, fetch drawables and as the context for Glide and the confirm dialog.
     */
    private Context mContext;

    /**
     * Shared with the caller, not copied: clicks and setChecked change row objects in place, and
     * the list order defines both adapter positions and the shop lookup in setChecked.
     */
    private List<IDataType> mListDatas;

    /**
     * View type codes; they must equal the values the row objects return from type(), since
     * getItemViewType passes type() straight through.
     */
    private int SHOP_DATA = 1;
    private int SHOP_DATAITEM = 2;


    public AdpShopcart(Context context, List<IDataType> listDatas) {
        mContext = context;
        mListDatas = listDatas;
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the shop header layout and type 2 the goods layout; any other value
        // returns null.
        return viewType == SHOP_DATA ? onCreateViewHolder1(parent) : viewType == SHOP_DATAITEM ? onCreateViewHolder2(parent) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which casts the row to the class that matches its
        // view type, so a row's type() must agree with its class.
        holder.FillView(mListDatas.get(position), this);
    }

    @Override
    public int getItemCount() {
        return mListDatas.size();
    }

    /**
     * Keeps the check flags consistent after a click, then redraws everything. checkType 1 (shop
     * icon) copies checked onto every goods row of that shop. checkType 2 (goods icon) recomputes
     * the shop header from its goods and ignores checked. checkType 3 (select all) writes checked
     * onto every row. Any other value changes no flag but still runs the all-selected recount and
     * the refresh. shopId must be non-null for types 1 and 2, because equals is called on it.
     */
    public void setChecked(String shopId, boolean checked, int checkType) {
        if (checkType == 1) {//点击 店铺
            for (int i = 0; i < mListDatas.size(); i++) {
                if (mListDatas.get(i).type() == SHOP_DATAITEM) {
                    CartShopItemData cartShopItemData = (CartShopItemData) mListDatas.get(i);
                    if (shopId.equals(cartShopItemData.getReseller_id())) {
                        cartShopItemData.setChecked(checked);
                    }
                }
            }
        } else if (checkType == 2) {// 点击 选中框
            //遍历所有的商品只要有一个没选中  店铺选中false   如果当前循环到的是 店铺就记录位置
            boolean flag = true;
            //记录遍历 item 时 能够获取到 店铺的 position
            int position = -1;
            // Example: rows [shop S, checked item of S, unchecked item of S] record position 0,
            // then stop at the unchecked item with flag false, so shop S becomes unchecked; if
            // both items were checked the loop runs to the end with flag true and shop S becomes
            // checked.
            for (int i = 0; i < mListDatas.size(); i++) {
                if (mListDatas.get(i).type() == SHOP_DATA && shopId.equals(((CartShopData) mListDatas.get(i)).getShopid())) {
                    position = i;
                }
                if (mListDatas.get(i).type() == SHOP_DATAITEM) {
                    CartShopItemData cartShopItemData = (CartShopItemData) mListDatas.get(i);
                    if (shopId.equals(cartShopItemData.getReseller_id())) {
                        if (!cartShopItemData.getChecked()) {
                            flag = false;
                            break;
                        }
                    }
                }
            }
            if (flag) {
                if (position != -1) {
                    ((CartShopData) mListDatas.get(position)).setChecked(true);
                } else {
                    ((CartShopData) mListDatas.get(position)).setChecked(false);
                }
            } else {
                ((CartShopData) mListDatas.get(position)).setChecked(false);
            }
        } else if (checkType == 3) {//点击 全选
            // Select all writes both row kinds in one pass so headers and goods agree.
            for (int i = 0; i < mListDatas.size(); i++) {
                if (mListDatas.get(i).type() == SHOP_DATA) {
                    ((CartShopData) mListDatas.get(i)).setChecked(checked);
                } else if (mListDatas.get(i).type() == SHOP_DATAITEM)
                    ((CartShopItemData) mListDatas.get(i)).setChecked(checked);
            }
        }

        // All-selected is true only when every shop header is checked, so goods rows are not
        // examined here, and a list with no headers reports true. The listener gets the result on
        // each call.
        if (mIAllCheck != null) {
            boolean isAllCheck = true;
            for (int i = 0; i < mListDatas.size(); i++) {
                if (mListDatas.get(i).type() == SHOP_DATA) {
                    if (!((CartShopData) mListDatas.get(i)).getChecked()) {
                        isAllCheck = false;
                    }
                }

            }
            mIAllCheck.AllCheck(isAllCheck);
        }

        // A full refresh is used because one click can change flags on rows anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Nothing is removed here; the goods and shop ids are only forwarded to the listener, and with
     * no listener set the call does nothing.
     */
    public void delete(String skuId, String shopid) {
        if (mIAllCheck != null) {
            mIAllCheck.DeleteGoods(skuId, shopid);
        }
    }

    /**
     * Common holder type so one adapter can return either row layout; the base FillView binds
     * nothing and both subclasses override it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void FillView(IDataType data, AdpShopcart adpShopcart) {

        }
    }

    /**
     * Single callback target for setChecked, delete and every click handler in the row holders.
     */
    private IAllCheck mIAllCheck;

    public void setAllCheckListener(IAllCheck allCheck) {
        mIAllCheck = allCheck;
    }

    /**
     * Callbacks to the hosting screen; the adapter leaves everything beyond check flags, the
     * decreased count and redraws to it.
     */
    public interface IAllCheck {
        /**
         * Receives whether every shop header is checked, after each setChecked call.
         */
        void AllCheck(boolean isAllCheck);

        void DeleteGoods(String skuId, String shopid);

        void onItemClick();

        void onShopClick();

        /**
         * Receives the new count for a goods row; the callers pass the goods' prod_id as skuId.
         */
        void onChangeNum(String skuId, String shopId, int num);
    }

    /**
     * The row's own type() is the view type, so each row decides its layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mListDatas.get(position).type();
    }

    /**
     * Shop header row: shop name plus a check icon that selects or clears all of the shop's goods.
     */
    class ViewHolder1 extends BaseViewHolder {

        private TextView tvShopName;
        private ImageView ivCheck;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tv_shopname);
            ivCheck = itemView.findViewById(R.id.iv_sel);
        }

        @Override
        public void FillView(IDataType data, AdpShopcart adpShopcart) {
            super.FillView(data, adpShopcart);
            tvShopName.setText(((CartShopData) data).getShopname());
            if (((CartShopData) data).getChecked()) {
                ivCheck.setBackground(mContext.getDrawable(R.drawable.icon_selected_cart));
            } else {
                ivCheck.setBackground(mContext.getDrawable(R.drawable.icon_select));
            }
            // The listener is set again on every bind so that it refers to the row currently
            // shown.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header flag is flipped first, then setChecked with type 1 pushes the
                    // same value to all goods of the shop and refreshes; the tapped icon is also
                    // updated at once.
                    if (!((CartShopData) data).getChecked()) {
                        ((CartShopData) data).setChecked(true);
                        adpShopcart.setChecked(((CartShopData) data).getShopid(), true, 1);
                        view.setBackground(mContext.getDrawable(R.drawable.icon_selected_cart));
                        mIAllCheck.onShopClick();
                    } else {
                        ((CartShopData) data).setChecked(false);
                        adpShopcart.setChecked(((CartShopData) data).getShopid(), false, 1);
                        view.setBackground(mContext.getDrawable(R.drawable.icon_select));
                        mIAllCheck.onShopClick();
                    }
                }
            });
        }
    }

    /**
     * Inflated against parent without attaching, since RecyclerView attaches item views itself.
     */
    private ViewHolder1 onCreateViewHolder1(@NonNull ViewGroup parent) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.listitem_parent_shopcart, parent, false);
        return new ViewHolder1(root);
    }

    /**
     * Goods row: selection icon, picture, title, price and a count that can be stepped or typed.
     */
    class ViewHolder2 extends BaseViewHolder {
        private AppCompatImageView ivSelect;
        private AppCompatImageView ivPic;
        private TextView tvTitle;
        private AppCompatTextView tvProdmoney;
        private AppCompatEditText edtNum;
        private AppCompatImageView ivAdd;
        private AppCompatImageView ivMinus;


        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivPic = itemView.findViewById(R.id.iv_goods);
            ivSelect = itemView.findViewById(R.id.iv_select);
            edtNum = itemView.findViewById(R.id.edt_num);
            ivMinus = itemView.findViewById(R.id.iv_minus);
            ivAdd = itemView.findViewById(R.id.iv_add);
            tvProdmoney = itemView.findViewById(R.id.tv_prod_money);
        }

        @Override
        public void FillView(IDataType data, AdpShopcart adpShopcart) {
            super.FillView(data, adpShopcart);
            CartShopItemData cartShopItemData = (CartShopItemData) data;
            tvTitle.setText(cartShopItemData.getProd_name());
            // The count is shown as text; the editor listener below reads it back from the field.
            edtNum.setText(cartShopItemData.getNum() + "");
            // A picture string that is blank after trimming shows the built-in placeholder;
            // otherwise only the first comma-separated name is loaded, e.g. "a.jpg,b.jpg" loads
            // host + "api/pic/a.jpg". getProd_pic() must be non-null.
            if (TextUtils.isEmpty(cartShopItemData.getProd_pic().trim())) {
                ivPic.setImageResource(R.drawable.icon_cartgoods);
            } else
                Glide.with(mContext)
                        .load(Core.getHost() + "api/pic/" + cartShopItemData.getProd_pic().split(",")[0])
                        .into(ivPic);
            if (cartShopItemData.getChecked()) {
                ivSelect.setBackground(mContext.getDrawable(R.drawable.icon_selected_cart));
            } else {
                ivSelect.setBackground(mContext.getDrawable(R.drawable.icon_select));
            }

            // The price is shown as stored, after the ¥ sign, with no decimal formatting.
            tvProdmoney.setText("¥" + cartShopItemData.getPrice());
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After this item is flipped, setChecked with type 2 recomputes the shop
                    // header from all items of the shop; onItemClick then fires in either
                    // direction.
                    if (!((CartShopItemData) data).getChecked()) {
                        ((CartShopItemData) data).setChecked(true);
                        adpShopcart.setChecked(cartShopItemData.getReseller_id(), true, 2);
                        view.setBackground(mContext.getDrawable(R.drawable.icon_selected_cart));
                    } else {
                        ((CartShopItemData) data).setChecked(false);
                        adpShopcart.setChecked(cartShopItemData.getReseller_id(), false, 2);
                        view.setBackground(mContext.getDrawable(R.drawable.icon_select));
                    }
                    mIAllCheck.onItemClick();
                }
            });
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The increased count is only reported; this row's own num is not changed
                    // here.
                    int num = cartShopItemData.getNum() + 1;
                    mIAllCheck.onChangeNum(cartShopItemData.getProd_id(), cartShopItemData.getReseller_id(), num);
                    mIAllCheck.onItemClick();
                }
            });
            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = cartShopItemData.getNum() - 1;
                    // A count that would drop to zero asks for confirmation instead, e.g. num 1
                    // gives 0, so the dialog appears, and only its sure() callback reports the
                    // click and asks the listener to delete.
                    if (num <= 0) {
                        OptionDlg.showDiglog(mContext, "确定要删除" + cartShopItemData.getProd_name() + "这个商品吗?", new OptionDlg.IClickListener() {
                            @Override
                            public void sure() {
                                mIAllCheck.onItemClick();
                                adpShopcart.delete(cartShopItemData.getProd_id(), cartShopItemData.getReseller_id());
                            }
                        });
                    } else {
                        // Counts still above zero are updated on the row before the listener hears
                        // of them, e.g. 3 becomes 2.
                        cartShopItemData.setNum(num);
                        mIAllCheck.onItemClick();
                        mIAllCheck.onChangeNum(cartShopItemData.getProd_id(), cartShopItemData.getReseller_id(), num);
                    }
                }
            });
            edtNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    try {
                        // The field text is parsed when an editor action fires: "12" reports 12,
                        // while "1a" or an empty field throws and shows the enter-a-number prompt.
                        // Zero and negative values parse and are forwarded without the minus
                        // button's confirmation.
                        int num = Integer.parseInt(textView.getText().toString());
                        mIAllCheck.onChangeNum(cartShopItemData.getProd_id(), cartShopItemData.getReseller_id(), num);
                        mIAllCheck.onItemClick();
                        // Returning false leaves the action to the default handling; the catch
                        // branch returns true and so consumes it.
                        return false;
                    } catch (Exception e) {
                        ToastUtils.show("请输入数字！！", Toast.LENGTH_SHORT);
                        return true;
                    }
                }
            });

        }
    }


    /**
     * Same inflation rule as the shop header, with the goods layout.
     */
    private ViewHolder2 onCreateViewHolder2(@NonNull ViewGroup parent) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.listitem_shopcart, parent, false);
        return new ViewHolder2(root);
    }

    /**
     * Implemented by the row classes so the adapter can tell headers (1) from goods (2) without
     * instanceof checks.
     */
    public interface IDataType {
        int type();
    }
}
