/*
 * Holds one effect entry parsed from an effect XML resource: display name, thumbnail drawable
 * name, position in the list, id, and optional flags. Equality depends on the id alone, so two
 * entries with the same id compare equal whatever their other fields hold.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

/**
 * 类说明 ： 定义特效对象
 */
public class EffectFilter {
    final EffectFragment owner;
    /**
     * 特效名称
     */
    public String name;
    /**
     * 预览图片名称
     */
    public String drawableName;
    /**
     * 特效索引
     */
    public int index;
    /**
     * 特效id
     */
    public int id;
    /**
     * 是否为新特效
     */
    public boolean isNew;
    /**
     * 特效统计id
     */
    public String statisticsId;

    public EffectFilter(EffectFragment owner) {
        this.owner = owner;
        this.name = null;
        this.drawableName = null;
        this.index = -1;
        this.id = -1;
        this.isNew = false;
        this.statisticsId = null;
    }

    @Override
    public boolean equals(Object object) {
        return (null != object) && (object instanceof EffectFilter) && ((EffectFilter) object).id == id;
    }
}
