/*
 * Three-digit source-type codes that hosts pass to the routing calls, which read value directly.
 * setValue rewrites a shared enum constant's code for every later use in the process.
 */
package com.lzx.reception;

public enum SourceType {
    TYPE_DEFAULT("000"),//默认
    TYPE_1("001"),
    TYPE_2("002"),
    TYPE_3("003"),
    TYPE_4("004"),
    TYPE_5("005"),
    TYPE_6("006"),
    TYPE_7("007"),
    TYPE_8("008"),
    TYPE_9("009"),
    TYPE_10("010"),
    TYPE_11("011"),// 自己使用
    TYPE_12("012"),
    TYPE_13("013"),
    TYPE_14("014"),
    TYPE_15("015"),
    TYPE_16("016"),
    TYPE_999("999");//sdk自己创建使用


    String value;

    SourceType(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
