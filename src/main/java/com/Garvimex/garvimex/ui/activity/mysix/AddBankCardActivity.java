/*
 * Collects bank card details and posts them to the server. The screen inflates the layout and
 * binds its views first. It then reads a bundled JSON region file and fills the province spinner.
 * Choosing a province rebuilds the city spinner from the same JSON text. Typing a card number
 * fills in the bank name by looking up its prefix. The save button sends the number, name, bank,
 * chosen province and city, and address through HttpRequestClient.addBankCard, then closes on
 * success. The spinner listeners update shared fields (cityString, cityHash, province, city), so a
 * new city list always comes from the most recent province choice.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.ui.activity.account.GetBankName;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡界面Activity
 */
public class AddBankCardActivity extends XBaseActivity{
    String TAG = "--AddBankCardActivity--";

    @Bind(R.id.bank_card_number)
    EditText mBankCardNumber;
    @Bind(R.id.bank_name)
    EditText mBankName;
    @Bind(R.id.real_name)
    EditText mRealName;
    @Bind(R.id.open_account_address_et)
    EditText mopenAddress;
    @Bind(R.id.save_bankcard_info_btn)
    ImageView mSaveBankcardInfoBtn;

    HashMap<String, String> provinceHash = new HashMap<String, String>();
    /**
     * Sized to match getProvinces, which fills exactly indices 0 through 33. If parsing fails, the
     * unfilled slots stay null.
     */
    String[] provinceString = new String[34];
    Spinner provinceSpinner;
    private ArrayAdapter<String> proviceAdapter;
    HashMap<String, String> cityHash = new HashMap<String, String>();
    /**
     * Replaced with a new exactly sized array each time a province is chosen. CitySelectedListener
     * indexes into it by spinner position.
     */
    String cityString[];
    private ArrayAdapter<String> cityAdapter;
    Spinner citySpinner;
    /**
     * Set from cityHash when a city is picked. It holds the cityNo value read from the JSON row
     * for that city name.
     */
    String cityNo = null;
    /**
     * The entire raw resource joined without line breaks, or the literal "error" if reading
     * failed. getCitys parses it again on every province selection.
     */
    String file;  //系统原有地区代码

