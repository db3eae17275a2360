/*
 * Event object posted on NavigatorBus when a fence is entered or left; it pairs the direction with
 * the matched intersection.
 */
package com.tencent.navi.fence;

public class ReceiverFenceEntity {
    private boolean isEnter;
    private IntersectionLocationEntity intersectionLocationEntity;

    public ReceiverFenceEntity(boolean isEnter, IntersectionLocationEntity intersectionLocationEntity) {
        this.isEnter = isEnter;
        this.intersectionLocationEntity = intersectionLocationEntity;
    }

    public boolean isEnter() {
        return isEnter;
    }

    public void setEnter(boolean enter) {
        isEnter = enter;
    }

    public IntersectionLocationEntity getIntersectionLocationEntity() {
        return intersectionLocationEntity;
    }

    public void setIntersectionLocationEntity(IntersectionLocationEntity intersectionLocationEntity) {
        this.intersectionLocationEntity = intersectionLocationEntity;
    }

    @Override
    public String toString() {
        // Dereferences the intersection, so it needs a non-null one. GeofenceEventReceiver returns
        // early when its lookup fails and never builds an event without an intersection.
        return "ReceiverFenceEntity{" +
                "isEnter=" + isEnter +
                ", intersectionLocationEntity=" + intersectionLocationEntity.toString() +
                '}';
    }
}
