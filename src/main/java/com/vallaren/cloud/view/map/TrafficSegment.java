/*
 * A mutable holder for one traffic segment: a link index, a status, a finer status and a length.
 * The no-argument constructor leaves all four at zero for the setters to fill.
 */
package com.vallaren.cloud.view.map;

public class TrafficSegment {
    private int linkIndex;
    private int status;
    private int fineStatus;
    private int length;

    public TrafficSegment() {
    }

    /**
     * The arguments are taken in the order link index, status, fine status, length.
     */
    public TrafficSegment(int linkIndex,int mStatus,int mFineStatus,int mLength) {
        this.linkIndex=linkIndex;
        this.status=mStatus;
        this.fineStatus=mFineStatus;
        this.length=mLength;
    }

    public int getLength() {
        return length;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public int getStatus() {
        return status;
    }

    public int getFineStatus() {
        return fineStatus;
    }



    public void setLength(int length) {
        this.length = length;
    }


    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFineStatus(int fineStatus) {
        this.fineStatus = fineStatus;
    }


}
