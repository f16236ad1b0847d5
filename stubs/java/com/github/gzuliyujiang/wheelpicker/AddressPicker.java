// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.AddressPicker (jitpack only): a bottom dialog
// with province, city and county columns read from a JSON asset; OK hands the chosen entities to the listener.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.AddressEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressPicker extends Dialog {
    private final LinearLayout contentView;
    private final TextView titleView;
    private final TextView cancelView;
    private final TextView okView;
    private final View topLineView;
    private final WheelView provinceWheelView;
    private final WheelView cityWheelView;
    private final WheelView countyWheelView;
    private List<ProvinceEntity> provinces = new ArrayList<>();
    private Object defaultProvince, defaultCity, defaultCounty;
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = label("取消");
        titleView = label("");
        titleView.setGravity(Gravity.CENTER);
        okView = label("确定");
        header.addView(cancelView);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(okView);
        topLineView = new View(activity);
        topLineView.setBackgroundColor(Color.LTGRAY);
        LinearLayout wheels = new LinearLayout(activity);
        provinceWheelView = new WheelView(activity);
        cityWheelView = new WheelView(activity);
        countyWheelView = new WheelView(activity);
        for (WheelView wheel : new WheelView[]{provinceWheelView, cityWheelView, countyWheelView}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Columns change here only when a row is tapped, because these wheels are lists; in the
        // library, scrolling a wheel to a new item is what updates it and the columns after it.
        provinceWheelView.setOnItemClickListener((p, v, position, id) -> select(position, 0, 0));
        cityWheelView.setOnItemClickListener((p, v, position, id) -> select(provinceWheelView.getCurrentPosition(), position, 0));
        countyWheelView.setOnItemClickListener((p, v, position, id) ->
                select(provinceWheelView.getCurrentPosition(), cityWheelView.getCurrentPosition(), position));
        contentView.addView(header);
        contentView.addView(topLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        contentView.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelView.setOnClickListener(v -> dismiss());
        okView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddressPicked((ProvinceEntity) provinceWheelView.getCurrentItem(),
                        (CityEntity) cityWheelView.getCurrentItem(), (CountyEntity) countyWheelView.getCurrentItem());
            }
            dismiss();
        });
    }

    /** Only mode 0 (province, city and county) is offered. */
    public void setAddressMode(String assetPath, int mode, AddressParser parser) {
        // The mode argument is never read, so every mode shows province, city and county columns,
        // whereas the library's mode 1 leaves out the county column and mode 2 leaves out the
        // province column.
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            provinces = parser.parseData(out.toString("UTF-8"));
        } catch (IOException e) {
            Log.e("AddressPicker", "cannot read " + assetPath, e);
        }
    }

    public void setDefaultValue(Object province, Object city, Object county) {
        defaultProvince = province;
        defaultCity = city;
        defaultCounty = county;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getOkView() {
        return okView;
    }

    public View getContentView() {
        return contentView;
    }

    public View getTopLineView() {
        return topLineView;
    }

    public WheelView getProvinceWheelView() {
        return provinceWheelView;
    }

    public WheelView getCityWheelView() {
        return cityWheelView;
    }

    public WheelView getCountyWheelView() {
        return countyWheelView;
    }

    @Override
    public void show() {
        int p = indexOf(provinces, defaultProvince);
        List<CityEntity> cities = provinces.isEmpty() ? Collections.emptyList() : provinces.get(p).getCityList();
        int c = indexOf(cities, defaultCity);
        List<CountyEntity> counties = cities.isEmpty() ? Collections.emptyList() : cities.get(c).getCountyList();
        select(p, c, indexOf(counties, defaultCounty));
        super.show();
    }

    private void select(int province, int city, int county) {
        provinceWheelView.setData(provinces, province);
        ProvinceEntity p = (ProvinceEntity) provinceWheelView.getCurrentItem();
        cityWheelView.setData(p == null ? Collections.emptyList() : p.getCityList(), city);
        CityEntity c = (CityEntity) cityWheelView.getCurrentItem();
        countyWheelView.setData(c == null ? Collections.emptyList() : c.getCountyList(), county);
    }

    private static int indexOf(List<? extends AddressEntity> list, Object value) {
        for (int i = 0; i < list.size(); i++) {
            if (value != null && String.valueOf(value).equals(list.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
