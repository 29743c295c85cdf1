package com.vallaren.cloud.carwifi.bean;

/**
 * TCP 协议相关字段<br>
 */
public interface NiuTcpConstant {

    /**
     * 默认 数字长度
     */
    int DEFAULT_LENGTH = 6;

    /**
     * 头
     */
    String HEADER = "5aa5";
    /**
     * 尾
     */
    String TAIL = "96";

    /**
     * 消息类型
     */
    interface MsgType {
        /**
         * 消息类型 1
         */
        int MSG_TYPE_1 = 1;
        /**
         * 消息类型 2
         */
        int MSG_TYPE_2 = 2;
        /**
         * 消息类型 3
         */
        int MSG_TYPE_3 = 3;
        /**
         * 消息类型 4
         */
        int MSG_TYPE_4 = 4;
        /**
         * 消息类型 5
         */
        int MSG_TYPE_5 = 5;
        /**
         * 消息类型 6
         */
        int MSG_TYPE_6 = 6;
        /**
         * 消息类型 7
         */
        int MSG_TYPE_7 = 7;
        /**
         * 消息类型 8
         */
        int MSG_TYPE_8 = 8;
        /**
         * 消息类型 9
         */
        int MSG_TYPE_9 = 9;

    }

    /**
     * 帧数据类型
     */
    interface FrameType {
        /**
         * 帧数据类型 1，图片
         */
        int FRAME_TYPE_1 = 1;
        /**
         * 帧数据类型 2，音频
         */
        int FRAME_TYPE_2 = 2;
        /**
         * 帧数据类型 3，视频
         */
        int FRAME_TYPE_3 = 3;
        /**
         * 帧数据类型 4，操作命令
         */
        int FRAME_TYPE_4 = 4;
        /**
         * 帧数据类型 5，P2P 通讯信息
         */
        int FRAME_TYPE_5 = 5;
        /**
         * 帧数据类型 6，操作请求
         */
        int FRAME_TYPE_6 = 6;

    }

    /**
     * 错误码（响应码）
     */
    interface RespErrCode {
        /**
         * 错误码（响应码） F0
         */
        int RESP_ERR_CODE_F0 = 0xF0;
        /**
         * 错误码（响应码） F1
         */
        int RESP_ERR_CODE_F1 = 0xF1;
        /**
         * 错误码（响应码） F2
         */
        int RESP_ERR_CODE_F2 = 0xF2;
        /**
         * 错误码（响应码） F3
         */
        int RESP_ERR_CODE_F3 = 0xF3;
        /**
         * 错误码（响应码） F4
         */
        int RESP_ERR_CODE_F4 = 0xF4;
        /**
         * 错误码（响应码） F5
         */
        int RESP_ERR_CODE_F5 = 0xF5;
        /**
         * 错误码（响应码） F6
         */
        int RESP_ERR_CODE_F6 = 0xF6;
        /**
         * 错误码（响应码） FF
         */
        int RESP_ERR_CODE_FF = 0xFF;

    }

    /**
     * 图片 数据 message type
     * 1 图片帧请求，可更改请求图片的尺寸、质量
     * 2 数据采集完请求，TBOX 无需再将多余的图像数据帧发至 ESC
     */
    interface ImgType {
        /**
         * 图片 数据 message type 1 图片帧请求，可更改请求图片的尺寸、质量
         */
        int IMG_TYPE_1 = 1;
        /**
         * 图片 数据 message type 2 数据采集完请求，TBOX 无需再将多余的图像数据帧发至 ESC
         */
        int IMG_TYPE_2 = 2;
        /**
         * 图片 数据 message type
         */
        int IMG_TYPE_3 = 3;
    }

    /**
     * 图片 数据 回复消息类型
     * 0 确认报文
     * 1, 图片尺寸不对
     * 2, 图片质量不对
     * 3, 图片压缩格式不对
     * 4, 图片传输超时
     * 5, 图片采集超时
     */
    interface ImgCode {
        int RESP_IMG_00 = 0;
        int RESP_IMG_01 = 1;
        int RESP_IMG_02 = 2;
        int RESP_IMG_03 = 3;
        int RESP_IMG_04 = 4;
        int RESP_IMG_05 = 5;
        /**
         * ESC请求图片帧
         */
        int REQ_IMG_01 = 1;

        /**
         * ESC确认TBOX请求图片帧结束
         */
        int REQ_IMG_02 = 2;

    }

    /**
     * 视频 数据 回复消息类型
     * 0 确认报文
     * 1, 视频尺寸不对
     * 2, 视频质量不对
     * 3, 视频压缩格式不对
     * 4, 视频请求确认报文
     */
    interface VideoCode {
        /**
         * 确认报文
         */
        int RESP_VIDEO_00 = 0;
        /**
         * 视频尺寸不对
         */
        int RESP_VIDEO_01 = 1;
        /**
         * 视频质量不对
         */
        int RESP_VIDEO_02 = 2;
        /**
         * 视频压缩格式不对
         */
        int RESP_VIDEO_03 = 3;
        /**
         * 4, 视频请求确认报文
         */
        int RESP_VIDEO_04 = 4;
        int REQ_VIDEO_01 = 1;

    }

    /**
     * 视频 数据
     */
    interface VideoType {
        /**
         * 视频 数据 1：请求视频帧
         */
        int VIDEO_TYPE_1 = 1;
    }

    /**
     * 控制 消息码（无数据)
     */
    interface CmdCode {
        /**
         * 无数据
         */
        int RESP_CMD_00 = 0x00;
    }
}
