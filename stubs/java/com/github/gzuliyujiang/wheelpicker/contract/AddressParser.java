// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.contract.AddressParser (jitpack only).
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public interface AddressParser {
    List<ProvinceEntity> parseData(String text);
}
