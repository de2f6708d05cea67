/*
 * Builds a two-column picker dialog from the shared province list. Tapping a province stores it
 * and refills the city adapter from its child list. Tapping a city dismisses the dialog and passes
 * the names and values to ChooseCityInterface.sure. A previous choice, given as names, is restored
 * before the dialog is shown.
 */
package com.ralvimex.suiyinlxm.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvimex.suiyinlxm.bean.GloData;
import com.ralvimex.suiyinlxm.bean.Province;

import java.util.List;

/**
 * A dialog with the provinces of GloData.getList() beside the cities of the one tapped; tapping a city
 * confirms the pair.
 */
public class ChooseCity {
    /**
     * The last province tapped, which the city listener reads. It is always set before a city can
     * be tapped, because the city list stays empty until a province is tapped.
     */
    private Province province;

    public void createDialog(Activity activity, String[] oldCityArray, String[] oldCodeArray, final ChooseCityInterface cityInterface) {
        final List<Province> provinces = GloData.getList();
        final Dialog dialog = new Dialog(activity);
        final ArrayAdapter<String> provinceNames = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1);
        final ArrayAdapter<String> cityNames = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1);
        for (Province p : provinces) {
            provinceNames.add(p.name);
        }
        ListView lv_province = new ListView(activity);
        ListView lv_city = new ListView(activity);
        lv_province.setAdapter(provinceNames);
        lv_city.setAdapter(cityNames);
        lv_province.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_city.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = provinces.get(position);
                cityNames.clear();
                for (Province.City city : province.child) {
                    cityNames.add(city.name);
                }
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Province.City city = province.child.get(position);
                dialog.dismiss();
                // Names go in the first array and the province and city values in the second, in
                // the same order.
                cityInterface.sure(new String[]{province.name, city.name}, new String[]{province.value, city.value});
            }
        });
        // Restores the old pick by name: oldCityArray[0] is the province name and oldCityArray[1]
        // the city name. performItemClick runs the province listener at once, so cityNames is
        // already filled when the city name is looked up.
        int start = provinceNames.getPosition(oldCityArray[0]);
        if (start >= 0) {
            lv_province.performItemClick(null, start, start);
            lv_city.setItemChecked(cityNames.getPosition(oldCityArray[1]), true);
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(lv_province, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(lv_city, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dialog.setContentView(layout);
        dialog.show();
    }
}
