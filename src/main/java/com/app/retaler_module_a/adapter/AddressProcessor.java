/*
 * Loads region data on a background HandlerThread and turns it into lists of id/name beans for one
 * level of a province, city and county picker. The thread must be started so that onLooperPrepared
 * creates mWorkHandler, and setUiHandler must be called before startProcess. startProcess posts a
 * level-coded message to the worker. handleMessage re-reads and re-parses area.json, fills the
 * list for that level, and posts it to the UI handler as MSG_FINISH with the level in arg1. The
 * three result lists are fields that are reused, so each request clears and refills the same
 * instance the UI received before.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.retaler_module_a.bean.AddressInfoBean;
import com.app.retaler_module_a.ui.activity.util.getJson;
import com.app.retalier_core.app.Core;

import java.util.ArrayList;
import java.util.List;

public class AddressProcessor extends HandlerThread implements Handler.Callback {
    //消息标识
    private static final int MSG_AREA = 100;//传递区域
    private static final int MSG_CITY = 101;//传递城市
    private static final int MSG_COUNTRY = 102;//传递乡镇
    public static final int MSG_START = 104; //开始处理
    /**
     * The UI side sees only this code: every result posted to mUiHandler uses it, and arg1 (0, 1
     * or 2) tells the receiver which level's list arrived.
     */
    public static final int MSG_FINISH = 105;//结束处理

    /**
     * Read again by every handled message, not cached.
     */
    private static final String fileName = "area.json";
    /**
     * Stays null until the started thread's looper is ready, and startProcess dereferences it, so
     * calls must wait for onLooperPrepared.
     */
    public Handler mWorkHandler;
    /**
     * Results are posted here from handleMessage, so it must be set before the first request is
     * processed.
     */
    private Handler mUiHandler;
    private Context mContext;
    private List<AddressInfoBean> mInfoBeans;

    public AddressProcessor(String threadName) {
        // Uses default priority 0 and the application context from Core.
        this(threadName, 0, Core.getContext());
    }

    public AddressProcessor(String threadName, int priority, Context context) {
        super(threadName, priority);
        mContext = context;
    }

    /**
     * 设置UI线程Handler
     */
    public AddressProcessor setUiHandler(Handler uiHandler) {
        this.mUiHandler = uiHandler;
        // Returns this for chaining, e.g. new AddressProcessor("addr").setUiHandler(h).
        return this;
    }

    @Override
    protected void onLooperPrepared() {
        // Runs on the worker thread once its looper exists; binding the Handler to that looper
        // with this as callback makes handleMessage run off the UI thread.
        if (mWorkHandler == null) {
            mWorkHandler = new Handler(getLooper(), this);
        }
    }

    /**
     * level 0 requests provinces and ignores str; level 1 expects a province id in str; level 2
     * expects "provinceId&cityId". The level travels in arg1 and is echoed back in MSG_FINISH.
     */
    public void startProcess(String str, int level) {
        Message message = null;
        switch (level) {
            case 0:
                message = Message.obtain(mWorkHandler, MSG_AREA, level, 0, null);
                break;
            case 1:
                System.out.println(MSG_CITY);
                message = Message.obtain(mWorkHandler, MSG_CITY, level, 0, str);
                break;
            case 2:
                message = Message.obtain(mWorkHandler, MSG_COUNTRY, level, 0, str);
                break;
            default:
                break;
        }
        mWorkHandler.sendMessage(message);
    }

    //省市县三级，list 适配器数据
    List<AddressInfoBean> proviceList = new ArrayList<>();
    /**
     * Each list is cleared at the start of its own request, then sent by reference, so a receiver
     * that keeps it will see it emptied by the next request for the same level.
     */
    List<AddressInfoBean> cityList = new ArrayList<>();
    List<AddressInfoBean> countryList = new ArrayList<>();
    private JSONArray strJsonCity;//json 转换成的JSONArray
    private String listStr;

    @Override
    public boolean handleMessage(Message msg) {
        String str = (String) msg.obj;
        AddressInfoBean adb;
        // Parses the whole file on each message; top-level entries are provinces, each with nested
        // "cityList" arrays.
        strJsonCity = JSONArray.parseArray(getJson.readLocalJson(mContext, fileName));
        switch (msg.what) {
            case MSG_AREA:
                proviceList.clear();
                // Copies only id and name of every top-level entry.
                for (int i = 0; i < strJsonCity.size(); i++) {
                    adb = new AddressInfoBean();
                    adb.setId(strJsonCity.getJSONObject(i).getString("id"));
                    adb.setName(strJsonCity.getJSONObject(i).getString("name"));
                    proviceList.add(adb);
                }
                mUiHandler.sendMessage(mUiHandler.obtainMessage(MSG_FINISH, msg.arg1, 0, proviceList));
                break;
            case MSG_CITY:

                cityList.clear();//防止多次调用，数据叠加
                for (int i = 0; i < strJsonCity.size(); i++) {
                    // Stops at the first province whose id equals str; if none matches, an empty
                    // list is posted.
                    if (strJsonCity.getJSONObject(i).getString("id").equals(str)) {

                        // The local array shadows the field, which is why the adds go through
                        // this.cityList; the line that sends the result later refers to the field
                        // again.
                        JSONArray cityList = JSON.parseArray(strJsonCity.getJSONObject(i).getString("cityList"));
                        for (int j = 0; j < cityList.size(); j++) {
                            adb = new AddressInfoBean();
                            adb.setId(cityList.getJSONObject(j).getString("id"));
                            adb.setName(cityList.getJSONObject(j).getString("name"));
                            this.cityList.add(adb);
                        }
                        break;
                    }
                }
                // Sends the field list, since the local array is out of scope here.
                mUiHandler.sendMessage(mUiHandler.obtainMessage(MSG_FINISH, msg.arg1, 0, cityList));

                break;
            case MSG_COUNTRY:

                countryList.clear();//防止多次调用，数据叠加
                // str must contain '&', e.g. "11&1101" gives pid "11" and id "1101".
                String[] add = str.split("&");
                String pid = add[0];//省id
                String id = add[1];//市id
                for (int i = 0; i < strJsonCity.size(); i++) {
                    if (strJsonCity.getJSONObject(i).getString("id").equals(pid)) {
                        //解析成JSONArray
                        JSONArray cityList = JSON.parseArray(strJsonCity.getJSONObject(i).getString("cityList"));
                        for (int j = 0; j < cityList.size(); j++) {
                            if (cityList.getJSONObject(j).getString("id").equals(id)) {
                                // A city's counties sit one level deeper under the same "cityList"
                                // key.
                                JSONArray areaList = JSON.parseArray(cityList.getJSONObject(j).getString("cityList"));
                                for (int k = 0; k < areaList.size(); k++) {
                                    adb = new AddressInfoBean();
                                    adb.setId(areaList.getJSONObject(k).getString("id"));
                                    adb.setName(areaList.getJSONObject(k).getString("name"));
                                    this.countryList.add(adb);
                                }

                            }
                        }

                        // Ends the province scan after the match; the inner city loop itself scans
                        // every city.
                        break;
                    }
                }

                mUiHandler.sendMessage(mUiHandler.obtainMessage(MSG_FINISH, msg.arg1, 0, countryList));

                break;
            default:
                break;
        }


        // true marks the message as handled by this callback.
        return true;
    }


}
