package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 天气（WeatherManager 不请求天气，回调只得到错误）
 */
public class WeatherBean implements Serializable {
}
