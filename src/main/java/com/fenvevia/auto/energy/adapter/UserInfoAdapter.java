/*
 * Shows a list of string maps as name/value rows, inflating one row per map.
 */
package com.fenvevia.auto.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvevia.auto.energy.R;

import java.util.List;
import java.util.Map;

public class UserInfoAdapter extends BaseAdapter{

    Map<String, String> map = null;
    private List<Map<String, String>> list = null;
    private LayoutInflater inflater = null;

    /**
     * Row count comes from this list, and a null list gives zero rows.
     */
    public UserInfoAdapter(Context context, List<Map<String, String>> list){
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.list_item_userinfo, null);
        TextView tvUserItem = (TextView)view.findViewById(R.id.item_name);
        TextView tvUserItemValue = (TextView)view.findViewById(R.id.item_value);

        Map<String, String> userInfo = list.get(position);
        // Each key overwrites the same two labels, so only the last key in the map's iteration
        // order stays visible. A map {"Email"="x"} yields the row Email / x, and an empty map
        // leaves the layout's own text.
        for (String key : userInfo.keySet()) {
            tvUserItem.setText(key);
            tvUserItemValue.setText(userInfo.get(key));
        }

        return view;
    }
}
