/*
 * Builds the picker once in the constructor: init inflates the layout, wires the close button, the
 * three tabs and the list, and sizes the window. It then draws the empty province tab and starts
 * the province request before the dialog is shown. All state lives in the dialog: tabIndex chooses
 * which of the three lists and which pick AddressAdapter reads, and updateTabs redraws tabs and
 * list from that state after every change. A list tap goes through onItemPicked, which clears the
 * lower picks and calls the next loader; each loader's reply either refreshes the list or, when
 * the level is empty, calls callbackInternal.
 */
package zalravia.mall.libAddress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import zalravia.mall.R;
import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;

/**
 * Region picker sliding in at the bottom: province, then city, then district, each level asked
 * from the server when it is reached (getArea, getCityList with province_id, getDistrictList with
 * city_id). Picking a district, or a level that has nothing below it, reports the choice through
 * OnAddressSelectedListener. The dialog stays open; the callers close it in the callback. The
 * tabs above the list go back to an earlier level.
 */
public class BottomDialog extends Dialog implements HttpUrl {

    /**
     * Level numbers shared by tabIndex, onItemPicked and the adapter; the adapter's switches send
     * any value other than 0 or 1 to the county list.
     */
    private static final int INDEX_PROVINCE = 0;
    private static final int INDEX_CITY = 1;
    private static final int INDEX_COUNTY = 2;

    /**
     * Text colours of the current tab and picked row, and of the others.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#E8382F");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    /**
     * Used to inflate views, to show Toasts and to get the MyHttpUtil instance for each request.
     */
    private Context context;
    /**
     * Null until set; callbackInternal then reports nothing, so a pick completed before the
     * listener is set is not delivered.
     */
    private OnAddressSelectedListener listener;

    private TextView textViewProvince;
    private TextView textViewCity;
    private TextView textViewCounty;
    private ProgressBar progressBar;
    private ListView listView;

    /**
     * Rows for each level; a lower list is cleared when a higher pick changes, and each list is
     * refilled only from a reply with err_code "10000".
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();

    /**
     * Current picks, null when not chosen; the reply handlers compare these by reference with the
     * item their request was made for.
     */
    private Province province;
    private City city;
    private County county;

    /**
     * The level the list shows now.
     */
    private int tabIndex = INDEX_PROVINCE;
    private AddressAdapter adapter;

