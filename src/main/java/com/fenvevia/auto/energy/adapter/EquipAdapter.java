/*
 * Binds a list of EquipEntity records to list rows, inflating a fresh row for each position that
 * shows the station name, a country-city line and a status image chosen from the entity's state
 * string. The row count follows the list, so a null list shows no rows.
 */
package com.fenvevia.auto.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.entity.EquipEntity;

import java.util.List;

public class EquipAdapter extends BaseAdapter{

    private List<EquipEntity> list = null;
    private LayoutInflater inflater = null;

    /**
     * Keeps the caller's list reference, so rows reflect later changes to that list once the view
     * is refreshed.
     */
    public EquipAdapter(Context context, List<EquipEntity> list){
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

        EquipEntity equipEntity = list.get(position);
        View view = inflater.inflate(R.layout.eqiup_list_item, null);
        ImageView ivStatus = (ImageView)view.findViewById(R.id.list_item_iv);
        TextView tvName = (TextView)view.findViewById(R.id.list_item_tv);
        TextView tvCountryCity = (TextView)view.findViewById(R.id.list_item_tv1);

        tvName.setText(equipEntity.getStationName());
        // Joins with a hyphen, so country "A" and city "B" show as "A-B".
        tvCountryCity.setText(equipEntity.getCountry() + "-" + equipEntity.getCity());
        // States "0" to "3" map to s3, s2, s1 and s0 in that reversed order; any other string,
        // such as "4" or "", falls through to s4. The state must be non-null because equals is
        // called on it.
        if(equipEntity.getState().equals("0")){
            ivStatus.setBackgroundResource(R.drawable.s3);
        }else {
            if(equipEntity.getState().equals("1")){
                ivStatus.setBackgroundResource(R.drawable.s2);
            }else {
                if(equipEntity.getState().equals("2")){
                    ivStatus.setBackgroundResource(R.drawable.s1);
                }else {
                    if(equipEntity.getState().equals("3")){
                        ivStatus.setBackgroundResource(R.drawable.s0);

                    }
                    else {

                            ivStatus.setBackgroundResource(R.drawable.s4);

                    }



                }

            }

        }
        return view;
    }


}
