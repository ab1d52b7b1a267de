package com.app.retaler_module_b.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.activity.first.ActivityBulletinActivity;
import com.app.retaler_module_b.ui.activity.first.MessageOrderListActivity;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.ResellerListBean;
import com.app.retalier_core.ui.fragment.base.CoreFragment;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * Home tab (tab 0 of HomeActivity): a title bar with a search box that opens the product search
 * for the retailer's linked resellers; entries for the bulletins and the order messages.
 */
public class FragmentFist extends CoreFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.tv_bulletin).setOnClickListener(this);
        view.findViewById(R.id.tv_order_msg).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_bulletin)
        {
            startActivity(new Intent(getContext(), ActivityBulletinActivity.class));
        }
        if (v.getId() == R.id.tv_order_msg)
        {
            startActivity(new Intent(getContext(), MessageOrderListActivity.class));
        }
        if (v.getId() == R.id.tv_search)
        {
            // The linked reseller ids joined by commas, e.g. "3,7,9".
            List<ResellerListBean> list = AccountManager.getUserInfo().getLink_reseller_list();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ids.append(i > 0 ? "," : "").append(list.get(i).getReseller_id());
            }
            ARouter.getInstance().build("/module_b/SearchActivity").withString("reseller_id", ids.toString()).navigation();
        }
    }
}
