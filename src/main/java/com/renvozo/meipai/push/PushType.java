/*
 * Names the three push kinds; getValue gives the string compared with a payload's type field.
 */
package com.renvozo.meipai.push;

public enum PushType {
    COMMENT("comment"), MESSAGE("message"),NOTICE("notice");// 评论和私信 通知

    private String value;

    PushType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
