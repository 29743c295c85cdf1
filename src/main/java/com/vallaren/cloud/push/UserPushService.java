package com.vallaren.cloud.push;

import cn.jpush.android.service.JCommonService;

/**
 * 继承 JCommonService 以接入 JPush 服务
 */
public class UserPushService extends JCommonService {
}