    /**
     * Both values stay null until the spinners report a selection, and addBankCard receives them
     * as they are at click time.
     */
    private String province = null;
    private String city = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView () {
        setTitleStyle(getString(R.string.add_bank_card),true);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
        provinceSpinner = (Spinner) findViewById(R.id.province_sp);
        citySpinner = (Spinner) findViewById(R.id.city_sp);
        // The file must be read before getProvinces parses it. provinceString must be filled
        // before the adapter is built on that array.
        file = readFile();//地区代码文件调入
        getProvinces(file);
        proviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinceString);
        proviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(proviceAdapter);
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(AddBankCardActivity.this));
        provinceSpinner.setVisibility(View.VISIBLE);
    }

    private void initData () {
        mBankCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A lookup happens only once six or more characters are present. Shorter input
                // clears the bank name, so deleting back below six characters resets it.
                if (mBankCardNumber.getText().toString().length() >= 6){
                    String cardNumber = mBankCardNumber.getText().toString();
                    Log.e(TAG,"-------->" + cardNumber.length());
                    int length = cardNumber.length();
                    // More than 19 characters shows the error toast and leaves the previously
                    // filled bank name in place.
                    if (length > 19) {
                        ToastUtil.showMessage(getString(R.string.error_message));
                        return;
                    }
                    long cardNumberValue;
                    try {
                        // Non-digit input returns without changing the bank name. So does a
                        // 19-digit value above Long.MAX_VALUE (9223372036854775807), for example
                        // nineteen 9s.
                        cardNumberValue = Long.parseLong(String.valueOf(cardNumber.toCharArray()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    Log.e(TAG, "" + cardNumberValue);
                    String name = GetBankName.getNameOfBank(AddBankCardActivity.this, cardNumberValue);
                    Log.e(TAG, name);
                    // Only the text before the first dash becomes the bank name; for example
                    // "ABC-Debit" yields "ABC". A result with no dash leaves the field unchanged.
                    int indexOf = name.indexOf("-");
                    if (indexOf < 0){
                        return;
                    }
                    String bankName = name.substring(0, indexOf);
                    mBankName.setText(bankName);
                }else {
                    mBankName.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSaveBankcardInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every text field is trimmed before sending, while province and city go as the
                // spinner-selected names. Success shows a toast and finishes the activity.
                HttpRequestClient.addBankCard(AddBankCardActivity.this, mBankCardNumber.getText().toString().trim(),
                        mRealName.getText().toString().trim(), mBankName.getText().toString().trim(),
                        province, city, mopenAddress.getText().toString().trim(), new HttpDataListener<String>() {
                            @Override
                            public void onNext(String result) {
                                ToastUtil.showMessage("绑定成功！");
                                finish();
                            }
                        });
            }
        });
    }
    class CitySelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The chosen city name is read back from cityString, the same array backing the
            // current city adapter, so positions line up.
            city = cityString[position];
            if(!city.equals("") && city != null) {
                cityNo = cityHash.get(city);
                Log.i("citylog", "cityNo" + cityNo);
            }
            else{
                // 默认选择第一项
                String firstCityName = cityString[0];
                cityNo = cityHash.get(firstCityName);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }

    }
    class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
        Context context;
        public ProvinceSelectedListener(Context context) {
            this.context = context;
        }

        /**
         * Each province choice maps the name to its guid and rebuilds the city list. It then
         * installs a new adapter and listener on the city spinner. city keeps its old value until
         * the city spinner reports a selection.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String provinceName = provinceString[position];
            String fguid = provinceHash.get(provinceName);
            cityString = getCitys(fguid, file);
            province = provinceName;
            cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cityString);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //绑定 Adapter到控件
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new CitySelectedListener());
            citySpinner.setVisibility(View.VISIBLE);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * 读取城市代码文件
     */
    public String readFile(){
        // Lines are concatenated with no separator, which is harmless for JSON. On an IOException
        // the result becomes "error", and the later JSON parse then throws and is logged.
        String fileString = "";
        InputStream in = getResources().openRawResource(R.raw.ub_city);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("debug", e.toString());
        }
        String line = "";
        try {
            while((line = reader.readLine()) != null){
                fileString += line;
            }
            reader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            fileString = "error";
        }

        return fileString;
    }
    /**
     * Only the first 34 array elements are read, each using its "guid" and "cityName" keys. If the
     * array has fewer elements, getJSONObject throws, the catch logs it, and the remaining
     * provinceString slots stay null.
     */
    public void getProvinces(String fileAllCity){
        try {
            JSONArray jsonArray = new JSONArray(fileAllCity);
            for (int i = 0; i < 34; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String fguid = obj.getString("guid");
                String cityName = obj.getString("cityName");
                provinceHash.put(cityName, fguid);
                provinceString[i] = cityName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * @param fguid
     * @param fileAllCity
     * @return
     * 从第33项开始查找fguid对应的市级数据，找到之后若再有超过5项不匹配，则循环结束
     *
     */
    public String[] getCitys(String fguid, String fileAllCity){
        // Cleared first so the map only holds cities of the current province. CitySelectedListener
        // relies on that for its code lookups.
        cityHash.clear();
        int cityCount = 0; // 用于统计该省市级区域数量
        // Sized for 21 names. Only the first cityCount entries are filled.
        String[] cities = new String[21];
        int found = 0;
        int notFoundCount = 0;
        try {
            JSONArray jsonArray = new JSONArray(fileAllCity);
            int count = jsonArray.length();
            for (int i = 33; i < count; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String guid = obj.getString("fGuid");
                String cityName = obj.getString("cityName");
                String cityNo = obj.getString("cityNo");
                // A row belongs to the province when its "fGuid" equals the province's guid.
                // Matches are stored as name to cityNo and appended in file order.
                if(guid.equals(fguid)){
                    cityHash.put(cityName, cityNo);
                    cities[cityCount] = cityName;
                    cityCount ++;
                    found = 1;
                }
                else if(found == 1){
                    notFoundCount ++;
                    if(notFoundCount > 5){
                        Log.i("citylog", "城市数:" + cityCount);

                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 去除无用的数组元素
        String[] cityNames = new String[cityCount];
        for(int i = 0; i < cityCount; i++){
            cityNames[i] = cities[i];
        }
        return cityNames;
    }
}
