/*
 * Three-level choice driven by AddressProcessor, a background looper thread. Each pick is appended
 * to mPicked, the path is shown, and the next level is requested from the worker. Its result comes
 * back on the main looper to handleMessage, which refills the list. mItems and the adapter hold
 * the same level in the same order, so a tapped position maps straight to its bean. The worker
 * starts in the constructor and quits when the view leaves the window.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AddressProcessor;
import com.app.retaler_module_a.bean.AddressInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker of AddrUpdateActivity's dialog: provinces, then the chosen province's cities, then
 * the city's counties (listed by AddressProcessor from area.json); the three chosen names go to the
 * listener joined with ",".
 */
public class AddressPickerView extends LinearLayout implements Handler.Callback {

    public interface ISelectAddressListener {
        void cancel();

        void onSelectAddress(String path);
    }

    private AddressProcessor mProcessor;
    private ISelectAddressListener mListener;
    private TextView tvPath;
    private ArrayAdapter<String> mAdapter;
    /**
     * Beans of the level on screen, parallel to mAdapter's names; replaced by a copy on each
     * accepted result.
     */
    private List<AddressInfoBean> mItems = new ArrayList<>();
    /**
     * Picks so far, in order; its size is the level being shown (0 provinces, 1 cities, 2
     * counties).
     */
    private List<AddressInfoBean> mPicked = new ArrayList<>();

    public AddressPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_address_picker, this);
        tvPath = findViewById(R.id.tv_picker_path);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView lvPicker = findViewById(R.id.lv_picker);
        lvPicker.setAdapter(mAdapter);
        lvPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(mItems.get(position));
            }
        });
        findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setSelectAddressListener must run before the
                // user can tap; the same holds for the third pick.
                mListener.cancel();
            }
        });
        mProcessor = new AddressProcessor("address", Process.THREAD_PRIORITY_BACKGROUND, context)
                .setUiHandler(new Handler(Looper.getMainLooper(), this));
        mProcessor.start();
        //在工作线程里发出，此时其Handler已建好
        new Handler(mProcessor.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                mProcessor.startProcess(null, 0);
            }
        });
    }

    public void setSelectAddressListener(ISelectAddressListener listener) {
        mListener = listener;
    }

    private void pick(AddressInfoBean bean) {
        mPicked.add(bean);
        StringBuilder path = new StringBuilder();
        for (AddressInfoBean b : mPicked) {
            path.append(path.length() > 0 ? "," : "").append(b.getName());
        }
        tvPath.setText(path);
        if (mPicked.size() == 3) {
            mListener.onSelectAddress(path.toString());
        } else {
            // The key is the province id after the first pick and provinceId&cityId after the
            // second, e.g. ids 11 then 1101 give "11" then "11&1101"; the level passed is the pick
            // count.
            mProcessor.startProcess(mPicked.size() == 1 ? bean.getId() : mPicked.get(0).getId() + "&" + bean.getId(), mPicked.size());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // A result is used only when arg1 matches the current pick count, so a late result
        // carrying an earlier level can't replace the list.
        if (msg.what == AddressProcessor.MSG_FINISH && msg.arg1 == mPicked.size()) {
            mItems = new ArrayList<>((List<AddressInfoBean>) msg.obj);
            mAdapter.clear();
            for (AddressInfoBean b : mItems) {
                mAdapter.add(b.getName());
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the worker's looper so its thread doesn't outlive the view.
        mProcessor.quit();
    }
}
