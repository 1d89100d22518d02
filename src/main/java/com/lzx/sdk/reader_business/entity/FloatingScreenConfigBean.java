/*
 * One floating popup config: placement (modalType, gravity, offsets), frequency (showType,
 * showCountMax, showTime), its image, and its dismiss and event rectangles. Positions and sizes
 * are in units of a canvasWidth by canvasHeight design canvas, so drawing them means scaling by
 * real size over canvas size. Example: canvasWidth 750 on a 1080 px screen turns startX 100 into
 * 144 px. Most fields have setters and can be changed after loading; materialId, showTime and
 * gravity have getters only.
 */
package com.lzx.sdk.reader_business.entity;

import java.util.List;

/**
 * 浮屏（弹窗）配置，坐标以 canvasWidth x canvasHeight 的设计稿为准。
 */
public class FloatingScreenConfigBean {
    /**
     * Plain int, the same type as FloatScreenConfigDb.configId.
     */
    private int id;
    private long materialId;
    // 1 视窗居中 2 自定义位置 3 页面内自适应
    private int modalType;
    // 1 按次数展示 2 每次必弹
    private int showType;
    /**
     * Applies to showType 1 (show by count); it is 0 when unset.
     */
    private int showCountMax;
    // 自动消失的秒数
    private int showTime;
    private int outsideDis;
    private int animStyle;
    /**
     * Getter only, so it cannot be changed once the object is filled.
     */
    private int gravity;
    /**
     * Floats keep fractional design units until they are scaled.
     */
    private float offsetX;
    private float offsetY;
    private String imgUrl;
    /**
     * Image size in design units, separate from the canvas size. Both default to 0, so check them
     * before dividing by either.
     */
    private int imgW;
    private int imgH;
    /**
     * Reference size for every coordinate in this class. It is 0 when unset, which leaves any
     * ratio against it undefined.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * The start and border values together describe the dismiss region in the same canvas units as
     * everything else.
     */
    private int dismissStartX;
    private int dismissStartY;
    private int dismissBorderX;
    private int dismissBorderY;
    /**
     * Null unless set or filled; an empty list means there are no tappable areas.
     */
    private List<EventArea> eventAreas;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMaterialId() {
        return materialId;
    }

    public int getModalType() {
        return modalType;
    }

    public void setModalType(int modalType) {
        this.modalType = modalType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowCountMax() {
        return showCountMax;
    }

    public void setShowCountMax(int showCountMax) {
        this.showCountMax = showCountMax;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getOutsideDis() {
        return outsideDis;
    }

    public void setOutsideDis(int outsideDis) {
        this.outsideDis = outsideDis;
    }

    public int getAnimStyle() {
        return animStyle;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public int getGravity() {
        return gravity;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgW() {
        return imgW;
    }

    public void setImgW(int imgW) {
        this.imgW = imgW;
    }

    public int getImgH() {
        return imgH;
    }

    public void setImgH(int imgH) {
        this.imgH = imgH;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getDismissStartX() {
        return dismissStartX;
    }

    public void setDismissStartX(int dismissStartX) {
        this.dismissStartX = dismissStartX;
    }

    public int getDismissStartY() {
        return dismissStartY;
    }

    public void setDismissStartY(int dismissStartY) {
        this.dismissStartY = dismissStartY;
    }

    public int getDismissBorderX() {
        return dismissBorderX;
    }

    public void setDismissBorderX(int dismissBorderX) {
        this.dismissBorderX = dismissBorderX;
    }

    public int getDismissBorderY() {
        return dismissBorderY;
    }

    public void setDismissBorderY(int dismissBorderY) {
        this.dismissBorderY = dismissBorderY;
    }

    public List<EventArea> getEventAreas() {
        return eventAreas;
    }

    public void setEventAreas(List<EventArea> eventAreas) {
        this.eventAreas = eventAreas;
    }

    /** 点击区域及其跳转行为 */
    public static class EventArea {
        /**
         * Getter only, so the title is fixed once filled.
         */
        private String title;
        private int actionType;
        /**
         * A string payload whose meaning depends on actionType; read the two together.
         */
        private String actionValue;
        /**
         * startX, startY, borderX and borderY use the outer config's canvas units, so they scale
         * by the same ratio as the dismiss region.
         */
        private int startX;
        private int startY;
        private int borderX;
        private int borderY;

        public String getTitle() {
            return title;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public String getActionValue() {
            return actionValue;
        }

        public void setActionValue(String actionValue) {
            this.actionValue = actionValue;
        }

        public int getStartX() {
            return startX;
        }

        public void setStartX(int startX) {
            this.startX = startX;
        }

        public int getStartY() {
            return startY;
        }

        public void setStartY(int startY) {
            this.startY = startY;
        }

        public int getBorderX() {
            return borderX;
        }

        public void setBorderX(int borderX) {
            this.borderX = borderX;
        }

        public int getBorderY() {
            return borderY;
        }

        public void setBorderY(int borderY) {
            this.borderY = borderY;
        }
    }
}
