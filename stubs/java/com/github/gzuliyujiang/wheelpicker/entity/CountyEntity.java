// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.entity.CountyEntity (jitpack only).
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity extends AddressEntity {
}
