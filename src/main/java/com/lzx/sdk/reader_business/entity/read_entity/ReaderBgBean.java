/*
 * Holds one reader background option: a background colour value, a text colour id and a flag for
 * whether this option is selected. It offers plain getters and setters and no validation.
 */
package com.lzx.sdk.reader_business.entity.read_entity;

public class ReaderBgBean {
    private int bgColor;
    private boolean isSelect;
    private int txtcolorId;

    public int getTxtcolorId() {
        return txtcolorId;
    }

    public void setTxtcolorId(int txtcolorId) {
        this.txtcolorId = txtcolorId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
