package com.app.retaler_module_b.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Parses a whole answer into a bean: the bean when err_code is 0; otherwise shows the answer's msg
 * and gives null; unparsable text gives null.
 */
public class AnalysisUtil {
    public static <T> T analysis(Context ctx, String response, Class<T> clazz) {
        try {
            JSONObject json = JSON.parseObject(response);
            if (json.getIntValue("err_code") != 0) {
                String msg = json.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
                return null;
            }
            return JSON.parseObject(response, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
