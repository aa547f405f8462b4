/*
 * Lets the user pick a city, either from the app-wide list in AppContext.mCityList shown with
 * letter headers or from the city found by locating the device. onCreate wires the letter side bar
 * and adapter, starts a location request and fills the list through getData, which hands the
 * grouped copy from sortCities to the adapter. sortCities also refills map (letter to row
 * position), which onTouchingLetterChanged reads to scroll. A located city is kept in gpsCity, so
 * a later tap on the location button returns it instead of locating again. Either way the screen
 * ends with result code 65536 and the city name under City.TAG_NAME.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.CityAdapter;
import com.minotra.sharedme.bean.City;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.BaiduUtility;
import com.minotra.sharedme.view.LetterListView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityAct extends BaseActivity implements HttpCallBack<ArrayList<City>>, LetterListView.OnTouchingLetterChangedListener {

    /**
     * The onItemClicK value refers to gotoFriendDetail by name, so the two must be renamed
     * together.
     */
    @ViewAnno(onItemClicK = "gotoFriendDetail")
    public ListView friendListView;

    @ViewAnno
    public LetterListView letterView;

    @ViewAnno
    public Button getlocation_button;

    /**
     * getData points this at AppContext.mCityList itself, not a copy, so the list shown and the
     * shared list are one object.
     */
    ArrayList<City> cityLists = new ArrayList<City>();
    CityAdapter adapter = null;
    /**
     * Letter to position of that letter's header row in the list last given to the adapter;
     * rebuilt by every sortCities call with a non-empty list.
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();

    private View.OnClickListener onGetLocationListener = new View.OnClickListener(){

        @Override
        public void onClick(View arg0) {
            getCityByLB();
        }
    };

    /**
     * Stays null until a fix yields a city; once set, getCityByLB returns it rather than starting
     * another request.
     */
    City gpsCity = null;
    /** The listener of a fix still awaited, taken off the shared locator when the screen closes. */
    private BaiduUtility.LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.yr_act_selectcity);

        setTitle("选择城市");
        letterView.setOnTouchingLetterChangedListener(this);
        adapter = new CityAdapter(getApplicationContext());
        friendListView.setAdapter(adapter);

        getlocation_button.setOnClickListener(onGetLocationListener);

        // Location is requested at once; getData then fills the list without waiting for the fix.
        getCityByLB();

        getData();
    }

    /**
     * 获取定位
     */
    private void getCityByLB(){
        // The same button both starts locating and, after a fix, confirms the located city.
        if(gpsCity!= null){
            Intent intent = new Intent();
            intent.putExtra(City.TAG_NAME,gpsCity.name);
            setResult(65536, intent);
            finish();
        }else{
            getlocation_button.setText("正在定位...");
            // The listener is kept in locationListener so onDestroy can unregister it; each
            // request replaces the stored reference.
            BaiduUtility.getInstance(SelectCityAct.this).requestLocation(locationListener = new BaiduUtility.LocationListener() {

                @Override
                public void onReceiveLocation(double Latitude, double Longitude) {
                }

                @Override
                public void onError(int code) {
                    // gpsCity stays null on error, so tapping the button again retries.
                    closeWaitingDialog();
                    BaiduUtility.getInstance(SelectCityAct.this).Stop();
                    getlocation_button.setText("定位失败");
                }

                @Override
                public void onReceiveCity(double Latitude, double Longitude, String city) {
                    closeWaitingDialog();
                    BaiduUtility.getInstance(SelectCityAct.this).Stop();
                    getlocation_button.setText("所在地 "+city+"，点击使用此位置");
                    // The located string is looked up as a city code; a match becomes gpsCity as
                    // it is, and the list is left alone.
                    City currCity = AppContext.getCityByCode(city);
                    if(currCity!= null){
                        gpsCity = currCity;
                    }else{
                        // With no match, a new entry uses the located string as both code and
                        // name, is filed under the '#' letter and put at the head of the shared
                        // list; getData then re-sorts so a '#' header comes first.
                        currCity = new City();
                        currCity.code = city;
                        currCity.name = city;
                        currCity.status = 1;
                        currCity.first_letter = "#";
                        currCity.type = City.TYPE_FRINED;
                        AppContext.mCityList.add(0, currCity);
                        gpsCity = currCity;
                        getData();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared locator and removes this screen's listener before teardown.
        BaiduUtility.getInstance(SelectCityAct.this).Stop();
        BaiduUtility.getInstance(SelectCityAct.this).unRegisterLocationListener(locationListener);
        super.onDestroy();
    }

    private void getData() {
        // sortCities only groups neighbouring entries, so this relies on the shared list already
        // being ordered by first_letter.
        cityLists = AppContext.mCityList;
        adapter.update(sortCities(cityLists));
    }

    private ArrayList<City> filterCities(String keywords) {
        ArrayList<City> tempList = null;
        if (TextUtils.isEmpty(keywords)) {
            tempList = cityLists;
        } else {
            if (cityLists == null) {
                return null;
            }
            tempList = new ArrayList<City>();
            for (City city : cityLists) {
                if (city.type == City.TYPE_FRINED && city.name.contains(keywords)) {
                    tempList.add(city);
                }
            }
        }
        return tempList;
    }

    /**
     * Builds a new list with a TYPE_GUIDE header row before each run of equal first_letter values.
     * Example: letters A, A, B give [A-header, A1, A2, B-header, B1] with map A→0, B→3. A null or
     * empty list returns null and leaves map as it was, since the clear comes after that check.
     */
    private ArrayList<City> sortCities(ArrayList<City> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        map.clear();
        int size = list.size();
        if (list.size() > 0) {
            if (list.get(0).first_letter.equals("#")) {
                City city = new City();
                city.name = "#";
                city.type = City.TYPE_GUIDE;
                map.put("#", 0);
            }
        }
        ArrayList<City> newList = new ArrayList<City>();
        for (int i = 0; i < size; i++) {
            // A letter that reappears after a different one gets a second header, and map then
            // holds the later position.
            if (i == 0 || !list.get(i).first_letter.equals(list.get(i - 1).first_letter)) {
                City city = new City();
                city.name = list.get(i).first_letter;
                city.type = City.TYPE_GUIDE;
                newList.add(city);
                map.put(city.name, newList.size() - 1);
            }
            newList.add(list.get(i));
        }
        return newList;
    }

    @Override
    public void onSuccess(ArrayList<City> m, Object... objects) {
        // Only a non-null result is re-sorted into the adapter.
        cityLists = m;
        if (cityLists != null) {
            adapter.update(sortCities(cityLists));
        }
    }

    @Override
    public void onFailure(Throwable e, String failureInfo) {
        showToast(failureInfo);
    }

    @Override
    public void onFinish() {
        closeLoadingDialog();
        closeWaitingDialog();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters with no header in the current list are ignored.
        Integer position = map.get(s);
        if (position != null) {
            friendListView.smoothScrollToPosition(position);
        }
    }

    public void gotoFriendDetail(View view, int position) {
        City city = adapter.getItem(position);
        // Header rows carry no city and cannot be chosen.
        if (city == null || city.type == City.TYPE_GUIDE) {
            return;
        }

        // Any pending location request is stopped before returning the chosen city in the same
        // form getCityByLB uses.
        BaiduUtility.getInstance(SelectCityAct.this).Stop();
        Intent intent = new Intent();
        intent.putExtra(City.TAG_NAME,city.name);
        setResult(65536, intent);
        finish();
    }

}
