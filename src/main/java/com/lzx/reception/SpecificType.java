/*
 * Codes "1" to "4" pick which main screen createSpecificFragment builds, and the code travels as
 * sourceId.
 */
package com.lzx.reception;

/**
 * Fragment交互type
 */
public enum SpecificType {
    TYPE_BOOKSTORE("1"),
    TYPE_BOOKSHELF("2"),
    TYPE_CATEGORY("3"),
    TYPE_MINE("4");

    String value;

    SpecificType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
