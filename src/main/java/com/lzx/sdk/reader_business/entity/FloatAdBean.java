/*
 * Read-only floating image ad: title, image URL, image width, a dismiss value, one close rectangle
 * and a list of click rectangles. Each rectangle is x, y, width and height in the image's own
 * pixels, so a caller drawing the image at another size must scale them by displayed width over
 * imgWidth. Example: imgWidth 750 drawn 375 px wide halves every rectangle.
 */
package com.lzx.sdk.reader_business.entity;

import java.util.List;

/**
 * 浮层广告：图片、关闭区域与点击区域（坐标以图片原始宽度为准）。
 */
public class FloatAdBean {
    private String title;
    private String imgUrl;
    private int imgWidth;
    private int dismiss;
    private CloseAreaBean closeArea;
    /**
     * Null unless filled, since there is no setter and no default list.
     */
    private List<ClickAreaBean> clickArea;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getDismiss() {
        return dismiss;
    }

    public CloseAreaBean getCloseArea() {
        return closeArea;
    }

    public List<ClickAreaBean> getClickArea() {
        return clickArea;
    }

    /**
     * A plain rectangle; unlike a click area it carries no action.
     */
    public static class CloseAreaBean {
        private int x;
        private int y;
        private int width;
        private int height;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Same rectangle fields as the close area, plus an actionType and actionUrl that describe what
     * a tap inside it triggers.
     */
    public static class ClickAreaBean {
        private int x;
        private int y;
        private int width;
        private int height;
        private int actionType;
        private String actionUrl;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getActionType() {
            return actionType;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}