    /**
     * The province request is sent from init, so it starts as soon as the dialog is constructed,
     * whether or not show is called.
     */
    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        textViewProvince = (TextView) view.findViewById(R.id.textViewProvince);
        textViewCity = (TextView) view.findViewById(R.id.textViewCity);
        textViewCounty = (TextView) view.findViewById(R.id.textViewCounty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(R.id.listView);
        // Closing only dismisses; no selection is reported and the picks stay in the fields.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tab clicks only change the level shown; no pick is cleared and nothing is loaded. E.g.
        // with a province and city chosen, tapping the province tab lists provinces with the
        // chosen one highlighted, and the city and county picks remain until a different province
        // is picked.
        textViewProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_PROVINCE;
                updateTabs();
            }
        });
        textViewCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_CITY;
                updateTabs();
            }
        });
        textViewCounty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_COUNTY;
                updateTabs();
            }
        });
        // The adapter must exist before updateTabs runs, since updateTabs calls
        // notifyDataSetChanged and getSelectedPosition on it.
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        // position indexes the list of the current tabIndex, the same list the adapter draws from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
        setContentView(view);

        // Full width at the bottom, 60% of the display height, as ManageAddressDialog.
        int screenHight = context.getResources().getDisplayMetrics().heightPixels;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // E.g. a display 1920 pixels high gives a window 1152 pixels high; the cast drops any
        // fraction.
        params.height = (int) (screenHight * 0.6);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        // No province is picked yet, so only the province tab shows and the list stays empty until
        // the getProvinces reply.
        updateTabs();
        getProvinces();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A pick clears every level below it, then either loads the next level or reports.
     */
    private void onItemPicked(int position) {
        // Picking a province moves to the city tab before the cities arrive, so the list is empty
        // while the progress bar shows.
        switch (tabIndex) {
            case INDEX_PROVINCE:
                province = provinces.get(position);
                city = null;
                county = null;
                cities.clear();
                counties.clear();
                tabIndex = INDEX_CITY;
                updateTabs();
                getCities(province);
                break;
            case INDEX_CITY:
                city = cities.get(position);
                county = null;
                counties.clear();
                tabIndex = INDEX_COUNTY;
                updateTabs();
                getCounties(city);
                break;
            // The last level keeps tabIndex at county, so each further row tap replaces county and
            // reports again.
            case INDEX_COUNTY:
                county = counties.get(position);
                updateTabs();
                callbackInternal();
                break;
        }
    }

    private void callbackInternal() {
        if (listener != null) {
            // city or county is null when getCities or getCounties found an empty list; e.g. a
            // province with no cities reports (province, null, null, null).
            listener.onAddressSelected(province, city, county, null);
        }
    }

    /**
     * Tab texts follow the picks ("请选择" on the level being chosen); tabs below the current
     * pick are hidden. The list shows the current level.
     */
    private void updateTabs() {
        // A tab is visible only once the level above it has a pick, so the county tab appears only
        // after a city is chosen.
        textViewProvince.setText(province == null ? "请选择" : province.name);
        textViewCity.setVisibility(province == null ? View.GONE : View.VISIBLE);
        textViewCity.setText(city == null ? "请选择" : city.city_name);
        textViewCounty.setVisibility(city == null ? View.GONE : View.VISIBLE);
        textViewCounty.setText(county == null ? "请选择" : county.district_name);

        textViewProvince.setTextColor(tabIndex == INDEX_PROVINCE ? SELECTED_COLOR : NORMAL_COLOR);
        textViewCity.setTextColor(tabIndex == INDEX_CITY ? SELECTED_COLOR : NORMAL_COLOR);
        textViewCounty.setTextColor(tabIndex == INDEX_COUNTY ? SELECTED_COLOR : NORMAL_COLOR);
        // notifyDataSetChanged makes the adapter reread tabIndex and the lists, so this call is
        // also what switches the level the list shows.
        adapter.notifyDataSetChanged();
        // Scrolls to the picked entry of this level, or to the top.
        int selected = adapter.getSelectedPosition();
        // setSelection needs a valid index, so -1 (no pick on this level) becomes 0.
        listView.setSelection(selected == -1 ? 0 : selected);
    }

    /**
     * getArea: every province. The request carries no fields.
     */
    private void getProvinces() {
        // The progress bar is hidden again in both callbacks; an error leaves the list as it was
        // and shows no message.
        progressBar.setVisibility(View.VISIBLE);
        // getArea is sent with an empty parameter list.
        MyHttpUtil.getInstance(context).getData(getArea, new ArrayList<String>(), new ResultCallback<ProvinceList>() {
            @Override
            public void onError(Call call, Exception e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ProvinceList response) {
                progressBar.setVisibility(View.GONE);
                // Only err_code "10000" updates the list; any other code shows err_msg in a Toast
                // and keeps the old rows.
                if ("10000".equals(response.err_code)) {
                    provinces.clear();
                    // A null result leaves the cleared list empty.
                    if (response.result != null) {
                        provinces.addAll(response.result);
                    }
                    updateTabs();
                } else {
                    Toast.makeText(context, response.err_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * getCityList (province_id). A province without cities is reported at once.
     */
    private void getCities(final Province picked) {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>();
        param.put("province_id", String.valueOf(picked.province_id));
        MyHttpUtil.getInstance(context).getData(getCityList, param, new ResultCallback<CityList>() {
            @Override
            public void onError(Call call, Exception e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(CityList response) {
                progressBar.setVisibility(View.GONE);
                // A reply for a province that is no longer the current pick is dropped.
                if (picked != province) {
                    // E.g. picking province A, then B before A's cities arrive: A's reply sees
                    // picked A but province B and returns, so A's cities never replace B's.
                    return;
                }
                if ("10000".equals(response.err_code)) {
                    cities.clear();
                    if (response.result != null) {
                        cities.addAll(response.result);
                    }
                    // No cities: the pick is reported with city and county null, and the dialog
                    // stays on the empty city tab.
                    if (cities.isEmpty()) {
                        callbackInternal();
                    } else {
                        updateTabs();
                    }
                } else {
                    Toast.makeText(context, response.err_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * getDistrictList (city_id). A city without districts is reported at once.
     */
    private void getCounties(final City picked) {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>();
        param.put("city_id", String.valueOf(picked.city_id));
        MyHttpUtil.getInstance(context).getData(getDistrictList, param, new ResultCallback<CountyList>() {
            @Override
            public void onError(Call call, Exception e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(CountyList response) {
                progressBar.setVisibility(View.GONE);
                // Same check as in getCities, against the current city; a new province pick sets
                // city to null, so a district reply for the old city is dropped as well.
                if (picked != city) {
                    return;
                }
                if ("10000".equals(response.err_code)) {
                    counties.clear();
                    if (response.result != null) {
                        counties.addAll(response.result);
                    }
                    // No districts: the pick is reported with county null.
                    if (counties.isEmpty()) {
                        callbackInternal();
                    } else {
                        updateTabs();
                    }
                } else {
                    Toast.makeText(context, response.err_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Server replies: {"err_code": "10000", "err_msg": "...", "result": [...]}.
     */
    static class ProvinceList {
        String err_code;
        String err_msg;
        List<Province> result;
    }

    static class CityList {
        String err_code;
        String err_msg;
        List<City> result;
    }

    static class CountyList {
        String err_code;
        String err_msg;
        List<County> result;
    }

    /**
     * Rows of the current level; the picked one is drawn in the theme colour.
     */
    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Each adapter method switches on the same tabIndex, so changing tabIndex and then
            // calling notifyDataSetChanged is enough to show another level.
            switch (tabIndex) {
                case INDEX_PROVINCE:
                    return provinces.size();
                case INDEX_CITY:
                    return cities.size();
                default:
                    return counties.size();
            }
        }

        @Override
        public Object getItem(int position) {
            switch (tabIndex) {
                case INDEX_PROVINCE:
                    return provinces.get(position);
                case INDEX_CITY:
                    return cities.get(position);
                default:
                    return counties.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable across reloads of a level.
            return position;
        }

        /**
         * Index of this level's pick in its list, or -1.
         */
        int getSelectedPosition() {
            // indexOf gives -1 when this level has no pick or the pick is not among the rows
            // listed now.
            switch (tabIndex) {
                case INDEX_PROVINCE:
                    return provinces.indexOf(province);
                case INDEX_CITY:
                    return cities.indexOf(city);
                default:
                    return counties.indexOf(county);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; text and colour are set on every call, so nothing from an
            // earlier row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            String name;
            switch (tabIndex) {
                case INDEX_PROVINCE:
                    name = provinces.get(position).name;
                    break;
                case INDEX_CITY:
                    name = cities.get(position).city_name;
                    break;
                default:
                    name = counties.get(position).district_name;
                    break;
            }
            textView.setText(name);
            // getSelectedPosition runs once per row drawn, so the highlight follows the pick
            // without extra state.
            textView.setTextColor(position == getSelectedPosition() ? SELECTED_COLOR : NORMAL_COLOR);
            return convertView;
        }
    }
}
