/*
 * Shows a RecyclerView list of saved addresses with name, phone, a default marker and region names
 * followed by the street address. Each bean's city value is a comma-separated chain of region ids.
 * getJsonAddress resolves it against area.json, which is parsed once in the constructor. The
 * resolved text is written back to the bean as city2 so the click handlers can reuse it. The edit
 * icon opens the update screen. A row tap depends on mAddrSt: "my" opens the same screen, while
 * "order" hands the address to AddrActivity as a JSON string.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.AddrBean;
import com.app.retaler_module_a.ui.activity.activity.AddrActivity;
import com.app.retaler_module_a.ui.activity.util.getJson;

import java.util.ArrayList;
import java.util.List;

public class AdpAddr extends RecyclerView.Adapter<AdpAddr.Viewholder> {
    private List<AddrBean> mData;
    private Context mContext;
    private String mAddrSt;//my:设置地址，order:选择地址
    /**
     * Used both to read area.json and to receive the chosen address through BackAddr.
     */
    private AddrActivity mViewActivity;

    public AdpAddr(Context mContext, List<AddrBean> mData, String mAddrSt, AddrActivity mViewActivity) {
        this.mData = mData;
        this.mContext = mContext;
        this.mAddrSt = mAddrSt;
        this.mViewActivity = mViewActivity;
        // Parsed once per adapter instance rather than per bind; the field is declared further
        // down.
        strJSONCity = JSONArray.parseArray(getJson.readLocalJson(mViewActivity, "area.json"));
    }

    /**
     * 创建“条目View”
     *
     * @param parent：ViewHolder所在的“容器View”对象
     * @param viewType：条目类型，可以根据自定义设置多种样式的Item。
     * @return
     */
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, as RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.listitem_addr, parent, false);
        return new Viewholder(view);
    }

    /**
     * 用于把“数据--View”绑定在一起，其中position标识的当前Item在列表中所在的“位置”
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.tvAddrName.setText(mData.get(position).getCname());
        holder.tvAddrPhone.setText(mData.get(position).getPhone());
        String addrStr = mData.get(position).getAddr();
        // A city of "23,565" resolves to "Name23,Name565" when both ids exist in the tree.
        city2 = getJsonAddress(strJSONCity, mData.get(position).getCity());
        try {
            // Removes the separators so names join directly, e.g. "A,B,C" becomes "ABC".
            city2 = city2.replace(",", "");
        } catch (Exception e) {

        }
        // Stores the resolved text on the bean so the update route and the order JSON reuse it
        // without resolving again.
        mData.get(position).setCity2(city2);
        try {
            city2 = city2.replace(",", "");
            holder.tvAddrInfo.setText(city2 + addrStr);
        } catch (Exception e) {
            holder.tvAddrInfo.setText(addrStr);
        }
        if (mData.get(position).getIs_default() == 1) {
            holder.ivAddrDefault.setVisibility(View.VISIBLE);
        } else {
            holder.ivAddrDefault.setVisibility(View.GONE);
        }
        // The edit icon opens the update screen in both modes, passing every field plus the
        // resolved city2.
        holder.ivAddrUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time and read when the click happens.
                ARouter.getInstance().build("/moudulea/AddrUpdateActivity")
                        .withString("act", "update")
                        .withString("cname", mData.get(position).getCname())
                        .withString("phone", mData.get(position).getPhone())
                        .withString("addr", mData.get(position).getAddr())
                        .withString("city", mData.get(position).getCity())
                        .withString("id", mData.get(position).getId())
                        .withString("city2", mData.get(position).getCity2())
                        .withInt("default", mData.get(position).getIs_default()).navigation();

            }
        });
        if (mData.get(position).getIs_default() == 1) {
            holder.ivAddrDefault.setVisibility(View.VISIBLE);
        } else {
            holder.ivAddrDefault.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {//点击跳设置地址
            @Override
            public void onClick(View v) {
                // Only "my" and "order" act; any other mAddrSt makes a row tap do nothing.
                if (mAddrSt.equals("my")) {
                    ARouter.getInstance().build("/moudulea/AddrUpdateActivity")
                            .withString("act", "update")
                            .withString("cname", mData.get(position).getCname())
                            .withString("phone", mData.get(position).getPhone())
                            .withString("addr", mData.get(position).getAddr())
                            .withString("city", mData.get(position).getCity())
                            .withString("id", mData.get(position).getId())
                            .withString("city2", mData.get(position).getCity2())
                            .withInt("default", mData.get(position).getIs_default()).navigation();
                } else if (mAddrSt.equals("order")) {
                    //拼接当前选择的地址（JSON），回传给页面
                    String addrJson = "{\"id\":" + "\"" + mData.get(position).getId() + "\",\"city\""
                            + ":" + "\"" + mData.get(position).getCity() + "\"," + "\"" + "is_default" + "\"" + ":" + 1 +
                            "," + "\"cname" + "\"" + ":" + "\"" + mData.get(position).getCname() + "\"," + "\"phone\":" + "\"" + mData.get(position).getPhone() + "\""
                            + "," + "\"addr" + "\"" + ":" + "\"" + mData.get(position).getCity2() + mData.get(position).getAddr() + "\"}";

                    // The activity gets the raw string and parses it itself.
                    mViewActivity.BackAddr(addrJson);
                }
            }
        });
    }

    /**
     * 告诉列表，总共需要显示几条数据
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The count follows mData directly, so callers changing the list must notify the adapter.
        return mData.size();
    }


    /**
     * 自定义ViewHolder类（相当于本项目中的“数据何View”）
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvAddrName;//名字
        private AppCompatTextView tvAddrPhone;//电话
        private AppCompatTextView tvAddrInfo;//地址信息
        private AppCompatImageView ivAddrDefault;//是否勾选默认
        private AppCompatImageView ivAddrUpdate;//编辑/更新

        /**
         * Looks up each view once so binds only set values.
         */
        public Viewholder(View itemView) {
            super(itemView);
            this.tvAddrName = itemView.findViewById(R.id.tv_addr_name);
            this.tvAddrPhone = itemView.findViewById(R.id.tv_addr_phone);
            this.tvAddrInfo = itemView.findViewById(R.id.tv_addr_info);
            this.ivAddrDefault = itemView.findViewById(R.id.iv_addr_default);
            this.ivAddrUpdate = itemView.findViewById(R.id.iv_addr_update);
        }
    }


    /**
     * Top-level entries are provinces; each has id, name and a nested "cityList" of children in
     * the same shape.
     */
    private JSONArray strJSONCity;//json 转换成的JSONArray
    /**
     * Scratch value overwritten on every bind; the per-item result lives in the bean's city2.
     */
    private String city2;

    //递归方法，根据地址id，获取地址名。
    public String getJsonAddress(JSONArray addrJSON, String strFullAddr) {
        //strFullAddr 示例："23,565,654,45"
        if (strFullAddr.equals("") || addrJSON.size() == 0) {
            // An empty id chain or an empty level ends the recursion with "".
            return "";
        }
        try {
            // Each call consumes the first id, matches it at this level and recurses with the
            // rest.
            String[] addrSplit = strFullAddr.split(",");//按逗号切开，方便遍历
            // A copy is needed so remove(0) can drop the consumed id before the rest is rebuilt
            // into a string.
            List addrSplitList = new ArrayList<String>();//改回List后方便使用.remove(0) ,不可以在for中remove。
            for (String str : addrSplit) {
                addrSplitList.add(str);//改回List后方便使用.remove(0)
            }
            for (int i = 0; i < addrJSON.size(); i++) {
                JSONObject jObj = addrJSON.getJSONObject(i);
                // Only the first remaining id is compared; the first entry with an equal id wins.
                if (jObj.getString("id").equals(addrSplitList.get(0))) {
                    addrSplitList.remove(0);//移除首位,去掉第一个字符"23"
                    // List.toString gives "[565, 654, 45]"; removing spaces gives "[565,654,45]".
                    String strArray = addrSplitList.toString().replaceAll(" +", "");//变成"[565,654,45]"
                    String nextArrayStr;
                    if (!strArray.equals("[]")) {
                        // Strips the brackets to get "565,654,45", which is passed down into this
                        // entry's children.
                        nextArrayStr = strArray.substring(1, strArray.length() - 1);//去掉"[]",变成"565,654,45"

                        // For "23,565", level 23 yields "Name23," plus the child result "Name565".
                        // If a deeper id is missing, the child returns "" and leaves "Name23,".
                        return jObj.getString("name") + "," + getJsonAddress(jObj.getJSONArray("cityList"), nextArrayStr);
                    } else {
                        // The last id in the chain returns its name without a separator.
                        return jObj.getString("name");
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached when no entry matches or an exception was swallowed.
        return "";
    }
}
