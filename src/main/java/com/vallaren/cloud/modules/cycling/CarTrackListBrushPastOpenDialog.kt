package com.vallaren.cloud.modules.cycling

import android.content.Context

import com.vallaren.cloud.dialog.VerticalTwoBtnDialog2

/**
 * 骑行补录开启提示弹窗
 *
 */
class CarTrackListBrushPastOpenDialog(context: Context, val carSn: String) :
    VerticalTwoBtnDialog2(context)
