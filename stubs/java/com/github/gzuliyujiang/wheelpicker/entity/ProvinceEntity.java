// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity (jitpack only).
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity extends AddressEntity {
    private final List<CityEntity> cityList = new ArrayList<>();

    public List<CityEntity> getCityList() {
        return cityList;
    }
}
