/*
 * Lets the user pick one city from a list built from a string-array resource, where the last row
 * doubles as an "other" row that takes free text, and can also preselect a row from a GPS lookup.
 * Selection lives in two places kept in step: index, the chosen row or -1, and the selected flag
 * on each CityInfo, which the adapter draws after notifyDataSetChanged. A location switch drives
 * GpsLocationUtil through getLocation, the permission callback, onResume and onPause, and located
 * cities come back through onLocationResult. Submit writes the chosen name and the switch state
 * into the launching intent and returns it as the result.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.BaseActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaAlertDialog;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.adapter.CityAdapter;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.CityInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces.GetLocationCompleteListener;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.GpsLocationUtil;

import java.util.ArrayList;

public class CityActivity extends BaseActivity implements GetLocationCompleteListener {
    private Button btSubmit;
    private ListView lvCity;
    private LinearLayout llGps;
    private SwitchCompat swGps;
    private CityAdapter cityAdapter;
    private GpsLocationUtil gpsLocationUtil;
    private AlrozaAlertDialog alrozaAlertDialog;
    private ArrayList<CityInfo> cityList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity and reassigned on each initView.
     */
    private static String [] cityArray;
    /**
     * -1 means no row is chosen; submit refuses in that case.
     */
    private int index = -1;
    /**
     * Holds the most recent text typed for the "other" row.
     */
    private String otherCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setupWindowAnimation("slide","","");

        // 設定 actionbar title
        setToolBar(true, getString(R.string.g_location));

        initView();
    }

    /**
     * Reads the launch extras "set_gps", "show_gps_button" and "city", builds the rows, and
     * reselects any earlier choice.
     */
    private void initView() {
        gpsLocationUtil = new GpsLocationUtil(this, this);
        alrozaAlertDialog = new AlrozaAlertDialog(this);

        btSubmit = findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(clickListener);

        llGps = (LinearLayout)findViewById(R.id.llGps);
        swGps = (SwitchCompat)findViewById(R.id.swGps);
        // The switch is set before its listener is attached, so the initial value does not start
        // location here; onResume does that when it is on.
        swGps.setChecked(getIntent().getBooleanExtra("set_gps", true));
        swGps.setOnCheckedChangeListener(gpsSwitchListener);

        //"使用我的位置"按鈕
        if (getIntent().getBooleanExtra("show_gps_button", false)) {
            llGps.setVisibility(View.VISIBLE);
        } else {
            llGps.setVisibility(View.GONE);
        }

        cityArray = getResources().getStringArray(R.array.city_array);

        lvCity = (ListView)findViewById(R.id.lvCity);

        // Every row starts unselected; a row is only marked once a city is matched or clicked.
        for (int i = 0; i < cityArray.length; i++) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.cityName = cityArray[i];
            cityInfo.selected = false;
            cityList.add(cityInfo);
        }
        cityAdapter = new CityAdapter(this, cityList);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(cityClick);

        // 判斷之前有無選擇過縣市，若有則顯示資料
        String oldCity = getIntent().getStringExtra("city");

        // The "city" extra must be present, since equals is called on it; the placeholder text
        // means no earlier choice and leaves the list unselected.
        if (!(oldCity.equals(getString(R.string.plz_select)))) {
            setCityByLocation(oldCity);
        }
    }

    /**
     * Marks the first row whose name is contained in the given text, so a longer address that
     * contains a row's name selects that row; rows are replaced with fresh CityInfo objects rather
     * than changed in place.
     */
    private void setCityByLocation(String city) {
        if (!TextUtils.isEmpty(city)) {
            boolean isOther = true;
            // Every row gets its flag recomputed, which clears any earlier selection; index ends
            // on the last matching row.
            for (int i = 0; i < cityList.size(); i++) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.cityName = cityList.get(i).cityName;
                if (city.contains(cityList.get(i).cityName)) {
                    cityInfo.selected = true;
                    index = i;
                    isOther = false;
                } else {
                    cityInfo.selected = false;
                }
                cityList.set(i, cityInfo);
            }

            //沒有吻合就塞在「其他」
            if (isOther) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.cityName = getString(R.string.other) + " - " + city;
                cityInfo.selected = true;
                cityList.set(cityList.size() - 1, cityInfo);
                index = cityList.size() - 1;
            }

            // Empty or null text skips all of this, leaving the current selection unchanged.
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turning the switch on runs the service, permission and start checks in getLocation; turning
     * it off stops updates.
     */
    private CompoundButton.OnCheckedChangeListener gpsSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // 取定位開始
                getLocation();
            } else {
                // 取定位停止
                gpsLocationUtil.stopLocationUpdates();
            }
        }
    };

    /**
     * A manual pick stops location updates so a later fix cannot override it; the switch itself
     * stays on, so onResume starts updates again.
     */
    private AdapterView.OnItemClickListener cityClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterView, View view, final int pos, long l) {
            gpsLocationUtil.stopLocationUpdates();

            // Any row but the last is selected directly; the last row opens a text dialog instead.
            if (pos < cityList.size() - 1) {
                index = pos;
                for (int i = 0; i < cityList.size(); i++) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.cityName = cityList.get(i).cityName;
                    if (i==pos) {
                        cityInfo.selected = true;
                    } else {
                        cityInfo.selected = false;
                    }
                    cityList.set(i, cityInfo);
                }

                cityAdapter.notifyDataSetChanged();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(CityActivity.this);
                builder.setTitle(R.string.msg_location_title);
                final EditText editText = new EditText(CityActivity.this);
                // Typed text is capped at 10 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                builder.setView(editText);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    hideKeyboard();

                    otherCity = editText.getText().toString().trim();
                    // An empty entry leaves the current selection as it was.
                    if (!otherCity.equals("")) {
                        for (int j = 0; j < cityList.size(); j++) {
                            if (cityList.get(j).selected){
                                CityInfo cityInfo = new CityInfo();
                                cityInfo.cityName = cityList.get(j).cityName;
                                cityInfo.selected = false;
                                cityList.set(j, cityInfo);
                            }
                        }

                        // pos is the last row here, so index points at the renamed "other" row.
                        index = pos;
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.cityName = getString(R.string.other) + " - " + otherCity;
                        cityInfo.selected = true;
                        cityList.set(cityList.size()-1, cityInfo);

                        cityAdapter.notifyDataSetChanged();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    hideKeyboard();
                }
            });
            builder.show();
        }
    }
};

    /**
     * Validates the choice, then returns the launching intent with the city and switch state
     * added, so the other extras it carried go back as well.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = getIntent();

            // Nothing is chosen yet.
            if (index == -1) {
                Toast.makeText(CityActivity.this, R.string.msg_insert_g_city, Toast.LENGTH_SHORT).show();
            } else if (index == cityList.size()-1 && !cityList.get(index).cityName.startsWith(getString(R.string.other) + " - ")) {
                Toast.makeText(CityActivity.this, R.string.msg_insert_g_city, Toast.LENGTH_SHORT).show();
            } else {
                //點選「確定」也要判斷「定位開關」狀態
                if (index == cityList.size()-1) {
                    String cityName = cityList.get(index).cityName;
                    // Splitting on the first " - " with limit 2 returns the typed text, so
                    // "<other> - abc" gives "abc", also when the row came from GPS or from the
                    // "city" extra.
                    String city = cityName.startsWith(getString(R.string.other) + " - ")?cityName.split(" - ", 2)[1]:cityName;
                    // Only the typed part after "<other> - " is returned.
                    intent.putExtra("city", city);
                }else {
                    intent.putExtra("city", cityList.get(index).cityName);
                }

                // Returns the switch state so the caller can pass it back in as "set_gps" next
                // time.
                intent.putExtra("set_gps", swGps.isChecked());

                setResult(RESULT_OK, intent);
                finish();
            }


        }
    };

    /**
     * Checks run in this order: location service enabled, then permission, then start. Request
     * code 8 asks for FINE and COARSE, which onRequestPermissionsResult requires both.
     */
    private void getLocation() {
        // When location is off, the dialog's settings screen is opened; on returning, onResume
        // calls getLocation again because the switch is still on.
        if(!gpsLocationUtil.isOpen(CityActivity.this)) {
            showUseGpsDialog();
        }
        else if(!gpsLocationUtil.checkPermissions()) {
            //如果沒有權限要請求權限
            ActivityCompat.requestPermissions(CityActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 8);
        } else {
            gpsLocationUtil.startGetLocation();
        }
    }

    /**
     * Also runs right after onCreate, so a switch that is on starts location as soon as the screen
     * appears.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(swGps.isChecked()) {
            // 取定位
            getLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts location again while the switch is on.
        gpsLocationUtil.stopLocationUpdates();
    }

    /**
     * Cancel unchecks the switch, which fires gpsSwitchListener with false and stops updates.
     */
    private void showUseGpsDialog(){
        alrozaAlertDialog.setTitle(getString(R.string.dialog_open_gps));
        alrozaAlertDialog.setPositiveButton(AlrozaApplication.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //前往開啟定位服務
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 5 is not handled in this activity; returning from settings is
                // picked up by onResume.
                startActivityForResult(intent, 5);
            }
        });
        alrozaAlertDialog.setNegativeButton(AlrozaApplication.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //還原定位服務開關
                swGps.setChecked(false);
            }
        });
        alrozaAlertDialog.show();
    }

    /**
     * Permission is checked again through checkSelfPermission instead of reading grantResults, and
     * both FINE and COARSE must be granted before location starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 8: {
                int hasFinePermission = ContextCompat.checkSelfPermission(CityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int hasCoarsePermission = ContextCompat.checkSelfPermission(CityActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (hasFinePermission == PackageManager.PERMISSION_GRANTED && hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                    //有權限，就要開始位置服務更新
                    gpsLocationUtil.startGetLocation();
                } else {
                    //還原定位服務開關
                    swGps.setChecked(false);
                    // Unchecking the switch above already calls stopLocationUpdates through the
                    // listener; this call stops it again directly before the toast.
                    gpsLocationUtil.stopLocationUpdates();
                    Toast.makeText(CityActivity.this, R.string.permission_location_error, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    /**
     * Called back by GpsLocationUtil; a failed lookup leaves the selection unchanged, and a
     * success passes the located text through setCityByLocation's matching.
     */
    @Override
    public void onLocationResult(boolean isSuccess) {
        if(isSuccess) {
            setCityByLocation(gpsLocationUtil.getCityByLocation());
        }
    }

    /**
     * Uses the list's window token because the dialog's EditText is not kept after the dialog
     * closes.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(lvCity.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The toolbar home arrow leaves through finishActivity without setResult on this path, so no
     * city is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
