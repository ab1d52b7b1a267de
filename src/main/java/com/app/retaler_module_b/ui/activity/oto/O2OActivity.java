/*
 * Acts as the retailer's O2O hub: it shows pending-order counts, routes taps to order, settlement
 * and account screens, and redeems write-off codes. On start it reads reseller_id from the
 * launching intent and fetches the counts into badge views. A code arrives either typed into the
 * field and submitted with the query button, or returned by QRCodeActivity. judgeType classifies
 * the code by length and content and stores it in hxCode and type; getO2OMessage then checks it
 * with the server and shows a PopSettlement dialog. Confirming in the dialog calls settlement,
 * which sends the code, type, remaining count and retailer id to complete the write-off.
 */
package com.app.retaler_module_b.ui.activity.oto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.app.retaler_module_b.ui.module.O2oNumBean;
import com.app.retaler_module_b.ui.module.ProductBean;
import com.app.retaler_module_b.ui.module.WriteoffBean;
import com.app.retaler_module_b.ui.popview.PopSettlement;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retaler_module_b.util.StringUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;

public class O2OActivity extends CoreActivtiy {

    private TitleBarView titleBarView;
    private ImageView ivCode;
    private LinearLayout[] mLlouts;
    /**
     * Index 0 is the query button and index 1 is the all-orders link; indices 2, 3 and 4 are the
     * count badges that showNum fills by position.
     */
    private TextView[] mTextViews;
    private EditText etWriteoffCode;
    private O2oNumBean o2oNumBean;
    private PopSettlement popSettlement;
    /**
     * type and hxCode are shared between judgeType and both requests, which read them when the URL
     * is built.
     */
    private String type = "";
    private String hxCode = "";
    /**
     * Read from the launching intent's "reseller_id" extra and forwarded only to the settlement
     * list route; it stays null when the extra is absent.
     */
    private String reseller_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o);
        initView();
        initData();
        initEvents();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    private void initView() {
        titleBarView = findViewById(R.id.titleBar);
        ivCode = findViewById(R.id.iv_code);
        mLlouts = new LinearLayout[]{
                findViewById(R.id.ll_waiting_for_order),
                findViewById(R.id.ll_transfer_cargo),
                findViewById(R.id.ll_to_be_installed),
                findViewById(R.id.ll_settlement),
                findViewById(R.id.ll_settlement_price),
                findViewById(R.id.ll_alipay_msg),
                findViewById(R.id.ll_customer_service),

        };
        mTextViews = new TextView[]{
                findViewById(R.id.btn_query),
                findViewById(R.id.tv_all_order),
                findViewById(R.id.iv_waiting_for_order_num),
                findViewById(R.id.tv_transfer_cargo_num),
                findViewById(R.id.tv_to_be_installed_num),
        };
        etWriteoffCode = findViewById(R.id.et_writeoff_code);
        // A single dialog instance is created here and reused for every code that is checked.
        popSettlement = new PopSettlement(O2OActivity.this);
    }

    private void initData() {
        Intent intent = getIntent();
        reseller_id = intent.getStringExtra("reseller_id");
        getO2oNum();
    }

    private void initEvents() {
        titleBarView.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every registered view shares this activity's onClick, which dispatches by view id; the
        // three badge views match no branch, so tapping them does nothing.
        ivCode.setOnClickListener(this);
        for (LinearLayout linearLayout :
                mLlouts) {
            linearLayout.setOnClickListener(this);
        }
        for (TextView textView :
                mTextViews) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_code) {
            Intent intent = new Intent(O2OActivity.this, QRCodeActivity.class);
            // Request code 12010 pairs with the check in onActivityResult, which also requires
            // result code 12011 from the scanner.
            startActivityForResult(intent, 12010);
        } else if (id == R.id.ll_waiting_for_order) {
            // The order-list route takes an int type: 0 here and for tv_all_order, 4 for transfer
            // cargo, and 1 for to-be-installed.
            ARouter.getInstance().build("/moudulea/ofoorderActivity")
                    .withInt("type", 0)
                    .navigation();
        } else if (id == R.id.ll_transfer_cargo) {
            ARouter.getInstance().build("/moudulea/ofoorderActivity")
                    .withInt("type", 4)
                    .navigation();
        } else if (id == R.id.ll_to_be_installed) {
            ARouter.getInstance().build("/moudulea/ofoorderActivity")
                    .withInt("type", 1)
                    .navigation();
        } else if (id == R.id.ll_settlement) {
            startActivity(new Intent(O2OActivity.this, SettlementActivity.class));
        } else if (id == R.id.ll_settlement_price) {
            ARouter.getInstance().build("/module_b/SettlementListActivity").
                    withString("reseller_id",reseller_id).
                    navigation();
        } else if (id == R.id.ll_alipay_msg) {
            startActivity(new Intent(O2OActivity.this, AliPayMsgActivity.class));
        } else if (id == R.id.ll_customer_service) {
            callPhone();
        } else if (id == R.id.btn_query) {
            //点击查询
            getInputValue();
        } else if (id == R.id.tv_all_order) {
            ARouter.getInstance().build("/moudulea/ofoorderActivity")
                    .withInt("type", 0)
                    .navigation();
        }
    }

    /**
     * 获得输入的值
     */
    private void getInputValue() {
        String writeoffCode = etWriteoffCode.getText().toString();
        // Only empty input is rejected here; format checks are left to judgeType.
        if (TextUtils.isEmpty(writeoffCode)) {
            Toast.makeText(this, "请输入核销码", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断类型并核销
        judgeType(writeoffCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**扫描二维码/条码回传*/
        if (requestCode == 12010 && resultCode == 12011) {
            String barcode = data.getStringExtra("result");
            // A missing or empty scan result shows an error toast and never reaches judgeType.
            if (barcode != null && barcode.length() > 0) {
                judgeType(barcode);
            } else {
                Toast.makeText(this, "核销码有误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取o2o数量
     */
    private void getO2oNum() {
        RestClient.builder()
                .url("o2o", "get_now_retailer_o2o_num")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsed directly with fastjson rather than AnalysisUtil; err_code 0 shows
                        // the counts, and any other value toasts the raw response text.
                        o2oNumBean = JSON.parseObject(response, O2oNumBean.class);
                        if (o2oNumBean.getErr_code() == 0) {
                            showNum(o2oNumBean);
                        } else {
                            Toast.makeText(O2OActivity.this, response, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(O2OActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
            }
        })
                .build()
                .get();
    }

    private void showNum(O2oNumBean o2oNumBean) {
        // Each badge is shown only for a non-zero count; for example, need_confirm 3 shows "3",
        // while 0 sets GONE so the badge takes no space.
        if (o2oNumBean.getData().getNeed_confirm() != 0) {
            mTextViews[2].setVisibility(View.VISIBLE);
            mTextViews[2].setText("" + o2oNumBean.getData().getNeed_confirm());
        } else {
            mTextViews[2].setVisibility(View.GONE);
        }

        if (o2oNumBean.getData().getNeed_stock() != 0) {
            mTextViews[3].setVisibility(View.VISIBLE);
            mTextViews[3].setText("" + o2oNumBean.getData().getNeed_stock());
        } else {
            mTextViews[3].setVisibility(View.GONE);
        }
        if (o2oNumBean.getData().getNeed_install() != 0) {
            mTextViews[4].setVisibility(View.VISIBLE);
            mTextViews[4].setText("" + o2oNumBean.getData().getNeed_install());
        } else {
            mTextViews[4].setVisibility(View.GONE);
        }
    }


    /**
     * 判断类型
     */
    private void judgeType(String code) {
        // hxCode is assigned before validation, so a rejected code still replaces the stored one,
        // while type keeps its earlier value.
        hxCode = code;
        // Branches are checked top to bottom, and each needs a different length, so at most one
        // matches. An 11-character code containing "BH" or "bh" gives "jd". A 10-character code
        // that StringUtil.isNumeric accepts, or a 13-character code starting with uppercase "B",
        // gives "tm", because && binds tighter than ||. A 9-character code containing "C" or "c"
        // gives "own". Anything else toasts an error.
        if (code.length() == 11 && (code.contains("BH") || code.contains("bh"))) {
            //京东
            type = "jd";
        } else if (code.length() == 10 && StringUtil.isNumeric(code) || code.length() == 13 && code.startsWith("B")) {
            //天猫
            type = "tm";
        } else if (code.length() == 9 && (code.contains("C") || code.contains("c"))) {
            //自有工单
            type = "own";
        } else {
            Toast.makeText(O2OActivity.this, "核销码有误", Toast.LENGTH_SHORT).show();
            return;
        }
        //验证
        getO2OMessage();
    }

    /**
     * 获取o2o信息
     */
    private void getO2OMessage() {
        RestClient.builder()
                .url("?c=o2o&m=hx_code_check&hx_code=" + hxCode + "&type=" + type)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ProductBean productBean = AnalysisUtil.analysis(O2OActivity.this, response, ProductBean.class);
                        if (productBean != null) {
                            // The write-off dialog opens only when the check response parses to a
                            // non-null bean.
                            showPop(productBean);
                        }
                        Log.e("@@@", response);
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(O2OActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
            }
        })
                .build()
                .get();
    }

    /**
     * 展示核销弹框
     */
    private void showPop(final ProductBean productBean) {
        popSettlement.show(productBean);
        // The listener is replaced on every call, so it captures the productBean of the latest
        // check; 0 dismisses, 1 submits, and other values are ignored.
        popSettlement.setOnSettlementListener(new PopSettlement.OnSettlementListener() {
            @Override
            public void onSettlementListener(int num) {
                if (num == 0) {
                    popSettlement.dismiss();
                } else if (1 == num) {
                    //核销接口
                    int code_left_num = productBean.getData().getCode_left_num();
                    String retailer_id = productBean.getData().getRetailer_id();
                    settlement(code_left_num, retailer_id);
                }
            }
        });
    }

    /**
     * 核销
     */
    private void settlement(int num, String retailerId) {
        // The dialog is closed before the request starts, so it does not stay open while the
        // loader runs.
        popSettlement.dismiss();
        RestClient.builder()
                .url("?c=o2o&m=hx_code_install&hx_code=" + hxCode + "&type=" + type + "&num=" + num + "&retailer_id=" + retailerId)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        WriteoffBean writeoffBean = AnalysisUtil.analysis(O2OActivity.this, response, WriteoffBean.class);
                        if (writeoffBean != null) {
                            // The success toast appears only when the response parses to a
                            // non-null bean.
                            Toast.makeText(O2OActivity.this, "核销成功", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("@@@", response);
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(O2OActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
            }
        })
                .build()
                .get();
    }

    /**
     * 呼叫客服
     */
    public void callPhone() {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so the user confirms the
        // call and no call permission is needed.
        intent.setData(Uri.parse("tel:" + "+86 10000000000"));
        startActivity(intent);
    }
}
