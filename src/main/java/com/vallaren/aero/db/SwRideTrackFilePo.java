/*
 * Holds one queued ride-record file for sn: its storage path and a counter of failed retries, plus
 * an id. The fields are set through the setters or the full constructor, and toString prints sn,
 * path and retry count for logging.
 */
package com.vallaren.aero.db;

public class SwRideTrackFilePo {
    private Long id;
    private String sn;
    //骑行纪录文件占用磁盘的路径
    private String filePath = "";
    //失败重试次数
    private int retryCount = 0;

    public String getFilePath() {
        return this.filePath;
    }

    public Long getId() {
        return this.id;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getSn() {
        return this.sn;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public SwRideTrackFilePo(Long id, String sn, String filePath,
            int retryCount) {
        this.id = id;
        this.sn = sn;
        this.filePath = filePath;
        this.retryCount = retryCount;
    }

    public SwRideTrackFilePo() {
    }

    @Override
    public String toString() {
        // The id is left out; only sn, filePath and retryCount are joined into the text.
        return "sn=" + sn + " ,filePath=" + filePath + " ,retryCount=" + retryCount;
    }
}
