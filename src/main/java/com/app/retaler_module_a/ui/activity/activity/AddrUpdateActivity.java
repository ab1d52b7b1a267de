/*
 * Edits one shipping address: launched with an act extra, it starts empty for new, and for any
 * other act it fills the form from extras and shows a delete button. Saving turns the picked
 * region path in city2 into region ids through the area.json tree loaded in onCreate, checks the
 * required fields and posts the address to the retailer addr_update endpoint; delete posts only
 * the act and id. A successful response reloads the list in AddrActivity through its static
 * instance and closes this screen. The region picker is an AddressPickerView shown in a full-width
 * dialog at the bottom of the screen.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.util.getJson;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moudulea/AddrUpdateActivity")
public class AddrUpdateActivity extends CoreActivtiy {
    private ImageView ivBack,ivAddrDefault,ivAddrUpdate;
    private AppCompatTextView tvTitle,tvSaveAddr,tvAddrCity;
    private RecyclerView recyclerView;
    private RelativeLayout layAddrCity;
    private Button btnNewAddr, btnDelAddr;
    private AppCompatEditText  etAddrName, etAddrPhone, etAddrInfo;
    private Switch swAddrDefault;

    /**
     * Region tree read from the area.json asset; getJsonAddress walks it by name, id and cityList.
     */
    private JSONArray strJsonCity;
    /**
     * strCity holds the region value from the launching extras and city2 the readable path shown
     * in tvAddrCity; initData overwrites strAct from the act extra.
     */
    private String strId = "", strCity, city2,strAct="new";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_update);
        strJsonCity = JSONArray.parseArray(getJson.readLocalJson(this,"area.json"));
        initView();
        initData();
    }

    private void initView() {
        this.ivBack = findViewById(R.id.iv_back);
        this.tvTitle = findViewById(R.id.toolbar_title);
        this.btnDelAddr = findViewById(R.id.btn_del_addr);
        this.etAddrName = findViewById(R.id.et_addr_name);
        this.etAddrPhone = findViewById(R.id.et_addr_phone);
        this.etAddrInfo = findViewById(R.id.et_addr_info);
        this.swAddrDefault = findViewById(R.id.sw_addr_default);
        this.tvSaveAddr = findViewById(R.id.tv_save_addr);
        this.layAddrCity = findViewById(R.id.lay_addr_city);
        this.tvAddrCity = findViewById(R.id.tv_addr_city);
        //监听
        tvAddrCity.setOnClickListener(this);
        layAddrCity.setOnClickListener(this);
        tvSaveAddr.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnDelAddr.setOnClickListener(this);

    }

    private void initData() {
        // The act extra is required, and the same value is later sent as the request's act when
        // saving.
        strAct = getIntent().getExtras().getString("act");
        if (strAct.equals("new")){
            btnDelAddr.setVisibility(View.GONE);
        } else {
            String cname = getIntent().getExtras().getString("cname");
            String phone = getIntent().getExtras().getString("phone");
            String addr = getIntent().getExtras().getString("addr");
            strCity = getIntent().getExtras().getString("city");
            city2 = getIntent().getExtras().getString("city2");
            strId = getIntent().getExtras().getString("id");
            // getInt yields 0 when the extra is absent, so only an explicit 1 turns the default
            // switch on.
            Integer isDefault = getIntent().getExtras().getInt("default");
            tvAddrCity.setText(city2);
            etAddrName.setText(cname);
            etAddrPhone.setText(phone);
            etAddrInfo.setText(addr);
            if (isDefault==1){
                swAddrDefault.setChecked(true);
            }else {
                swAddrDefault.setChecked(false);
            }
            btnDelAddr.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(strAct.equals("new")?"新增收货地址":"编辑收货地址");
    }

    /**
     * act is del, new or the edit value; for del the form is ignored and okay stays true, so a
     * delete always reaches the server.
     */
    private void UpdateAddrFun(String id, String act) {
        JSONObject obj = new JSONObject();
        Boolean okay = true;



        obj.put("act", act);
        if (act.equals("del")) {
            obj.put("id", id);
            okay = true;
        } else {
            // Only update sends the id; any other non-delete act is posted without one.
            if (act.equals("update")) {
                obj.put("id", id);
            }
            String str_name = etAddrName.getText().toString();
            String str_phone = etAddrPhone.getText().toString();
            String str_addr = etAddrInfo.getText().toString();
            // The server receives the default flag as 1 or 0 rather than as a boolean.
            Integer isDefault = swAddrDefault.isChecked() ? 1 : 0;
            // Converts the picked path to ids; when nothing was picked in new mode, city2 is null
            // and the lookup returns an empty string.
            String str_city = getJsonAddress(strJsonCity,city2);
            if (TextUtils.isEmpty(str_city) && strCity != null) str_city = strCity;//未重选地区时沿用原地区

            obj.put("cname", str_name);
            obj.put("phone", str_phone);
            obj.put("city", str_city);
            obj.put("addr", str_addr);
            obj.put("is_default", isDefault);
            obj.put("city2", city2);
            // Name, phone and detail count as empty when they hold only whitespace, and the region
            // must resolve to a non-empty value; the untrimmed text is what gets sent.
            if (TextUtils.isEmpty(str_name.trim()) || TextUtils.isEmpty(str_phone.trim()) || TextUtils.isEmpty(str_addr.trim()) || TextUtils.isEmpty(str_city)) {
                okay = false;
            }
        }
        if (okay) {
            RestClient.builder()
                    .loader(mContext)
                    .url("retailer", "addr_update")
                    .raw(obj.toJSONString())
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject respJson = JSON.parseObject(response);
                            int code = respJson.getInteger("err_code");
                            if (code == 0) {
                                ToastUtils.show(act.equals("del") ? "删除成功！":(act.equals("new")?"添加成功！":"修改成功！"),Toast.LENGTH_SHORT);
                                // Relies on AddrActivity having been created, since getInstance
                                // returns null otherwise; the list reloads before this screen
                                // closes.
                                AddrActivity.getInstance().initResume();
                                finish();
                            } else {
                                // Server errors show the msg field and keep the form open for
                                // another try.
                                ToastUtils.show(respJson.getString("msg"),Toast.LENGTH_SHORT);
                            }
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {

                        }
                    })
                    .build()
                    .post();


        } else {
            ToastUtils.show("请填写完整信息！",Toast.LENGTH_SHORT);
        }

    }

    /**
     * Resolves a comma-separated name path level by level: for A,B,C it finds A at this level (say
     * id 1), rebuilds the rest as B,C and recurses into A's cityList, which returns 2,3, giving
     * 1,2,3. An empty path or an empty array gives an empty string, and so does any exception
     * inside the loop, such as a null path or a missing cityList.
     */
    public String getJsonAddress(JSONArray jsonArray, String strNames) {
        if("".equals(strNames) || jsonArray.size() == 0) {
            return "";
        }
        try {
            String[] strNameSort = strNames.split(",");
            List<String> strNameList = new ArrayList<>();
            for (String s : strNameSort) {
                strNameList.add(s);
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only the first entry whose name matches is used; later entries with the same
                // name are never checked.
                if(jsonObject.getString("name").equals(strNameList.get(0))) {
                    strNameList.remove(0);
                    // List.toString gives [B, C]; removing runs of spaces and then the brackets
                    // yields B,C, and [] means the matched name was the last one. Spaces inside
                    // names are stripped too.
                    String strNamesNoFirst = strNameList.toString().replaceAll(" +","");
                    if(strNamesNoFirst.equals("[]")) {
                        return jsonObject.getString("id");
                    }else {
                        strNamesNoFirst = strNamesNoFirst.substring(1, strNamesNoFirst.length()-1);
                        return jsonObject.getString("id") + "," +
                                getJsonAddress(jsonObject.getJSONArray("cityList"), strNamesNoFirst);
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }


    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_back){
            finish();
        }else if (view.getId()==R.id.btn_del_addr){
            UpdateAddrFun(strId,"del");
        }else if (view.getId()==R.id.tv_save_addr){
            UpdateAddrFun(strId,strAct);
        }else if (view.getId()==R.id.lay_addr_city){
            showSelectAddr();
        }else if (view.getId()==R.id.tv_addr_city){
            showSelectAddr();
        }
    }

    /**
     * The picker is installed as the dialog's custom title, so it fills the dialog without a
     * separate content view.
     */
    public void showSelectAddr(){
        //实际弹出的对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        AddressPickerView addressPickerView = new AddressPickerView(this);
        builder.setCustomTitle(addressPickerView);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.show();
        // The listener is attached after show(); a selection stores the path in city2, which the
        // next save converts to ids.
        addressPickerView.setSelectAddressListener(new AddressPickerView.ISelectAddressListener() {
            @Override
            public void cancel() {
                alertDialog.dismiss();
            }

            @Override
            public void onSelectAddress(String path) {
                alertDialog.dismiss();
                city2 = path;
                tvAddrCity.setText(path);
            }
        });

        // Pins the shown dialog to the bottom of the screen at full width on a white background.
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }


}
